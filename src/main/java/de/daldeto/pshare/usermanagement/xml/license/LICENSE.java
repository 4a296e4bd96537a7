package de.daldeto.pshare.usermanagement.xml.license;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;
import javax.xml.datatype.XMLGregorianCalendar;

/**
 * <p>Java-Klasse für LICENSE complex type.
 * <p/>
 * <p>Das folgende Schemafragment gibt den erwarteten Content an, der in dieser Klasse enthalten ist.
 * <p/>
 * <pre>
 * &lt;complexType name="LICENSE">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;attribute name="hardwareKey" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="licenseRequestFilePath" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="ip" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="macAddress" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="firstRequestTime" type="{http://www.w3.org/2001/XMLSchema}dateTime" />
 *       &lt;attribute name="requestTime" type="{http://www.w3.org/2001/XMLSchema}dateTime" />
 *       &lt;attribute name="userName" type="{http://www.w3.org/2001/XMLSchema}string" />
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "LICENSE")
public class LICENSE {

    /**
     * With FIELD access JAXB reads and writes these fields directly, without calling the getters
     * or setters. Each field maps to an XML attribute of the same name, and a null field is left
     * out of the output.
     */
    @XmlAttribute
    protected String hardwareKey;
    @XmlAttribute
    protected String licenseRequestFilePath;
    @XmlAttribute
    protected String ip;
    @XmlAttribute
    protected String macAddress;
    /**
     * The dateTime schema type makes this calendar be written as an xs:dateTime value.
     * firstRequestTime and requestTime are set independently of each other.
     */
    @XmlAttribute
    @XmlSchemaType(name = "dateTime")
    protected XMLGregorianCalendar firstRequestTime;
    @XmlAttribute
    @XmlSchemaType(name = "dateTime")
    protected XMLGregorianCalendar requestTime;
    @XmlAttribute
    protected String userName;

    /**
     * Ruft den Wert der hardwareKey-Eigenschaft ab.
     *
     * @return possible object is {@link String }
     */
    public String getHardwareKey() {
        // Returns null when the attribute was absent from the parsed XML or never set. No default
        // is substituted.
        return hardwareKey;
    }

    /**
     * Legt den Wert der hardwareKey-Eigenschaft fest.
     *
     * @param value allowed object is {@link String }
     */
    public void setHardwareKey(String value) {
        this.hardwareKey = value;
    }

    /**
     * Ruft den Wert der licenseRequestFilePath-Eigenschaft ab.
     *
     * @return possible object is {@link String }
     */
    public String getLicenseRequestFilePath() {
        return licenseRequestFilePath;
    }

    /**
     * Legt den Wert der licenseRequestFilePath-Eigenschaft fest.
     *
     * @param value allowed object is {@link String }
     */
    public void setLicenseRequestFilePath(String value) {
        this.licenseRequestFilePath = value;
    }

    /**
     * Ruft den Wert der ip-Eigenschaft ab.
     *
     * @return possible object is {@link String }
     */
    public String getIp() {
        return ip;
    }

    /**
     * Legt den Wert der ip-Eigenschaft fest.
     *
     * @param value allowed object is {@link String }
     */
    public void setIp(String value) {
        this.ip = value;
    }

    /**
     * Ruft den Wert der macAddress-Eigenschaft ab.
     *
     * @return possible object is {@link String }
     */
    public String getMacAddress() {
        return macAddress;
    }

    /**
     * Legt den Wert der macAddress-Eigenschaft fest.
     *
     * @param value allowed object is {@link String }
     */
    public void setMacAddress(String value) {
        this.macAddress = value;
    }

    /**
     * Ruft den Wert der firstRequestTime-Eigenschaft ab.
     *
     * @return possible object is {@link XMLGregorianCalendar }
     */
    public XMLGregorianCalendar getFirstRequestTime() {
        return firstRequestTime;
    }

    /**
     * Legt den Wert der firstRequestTime-Eigenschaft fest.
     *
     * @param value allowed object is {@link XMLGregorianCalendar }
     */
    public void setFirstRequestTime(XMLGregorianCalendar value) {
        // The calendar is stored as given, not copied, so later changes the caller makes to it
        // show up here and in marshalled output.
        this.firstRequestTime = value;
    }

    /**
     * Ruft den Wert der requestTime-Eigenschaft ab.
     *
     * @return possible object is {@link XMLGregorianCalendar }
     */
    public XMLGregorianCalendar getRequestTime() {
        return requestTime;
    }

    /**
     * Legt den Wert der requestTime-Eigenschaft fest.
     *
     * @param value allowed object is {@link XMLGregorianCalendar }
     */
    public void setRequestTime(XMLGregorianCalendar value) {
        this.requestTime = value;
    }

    /**
     * Ruft den Wert der userName-Eigenschaft ab.
     *
     * @return possible object is {@link String }
     */
    public String getUserName() {
        return userName;
    }

    /**
     * Legt den Wert der userName-Eigenschaft fest.
     *
     * @param value allowed object is {@link String }
     */
    public void setUserName(String value) {
        this.userName = value;
    }

}
