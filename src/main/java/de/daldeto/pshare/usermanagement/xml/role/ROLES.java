package de.daldeto.pshare.usermanagement.xml.role;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java-Klasse für ROLES complex type.
 * <p/>
 * <p>Das folgende Schemafragment gibt den erwarteten Content an, der in dieser Klasse enthalten ist.
 * <p/>
 * <pre>
 * &lt;complexType name="ROLES">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element ref="{http://daldeto.de/distenv/role}role" maxOccurs="unbounded" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ROLES", propOrder = {"role"})
@XmlRootElement
public class ROLES {

    // Bound as repeated "role" child elements in list order. There is no setter, so contents are
    // replaced through getRole().
    protected List<ROLE> role;

    /**
     * Gets the value of the role property.
     * <p/>
     * <p/>
     * For example, to add a new item, do as follows:
     * <p/>
     * <pre>
     *    getRole().add(newItem);
     * </pre>
     * <p/>
     * <p/>
     * <p/>
     * Objects of the following type(s) are allowed in the list {@link ROLE }
     *
     * @return the roles
     */
    public List<ROLE> getRole() {
        // Created on first access so callers never get null. The list returned is the live field,
        // not a copy.
        if (role == null) {
            role = new ArrayList<ROLE>();
        }
        return this.role;
    }

}
