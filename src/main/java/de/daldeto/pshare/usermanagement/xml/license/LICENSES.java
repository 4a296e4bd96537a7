package de.daldeto.pshare.usermanagement.xml.license;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java-Klasse für LICENSES complex type.
 * <p/>
 * <p>Das folgende Schemafragment gibt den erwarteten Content an, der in dieser Klasse enthalten ist.
 * <p/>
 * <pre>
 * &lt;complexType name="LICENSES">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element ref="{http://daldeto.de/distenv/license}license" maxOccurs="unbounded" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "LICENSES", propOrder = {"license"})
@XmlRootElement
public class LICENSES {

    // With no annotation under FIELD access, this list is bound as repeated child elements named
    // "license" in the package namespace, written in list order. An empty or null list writes
    // none.
    protected List<LICENSE> license;

    /**
     * Gets the value of the license property.
     * <p/>
     * <p/>
     * For example, to add a new item, do as follows:
     * <p/>
     * <pre>
     *    getLicense().add(newItem);
     * </pre>
     * <p/>
     * <p/>
     * <p/>
     * Objects of the following type(s) are allowed in the list {@link LICENSE }
     *
     * @return the license property.
     */
    public List<LICENSE> getLicense() {
        // There is no setter. The list is created on first access so callers never see null, and
        // items are added through the returned list, which is the field itself.
        if (license == null) {
            license = new ArrayList<LICENSE>();
        }
        return this.license;
    }

}
