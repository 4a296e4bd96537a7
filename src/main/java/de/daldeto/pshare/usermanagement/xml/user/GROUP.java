package de.daldeto.pshare.usermanagement.xml.user;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java-Klasse für GROUP complex type.
 * <p/>
 * <p>Das folgende Schemafragment gibt den erwarteten Content an, der in dieser Klasse enthalten ist.
 * <p/>
 * <pre>
 * &lt;complexType name="GROUP">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="childGroup" type="{http://daldeto.de/distenv/user}GROUP" maxOccurs="unbounded" minOccurs="0"/>
 *       &lt;/sequence>
 *       &lt;attribute name="order" type="{http://www.w3.org/2001/XMLSchema}int" />
 *       &lt;attribute name="groupName" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="groupDisplayName" type="{http://www.w3.org/2001/XMLSchema}string" />
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "GROUP", propOrder = {"childGroup"})
public class GROUP {

    // Each child is a full GROUP with its own children, so groups form a tree of any depth written
    // as nested "childGroup" elements. The structure must stay a tree, because a group reachable
    // from itself cannot be written as nested XML.
    protected List<GROUP> childGroup;
    // order is an attribute, not the position in the list. The child list keeps insertion order,
    // and nothing in this class sorts by this value.
    @XmlAttribute
    protected Integer order;
    @XmlAttribute
    protected String groupName;
    @XmlAttribute
    protected String groupDisplayName;

    /**
     * Gets the value of the childGroup property.
     * <p/>
     * <p/>
     * For example, to add a new item, do as follows:
     * <p/>
     * <pre>
     *    getChildGroup().add(newItem);
     * </pre>
     * <p/>
     * <p/>
     * <p/>
     * Objects of the following type(s) are allowed in the list {@link GROUP }
     *
     * @return A list of sub-groups
     */
    public List<GROUP> getChildGroup() {
        // Created on first access and never null. The returned list is the live field.
        if (childGroup == null) {
            childGroup = new ArrayList<GROUP>();
        }
        return this.childGroup;
    }

    /**
     * Ruft den Wert der order-Eigenschaft ab.
     *
     * @return possible object is {@link Integer }
     */
    public Integer getOrder() {
        return order;
    }

    /**
     * Legt den Wert der order-Eigenschaft fest.
     *
     * @param value allowed object is {@link Integer }
     */
    public void setOrder(Integer value) {
        this.order = value;
    }

    /**
     * Ruft den Wert der groupName-Eigenschaft ab.
     *
     * @return possible object is {@link String }
     */
    public String getGroupName() {
        return groupName;
    }

    /**
     * Legt den Wert der groupName-Eigenschaft fest.
     *
     * @param value allowed object is {@link String }
     */
    public void setGroupName(String value) {
        this.groupName = value;
    }

    /**
     * Ruft den Wert der groupDisplayName-Eigenschaft ab.
     *
     * @return possible object is {@link String }
     */
    public String getGroupDisplayName() {
        return groupDisplayName;
    }

    /**
     * Legt den Wert der groupDisplayName-Eigenschaft fest.
     *
     * @param value allowed object is {@link String }
     */
    public void setGroupDisplayName(String value) {
        this.groupDisplayName = value;
    }

}
