package de.daldeto.distributionserver.upload.service.xml.workshops;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for WorkshopGroupsType complex type.
 * 
 * <p>
 * The following schema fragment specifies the expected content contained within
 * this class.
 * 
 * <pre>
 * &lt;complexType name="WorkshopGroupsType">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element ref="{http://daldeto.de/distenv/workshop-list}workshop-group" maxOccurs="unbounded" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "WorkshopGroupsType", propOrder = { "workshopGroup" })
public class WorkshopGroupsType {

    /**
     * 
     * Workshop group type.
     */
    @XmlElement(name = "workshop-group")
    protected List<WorkshopGroupType> workshopGroup;

    /**
     * Gets the value of the workshopGroup property.
     * 
     * <p>
     * This accessor method returns a reference to the live list, not a
     * snapshot. Therefore any modification you make to the returned list will
     * be present inside the JAXB object. This is why there is not a
     * <CODE>set</CODE> method for the workshopGroup property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * 
     * <pre>
     * getWorkshopGroup().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link WorkshopGroupType }
     * 
     * 
     * @return a lazy-initialized list.
     */
    public List<WorkshopGroupType> getWorkshopGroup() {
        // The list is created on first access, so callers never get null. An untouched list and an
        // empty one both marshal to no workshop-group elements.
        if (this.workshopGroup == null) {
            this.workshopGroup = new ArrayList<WorkshopGroupType>();
        }
        // Returns the live list stored in this object, not a copy. Adding to it is the only way to
        // set groups, since there is no setter.
        return this.workshopGroup;
    }

}
