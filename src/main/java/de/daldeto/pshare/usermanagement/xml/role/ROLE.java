package de.daldeto.pshare.usermanagement.xml.role;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java-Klasse für ROLE complex type.
 * <p/>
 * <p>Das folgende Schemafragment gibt den erwarteten Content an, der in dieser Klasse enthalten ist.
 * <p/>
 * <pre>
 * &lt;complexType name="ROLE">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element ref="{http://daldeto.de/distenv/role}right" maxOccurs="unbounded" minOccurs="0"/>
 *       &lt;/sequence>
 *       &lt;attribute name="roleName" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="roleDisplayName" type="{http://www.w3.org/2001/XMLSchema}string" />
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ROLE", propOrder = {"right"})
public class ROLE {

    // Bound as repeated "right" child elements in list order. propOrder lists only this element
    // because the other two fields are attributes, which propOrder does not order.
    protected List<RIGHT> right;
    @XmlAttribute
    protected String roleName;
    @XmlAttribute
    protected String roleDisplayName;

    /**
     * Gets the value of the right property.
     * <p/>
     * <p/>
     * For example, to add a new item, do as follows:
     * <p/>
     * <pre>
     *    getRight().add(newItem);
     * </pre>
     * <p/>
     * <p/>
     * <p/>
     * Objects of the following type(s) are allowed in the list {@link RIGHT }
     *
     * @return the rights
     */
    public List<RIGHT> getRight() {
        // Created on first access so callers never get null. The returned list is the field
        // itself, so adding to it changes what gets marshalled; during unmarshalling JAXB fills
        // the field directly.
        if (right == null) {
            right = new ArrayList<RIGHT>();
        }
        return this.right;
    }

    /**
     * Ruft den Wert der roleName-Eigenschaft ab.
     *
     * @return possible object is {@link String }
     */
    public String getRoleName() {
        // Null when the roleName attribute was absent.
        return roleName;
    }

    /**
     * Legt den Wert der roleName-Eigenschaft fest.
     *
     * @param value allowed object is {@link String }
     */
    public void setRoleName(String value) {
        this.roleName = value;
    }

    /**
     * Ruft den Wert der roleDisplayName-Eigenschaft ab.
     *
     * @return possible object is {@link String }
     */
    public String getRoleDisplayName() {
        return roleDisplayName;
    }

    /**
     * Legt den Wert der roleDisplayName-Eigenschaft fest.
     *
     * @param value allowed object is {@link String }
     */
    public void setRoleDisplayName(String value) {
        this.roleDisplayName = value;
    }

}
