package de.daldeto.pshare.usermanagement.xml.role;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java-Klasse für RIGHT complex type.
 * <p/>
 * <p>Das folgende Schemafragment gibt den erwarteten Content an, der in dieser Klasse enthalten ist.
 * <p/>
 * <pre>
 * &lt;complexType name="RIGHT">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;attribute name="rightId" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="description" type="{http://www.w3.org/2001/XMLSchema}string" />
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "RIGHT")
public class RIGHT {

    /**
     * Both fields are optional attributes of the same name. A null field is left out when
     * marshalling, and FIELD access means JAXB fills them without calling the setters.
     */
    @XmlAttribute
    protected String rightId;
    @XmlAttribute
    protected String description;

    /**
     * Ruft den Wert der rightId-Eigenschaft ab.
     *
     * @return possible object is {@link String }
     */
    public String getRightId() {
        // Null when the rightId attribute was absent. Nothing in this class keeps ids unique
        // across the rights of a role.
        return rightId;
    }

    /**
     * Legt den Wert der rightId-Eigenschaft fest.
     *
     * @param value allowed object is {@link String }
     */
    public void setRightId(String value) {
        this.rightId = value;
    }

    /**
     * Ruft den Wert der description-Eigenschaft ab.
     *
     * @return possible object is {@link String }
     */
    public String getDescription() {
        return description;
    }

    /**
     * Legt den Wert der description-Eigenschaft fest.
     *
     * @param value allowed object is {@link String }
     */
    public void setDescription(String value) {
        this.description = value;
    }

}
