package de.daldeto.pshare.usermanagement.xml.user;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java-Klasse für ROLEREFS complex type.
 * <p/>
 * <p>Das folgende Schemafragment gibt den erwarteten Content an, der in dieser Klasse enthalten ist.
 * <p/>
 * <pre>
 * &lt;complexType name="ROLEREFS">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;attribute name="roleNameRef" type="{http://www.w3.org/2001/XMLSchema}string" />
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ROLEREFS")
public class ROLEREFS {

    /**
     * The same single roleNameRef attribute as ROLEREF, under the schema type name ROLEREFS. It is
     * not a list, and a null value writes no attribute.
     */
    @XmlAttribute
    protected String roleNameRef;

    /**
     * Ruft den Wert der roleNameRef-Eigenschaft ab.
     *
     * @return possible object is {@link String }
     */
    public String getRoleNameRef() {
        return roleNameRef;
    }

    /**
     * Legt den Wert der roleNameRef-Eigenschaft fest.
     *
     * @param value allowed object is {@link String }
     */
    public void setRoleNameRef(String value) {
        this.roleNameRef = value;
    }

}
