package de.daldeto.pshare.usermanagement.xml.user;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java-Klasse für LICENSEREF complex type.
 * <p/>
 * <p>Das folgende Schemafragment gibt den erwarteten Content an, der in dieser Klasse enthalten ist.
 * <p/>
 * <pre>
 * &lt;complexType name="LICENSEREF">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;attribute name="hardwareKeyRef" type="{http://www.w3.org/2001/XMLSchema}string" />
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "LICENSEREF")
public class LICENSEREF {

    /**
     * Holds only a hardware key as text. This class does no lookup, so a key with no matching
     * LICENSE hardwareKey is kept unchecked. A null value writes no attribute.
     */
    @XmlAttribute
    protected String hardwareKeyRef;

    /**
     * Ruft den Wert der hardwareKeyRef-Eigenschaft ab.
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
