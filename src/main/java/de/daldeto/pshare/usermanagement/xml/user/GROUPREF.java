package de.daldeto.pshare.usermanagement.xml.user;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java-Klasse für GROUPREF complex type.
 * <p/>
 * <p>Das folgende Schemafragment gibt den erwarteten Content an, der in dieser Klasse enthalten ist.
 * <p/>
 * <pre>
 * &lt;complexType name="GROUPREF">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;attribute name="groupNameRef" type="{http://www.w3.org/2001/XMLSchema}string" />
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "GROUPREF")
public class GROUPREF {

    /**
     * Holds only a group name as text. This class does no lookup, so a name with no matching GROUP
     * groupName is kept unchecked.
     */
    @XmlAttribute
    protected String groupNameRef;

    /**
     * Ruft den Wert der groupNameRef-Eigenschaft ab.
     *
     * @return groupNameRef Group name references.
     */
    public String getGroupNameRef() {
        // Null when the groupNameRef attribute was absent, and then no attribute is written.
        return groupNameRef;
    }

    /**
     * Legt den Wert der groupNameRef-Eigenschaft fest.
     *
     * @param value allowed object is {@link String }
     */
    public void setGroupNameRef(String value) {
        this.groupNameRef = value;
    }

}
