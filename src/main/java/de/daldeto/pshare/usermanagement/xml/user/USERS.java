package de.daldeto.pshare.usermanagement.xml.user;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java-Klasse für USERS complex type.
 * <p/>
 * <p>Das folgende Schemafragment gibt den erwarteten Content an, der in dieser Klasse enthalten ist.
 * <p/>
 * <pre>
 * &lt;complexType name="USERS">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element ref="{http://daldeto.de/distenv/user}account" maxOccurs="unbounded" minOccurs="0"/>
 *         &lt;element ref="{http://daldeto.de/distenv/user}workshop" maxOccurs="unbounded" minOccurs="0"/>
 *         &lt;element ref="{http://daldeto.de/distenv/user}group" maxOccurs="unbounded" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "USERS", propOrder = {"account", "workshop", "group"})
@XmlRootElement
public class USERS {

    // propOrder writes all accounts first, then all workshops, then all groups, whatever order
    // they were added in. Each list becomes repeated elements named after its field.
    protected List<ACCOUNT> account;
    protected List<WORKSHOP> workshop;
    protected List<GROUP> group;

    /**
     * Gets the value of the account property.
     * <p/>
     * <p/>
     * For example, to add a new item, do as follows:
     * <p/>
     * <pre>
     *    getAccount().add(newItem);
     * </pre>
     * <p/>
     * <p/>
     * <p/>
     * Objects of the following type(s) are allowed in the list {@link ACCOUNT }
     *
     * @return a list of all user accounts.
     */
    public List<ACCOUNT> getAccount() {
        // The lists are created on first access so callers never get null. There are no setters,
        // so contents are changed through the returned live lists.
        if (account == null) {
            account = new ArrayList<ACCOUNT>();
        }
        return this.account;
    }

    /**
     * Gets the value of the workshop property.
     * <p/>
     * <p/>
     * For example, to add a new item, do as follows:
     * <p/>
     * <pre>
     *    getWorkshop().add(newItem);
     * </pre>
     * <p/>
     * <p/>
     * Objects of the following type(s) are allowed in the list {@link WORKSHOP }
     *
     * @return workshops available
     */
    public List<WORKSHOP> getWorkshop() {
        if (workshop == null) {
            workshop = new ArrayList<WORKSHOP>();
        }
        return this.workshop;
    }

    /**
     * Gets the value of the group property.
     * <p/>
     * <p/>
     * For example, to add a new item, do as follows:
     * <p/>
     * <pre>
     *    getGroup().add(newItem);
     * </pre>
     * <p/>
     * <p/>
     * <p/>
     * Objects of the following type(s) are allowed in the list {@link GROUP }
     *
     * @return a list of account groups
     */
    public List<GROUP> getGroup() {
        // Holds the groups at this level only. Subgroups sit in each GROUP's childGroup list, so a
        // full walk over all groups must recurse.
        if (group == null) {
            group = new ArrayList<GROUP>();
        }
        return this.group;
    }

}
