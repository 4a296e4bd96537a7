package de.daldeto.pshare.usermanagement.xml.user;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java-Klasse für TECHNICIAN complex type.
 * <p/>
 * <p>Das folgende Schemafragment gibt den erwarteten Content an, der in dieser Klasse enthalten ist.
 * <p/>
 * <pre>
 * &lt;complexType name="TECHNICIAN">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;attribute name="name" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="roleNameRef" type="{http://www.w3.org/2001/XMLSchema}string" />
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "TECHNICIAN")
public class TECHNICIAN {

    /**
     * Two optional attributes. roleNameRef holds a role name as text, not a ROLE object, and no
     * lookup happens here. FIELD access means JAXB fills both fields without calling the setters.
     */
    @XmlAttribute
    protected String name;
    @XmlAttribute
    protected String roleNameRef;

    /**
     * Get the name of the technician.
     *
     * @return possible object is a {@link String }
     */
    public String getName() {
        return name;
    }

    /**
     * Set the name of the technician.
     *
     * @param value allowed object is a {@link String }
     */
    public void setName(String value) {
        this.name = value;
    }

    /**
     * Get the role reference name.
     *
     * @return possible object is a {@link String }
     */
    public String getRoleNameRef() {
        // Null when the roleNameRef attribute was absent.
        return roleNameRef;
    }

    /**
     * Set the role reference name.
     *
     * @param value allowed object is a {@link String }
     */
    public void setRoleNameRef(String value) {
        this.roleNameRef = value;
    }

}
