package de.daldeto.pshare.usermanagement.xml.user;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java-Klasse für USERPROPERTIES complex type.
 * <p/>
 * <p>Das folgende Schemafragment gibt den erwarteten Content an, der in dieser Klasse enthalten ist.
 * <p/>
 * <pre>
 * &lt;complexType name="USERPROPERTIES">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element ref="{http://daldeto.de/distenv/user}property" maxOccurs="unbounded" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "USERPROPERTIES", propOrder = {"property"})
public class USERPROPERTIES {

    // Bound as repeated "property" child elements in list order. The wrapper is optional in
    // ACCOUNT, so callers may meet either a null wrapper there or an empty list here.
    protected List<USERPROPERTY> property;

    /**
     * Gets the value of the property property.
     * <p/>
     * <p/>
     * For example, to add a new item, do as follows:
     * <p/>
     * <pre>
     *    getProperty().add(newItem);
     * </pre>
     * <p/>
     * <p/>
     * <p/>
     * Objects of the following type(s) are allowed in the list {@link USERPROPERTY }
     * The user properties.
     *
     * @return user properties
     */
    public List<USERPROPERTY> getProperty() {
        // Created on first access so callers never get null. There is no setter; items are added
        // through the returned live list.
        if (property == null) {
            property = new ArrayList<USERPROPERTY>();
        }
        return this.property;
    }

}
