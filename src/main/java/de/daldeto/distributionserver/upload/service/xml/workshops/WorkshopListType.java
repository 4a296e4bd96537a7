package de.daldeto.distributionserver.upload.service.xml.workshops;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for WorkshopListType complex type.
 * 
 * <p>
 * The following schema fragment specifies the expected content contained within
 * this class.
 * 
 * <pre>
 * &lt;complexType name="WorkshopListType">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element ref="{http://daldeto.de/distenv/workshop-list}workshops" maxOccurs="unbounded" minOccurs="0"/>
 *         &lt;element ref="{http://daldeto.de/distenv/workshop-list}workshop-groups" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "WorkshopListType", propOrder = { "workshops", "workshopGroups" })
@XmlRootElement
public class WorkshopListType {

    // There is no @XmlElement, so each entry becomes its own element named after the field, with
    // no wrapper. The propOrder puts all of them before workshop-groups.
    protected List<WorkshopType> workshops;
    // Maps to the hyphenated element name. A null value leaves the optional workshop-groups
    // element out.
    @XmlElement(name = "workshop-groups")
    protected WorkshopGroupsType workshopGroups;

    /**
     * Gets the value of the workshops property.
     * 
     * <p>
     * This accessor method returns a reference to the live list, not a
     * snapshot. Therefore any modification you make to the returned list will
     * be present inside the JAXB object. This is why there is not a
     * <CODE>set</CODE> method for the workshops property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * 
     * <pre>
     * getWorkshops().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link WorkshopType }
     * 
     * 
     * @return a lazy-initialized list.
     */
    public List<WorkshopType> getWorkshops() {
        // Created lazily, the same way as WorkshopGroupsType.getWorkshopGroup().
        if (workshops == null) {
            workshops = new ArrayList<WorkshopType>();
        }
        return workshops;
    }

    /**
     * Gets the value of the workshopGroups property.
     * 
     * @return possible object is {@link WorkshopGroupsType }
     * 
     */
    public WorkshopGroupsType getWorkshopGroups() {
        // Returns null when no workshop-groups element was present. Unlike getWorkshops(), no
        // instance is created here.
        return workshopGroups;
    }

    /**
     * Sets the value of the workshopGroups property.
     * 
     * @param value
     *            allowed object is {@link WorkshopGroupsType }
     * 
     */
    public void setWorkshopGroups(final WorkshopGroupsType value) {
        workshopGroups = value;
    }
}
