package de.daldeto.pshare.usermanagement.xml.user;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlSeeAlso;
import javax.xml.bind.annotation.XmlType;
import javax.xml.datatype.XMLGregorianCalendar;

/**
 * <p>Java-Klasse für ACCOUNT complex type.
 * <p/>
 * <p>Das folgende Schemafragment gibt den erwarteten Content an, der in dieser Klasse enthalten ist.
 * <p/>
 * <pre>
 * &lt;complexType name="ACCOUNT">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="comment" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element ref="{http://daldeto.de/distenv/user}roleRef" maxOccurs="unbounded" minOccurs="0"/>
 *         &lt;element ref="{http://daldeto.de/distenv/user}groupRef" maxOccurs="unbounded" minOccurs="0"/>
 *         &lt;element ref="{http://daldeto.de/distenv/user}properties" minOccurs="0"/>
 *         &lt;element ref="{http://daldeto.de/distenv/user}attachments" minOccurs="0"/>
 *       &lt;/sequence>
 *       &lt;attribute name="licenseId" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="licenseHexId" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="userName" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="name" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="address" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="telephone" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="active" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="licenseExpireDuration" type="{http://www.w3.org/2001/XMLSchema}int" />
 *       &lt;attribute name="maxLicenseNumber" type="{http://www.w3.org/2001/XMLSchema}int" />
 *       &lt;attribute name="bLimitLicenseNumber" type="{http://www.w3.org/2001/XMLSchema}boolean" />
 *       &lt;attribute name="workshopID" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="email" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="deadline" type="{http://www.w3.org/2001/XMLSchema}dateTime" />
 *       &lt;attribute name="saveLicenseIdAsBytes" type="{http://www.w3.org/2001/XMLSchema}boolean" />
 *       &lt;attribute name="passwordModifiedTime" type="{http://www.w3.org/2001/XMLSchema}dateTime" />
 *       &lt;attribute name="creationTime" type="{http://www.w3.org/2001/XMLSchema}dateTime" />
 *       &lt;attribute name="modifiedTime" type="{http://www.w3.org/2001/XMLSchema}dateTime" />
 *       &lt;attribute name="userId" type="{http://www.w3.org/2001/XMLSchema}int" />
 *       &lt;attribute name="usageDuration" type="{http://www.w3.org/2001/XMLSchema}int" />
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ACCOUNT", propOrder = {"comment", "roleRef", "groupRef", "properties", "attachments"})
@XmlSeeAlso({WORKSHOP.class})
public class ACCOUNT {

    // propOrder fixes the element order as comment, roleRef, groupRef, properties, attachments;
    // every other field is an attribute. Changing this order changes the XML that gets written.
    protected String comment;
    // Both reference lists are repeated child elements named after their field. Their entries are
    // ROLEREF and GROUPREF objects that carry only a name, not ROLE or GROUP objects.
    protected List<ROLEREF> roleRef;
    protected List<GROUPREF> groupRef;
    // These are single optional wrapper elements. A null value omits the element entirely, unlike
    // the lists, which are created on demand.
    protected USERPROPERTIES properties;
    protected FILEATTACHMENTS attachments;
    // Attributes start here. The wrapper types Integer and Boolean let an absent attribute stay
    // null instead of becoming 0 or false.
    @XmlAttribute
    protected String licenseId;
    @XmlAttribute
    protected String licenseHexId;
    @XmlAttribute
    protected String userName;
    @XmlAttribute
    protected String name;
    @XmlAttribute
    protected String address;
    @XmlAttribute
    protected String telephone;
    // Kept as a String rather than a Boolean, so any text read from the XML is stored unchanged.
    // getActive replaces only null.
    @XmlAttribute
    protected String active;
    @XmlAttribute
    protected Integer licenseExpireDuration;
    // With FIELD access, the defaults in getMaxLicenseNumber, isBLimitLicenseNumber,
    // isSaveLicenseIdAsBytes and getActive apply only to callers. An unset field is marshalled as
    // no attribute, so a default is never written to the XML.
    @XmlAttribute
    protected Integer maxLicenseNumber;
    @XmlAttribute
    protected Boolean bLimitLicenseNumber;
    @XmlAttribute
    protected String workshopID;
    @XmlAttribute
    protected String email;
    @XmlAttribute
    @XmlSchemaType(name = "dateTime")
    protected XMLGregorianCalendar deadline;
    @XmlAttribute
    protected Boolean saveLicenseIdAsBytes;
    @XmlAttribute
    @XmlSchemaType(name = "dateTime")
    protected XMLGregorianCalendar passwordModifiedTime;
    // Nothing in this class sets creationTime or modifiedTime. Both stay null unless a caller or
    // the parsed XML provides them.
    @XmlAttribute
    @XmlSchemaType(name = "dateTime")
    protected XMLGregorianCalendar creationTime;
    @XmlAttribute
    @XmlSchemaType(name = "dateTime")
    protected XMLGregorianCalendar modifiedTime;
    // Null when the userId attribute was absent. No default is substituted.
    @XmlAttribute
    protected Integer userId;
    @XmlAttribute
    protected Integer usageDuration;

    /**
     * Ruft den Wert der comment-Eigenschaft ab.
     *
     * @return possible object is {@link String }
     */
    public String getComment() {
        return comment;
    }

    /**
     * Legt den Wert der comment-Eigenschaft fest.
     *
     * @param value allowed object is {@link String }
     */
    public void setComment(String value) {
        this.comment = value;
    }

    /**
     * Gets the value of the roleRef property.
     * <p/>
     * <p/>
     * For example, to add a new item, do as follows:
     * <p/>
     * <pre>
     *    getRoleRef().add(newItem);
     * </pre>
     * <p/>
     * <p/>
     * <p/>
     * Objects of the following type(s) are allowed in the list {@link ROLEREF }
     *
     * @return the role references.
     */
    public List<ROLEREF> getRoleRef() {
        // Created on first access so callers never get null. There is no setter; entries are added
        // through the returned live list.
        if (roleRef == null) {
            roleRef = new ArrayList<ROLEREF>();
        }
        return this.roleRef;
    }

    /**
     * Gets the value of the groupRef property.
     * <p/>
     * <p/>
     * For example, to add a new item, do as follows:
     * <p/>
     * <pre>
     *    getGroupRef().add(newItem);
     * </pre>
     * <p/>
     * <p/>
     * <p/>
     * Objects of the following type(s) are allowed in the list {@link GROUPREF }
     *
     * @return The group references.
     */
    public List<GROUPREF> getGroupRef() {
        if (groupRef == null) {
            groupRef = new ArrayList<GROUPREF>();
        }
        return this.groupRef;
    }

    /**
     * Ruft den Wert der properties-Eigenschaft ab.
     *
     * @return possible object is {@link USERPROPERTIES }
     */
    public USERPROPERTIES getProperties() {
        return properties;
    }

    /**
     * Legt den Wert der properties-Eigenschaft fest.
     *
     * @param value allowed object is {@link USERPROPERTIES }
     */
    public void setProperties(USERPROPERTIES value) {
        this.properties = value;
    }

    /**
     * Ruft den Wert der attachments-Eigenschaft ab.
     *
     * @return possible object is {@link FILEATTACHMENTS }
     */
    public FILEATTACHMENTS getAttachments() {
        return attachments;
    }

    /**
     * Legt den Wert der attachments-Eigenschaft fest.
     *
     * @param value allowed object is {@link FILEATTACHMENTS }
     */
    public void setAttachments(FILEATTACHMENTS value) {
        this.attachments = value;
    }

    /**
     * Ruft den Wert der licenseId-Eigenschaft ab.
     *
     * @return possible object is {@link String }
     */
    public String getLicenseId() {
        return licenseId;
    }

    /**
     * Legt den Wert der licenseId-Eigenschaft fest.
     *
     * @param value allowed object is {@link String }
     */
    public void setLicenseId(String value) {
        this.licenseId = value;
    }

    /**
     * Ruft den Wert der licenseHexId-Eigenschaft ab.
     *
     * @return possible object is {@link String }
     */
    public String getLicenseHexId() {
        return licenseHexId;
    }

    /**
     * Legt den Wert der licenseHexId-Eigenschaft fest.
     *
     * @param value allowed object is {@link String }
     */
    public void setLicenseHexId(String value) {
        this.licenseHexId = value;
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

    /**
     * Ruft den Wert der name-Eigenschaft ab.
     *
     * @return possible object is {@link String }
     */
    public String getName() {
        return name;
    }

    /**
     * Legt den Wert der name-Eigenschaft fest.
     *
     * @param value allowed object is {@link String }
     */
    public void setName(String value) {
        this.name = value;
    }

    /**
     * Ruft den Wert der address-Eigenschaft ab.
     *
     * @return possible object is {@link String }
     */
    public String getAddress() {
        return address;
    }

    /**
     * Legt den Wert der address-Eigenschaft fest.
     *
     * @param value allowed object is {@link String }
     */
    public void setAddress(String value) {
        this.address = value;
    }

    /**
     * Ruft den Wert der telephone-Eigenschaft ab.
     *
     * @return possible object is {@link String }
     */
    public String getTelephone() {
        return telephone;
    }

    /**
     * Legt den Wert der telephone-Eigenschaft fest.
     *
     * @param value allowed object is {@link String }
     */
    public void setTelephone(String value) {
        this.telephone = value;
    }

    /**
     * Ruft den Wert der active-Eigenschaft ab.
     *
     * @return possible object is {@link String }, "false" if unset
     */
    public String getActive() {
        // An unset value reads as "false". A value set to null therefore looks like "false" to
        // callers but is marshalled as no attribute at all.
        if (active == null) {
            return "false";
        } else {
            return active;
        }
    }

    /**
     * Legt den Wert der active-Eigenschaft fest.
     *
     * @param value allowed object is {@link String }
     */
    public void setActive(String value) {
        this.active = value;
    }

    /**
     * Ruft den Wert der licenseExpireDuration-Eigenschaft ab.
     *
     * @return possible object is {@link Integer }
     */
    public Integer getLicenseExpireDuration() {
        return licenseExpireDuration;
    }

    /**
     * Legt den Wert der licenseExpireDuration-Eigenschaft fest.
     *
     * @param value allowed object is {@link Integer }
     */
    public void setLicenseExpireDuration(Integer value) {
        this.licenseExpireDuration = value;
    }

    /**
     * Ruft den Wert der maxLicenseNumber-Eigenschaft ab.
     *
     * @return the maximum license number, 1 if unset
     */
    public int getMaxLicenseNumber() {
        // An unset value reads as 1. The return type is int, so callers cannot tell an unset value
        // from an explicit 1; setMaxLicenseNumber(null) brings back the default.
        if (maxLicenseNumber == null) {
            return 1;
        } else {
            return maxLicenseNumber;
        }
    }

    /**
     * Legt den Wert der maxLicenseNumber-Eigenschaft fest.
     *
     * @param value allowed object is {@link Integer }
     */
    public void setMaxLicenseNumber(Integer value) {
        this.maxLicenseNumber = value;
    }

    /**
     * Gets the value of the bLimitLicenseNumber property.
     *
     * @return whether the license number is limited, true if unset
     */
    public boolean isBLimitLicenseNumber() {
        // An unset value reads as true, so a new ACCOUNT limits the license number until this is
        // explicitly set to false.
        if (bLimitLicenseNumber == null) {
            return true;
        } else {
            return bLimitLicenseNumber;
        }
    }

    /**
     * Legt den Wert der bLimitLicenseNumber-Eigenschaft fest.
     *
     * @param value allowed object is {@link Boolean }
     */
    public void setBLimitLicenseNumber(Boolean value) {
        this.bLimitLicenseNumber = value;
    }

    /**
     * Ruft den Wert der workshopID-Eigenschaft ab.
     *
     * @return possible object is {@link String }
     */
    public String getWorkshopID() {
        return workshopID;
    }

    /**
     * Legt den Wert der workshopID-Eigenschaft fest.
     *
     * @param value allowed object is {@link String }
     */
    public void setWorkshopID(String value) {
        this.workshopID = value;
    }

    /**
     * Ruft den Wert der email-Eigenschaft ab.
     *
     * @return possible object is {@link String }
     */
    public String getEmail() {
        return email;
    }

    /**
     * Legt den Wert der email-Eigenschaft fest.
     *
     * @param value allowed object is {@link String }
     */
    public void setEmail(String value) {
        this.email = value;
    }

    /**
     * Ruft den Wert der deadline-Eigenschaft ab.
     *
     * @return possible object is {@link XMLGregorianCalendar }
     */
    public XMLGregorianCalendar getDeadline() {
        // Null when the deadline attribute was absent. No default is substituted.
        return deadline;
    }

    /**
     * Legt den Wert der deadline-Eigenschaft fest.
     *
     * @param value allowed object is {@link XMLGregorianCalendar }
     */
    public void setDeadline(XMLGregorianCalendar value) {
        this.deadline = value;
    }

    /**
     * Ruft den Wert der saveLicenseIdAsBytes-Eigenschaft ab.
     *
     * @return whether the license id is saved as bytes, false if unset
     */
    public boolean isSaveLicenseIdAsBytes() {
        // An unset value reads as false. An explicit false and an unset field look the same to
        // callers but marshal differently: an explicit false writes the attribute, while an unset
        // field writes none.
        if (saveLicenseIdAsBytes == null) {
            return false;
        } else {
            return saveLicenseIdAsBytes;
        }
    }

    /**
     * Legt den Wert der saveLicenseIdAsBytes-Eigenschaft fest.
     *
     * @param value allowed object is {@link Boolean }
     */
    public void setSaveLicenseIdAsBytes(Boolean value) {
        this.saveLicenseIdAsBytes = value;
    }

    /**
     * Ruft den Wert der passwordModifiedTime-Eigenschaft ab.
     *
     * @return possible object is {@link XMLGregorianCalendar }
     */
    public XMLGregorianCalendar getPasswordModifiedTime() {
        return passwordModifiedTime;
    }

    /**
     * Legt den Wert der passwordModifiedTime-Eigenschaft fest.
     *
     * @param value allowed object is {@link XMLGregorianCalendar }
     */
    public void setPasswordModifiedTime(XMLGregorianCalendar value) {
        this.passwordModifiedTime = value;
    }

    /**
     * Ruft den Wert der creationTime-Eigenschaft ab.
     *
     * @return possible object is {@link XMLGregorianCalendar }
     */
    public XMLGregorianCalendar getCreationTime() {
        return creationTime;
    }

    /**
     * Legt den Wert der creationTime-Eigenschaft fest.
     *
     * @param value allowed object is {@link XMLGregorianCalendar }
     */
    public void setCreationTime(XMLGregorianCalendar value) {
        this.creationTime = value;
    }

    /**
     * Ruft den Wert der modifiedTime-Eigenschaft ab.
     *
     * @return possible object is {@link XMLGregorianCalendar }
     */
    public XMLGregorianCalendar getModifiedTime() {
        return modifiedTime;
    }

    /**
     * Legt den Wert der modifiedTime-Eigenschaft fest.
     *
     * @param value allowed object is {@link XMLGregorianCalendar }
     */
    public void setModifiedTime(XMLGregorianCalendar value) {
        this.modifiedTime = value;
    }

    /**
     * Ruft den Wert der userId-Eigenschaft ab.
     *
     * @return possible object is {@link Integer }
     */
    public Integer getUserId() {
        return userId;
    }

    /**
     * Legt den Wert der userId-Eigenschaft fest.
     *
     * @param value allowed object is {@link Integer }
     */
    public void setUserId(Integer value) {
        this.userId = value;
    }

    /**
     * Ruft den Wert der usageDuration-Eigenschaft ab.
     *
     * @return possible object is {@link Integer }
     */
    public Integer getUsageDuration() {
        // Null when the usageDuration attribute was absent. No default is substituted.
        return usageDuration;
    }

    /**
     * Legt den Wert der usageDuration-Eigenschaft fest.
     *
     * @param value allowed object is {@link Integer }
     */
    public void setUsageDuration(Integer value) {
        this.usageDuration = value;
    }

}
