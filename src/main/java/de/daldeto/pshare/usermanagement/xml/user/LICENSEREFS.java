package de.daldeto.pshare.usermanagement.xml.user;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java-Klasse für LICENSEREFS complex type.
 * <p/>
 * <p>Das folgende Schemafragment gibt den erwarteten Content an, der in dieser Klasse enthalten ist.
 * <p/>
 * <pre>
 * &lt;complexType name="LICENSEREFS">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;attribute name="hardwareKeyRef" type="{http://www.w3.org/2001/XMLSchema}string" />
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "LICENSEREFS")
public class LICENSEREFS {

    /**
     * Holds a single hardwareKeyRef attribute, not a list, with the same binding as LICENSEREF
     * under the schema type name LICENSEREFS. A null value writes no attribute.
     */
    @XmlAttribute
    protected String hardwareKeyRef;

    /**
     * Gets the value of the hardwareKeyRef property.
     *
     * @return possible object is {@link String }
     */
    public String getHardwareKeyRef() {
        return hardwareKeyRef;
    }

    /**
     * Legt den Wert der hardwareKeyRef-Eigenschaft fest.
     *
     * @param value allowed object is {@link String }
     */
    public void setHardwareKeyRef(String value) {
        this.hardwareKeyRef = value;
    }

}
