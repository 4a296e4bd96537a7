package de.daldeto.distributionserver.upload.service.xml.workspaces;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for WorkspacesType complex type.
 * 
 * <p>
 * The following schema fragment specifies the expected content contained within
 * this class.
 * 
 * <pre>
 * &lt;complexType name="WorkspacesType">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element ref="{http://daldeto.de/distenv/workspace}workspace" maxOccurs="unbounded" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "WorkspacesType", propOrder = { "workspace" })
@XmlRootElement
public class WorkspacesType {

    // There is no @XmlElement, so each entry is written as its own workspace element, with no
    // wrapper.
    protected List<WorkspaceType> workspace;

    /**
     * Gets the value of the workspace property.
     * 
     * <p>
     * This accessor method returns a reference to the live list, not a
     * snapshot. Therefore any modification you make to the returned list will
     * be present inside the JAXB object. This is why there is not a
     * <CODE>set</CODE> method for the workspace property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * 
     * <pre>
     * getWorkspace().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link WorkspaceType }
     * 
     * 
     * @return a lazy-initialized list.
     */
    public List<WorkspaceType> getWorkspace() {
        // The list is created on first access, so callers never get null.
        if (workspace == null) {
            workspace = new ArrayList<WorkspaceType>();
        }
        // Returns the live list. Changes made through it change this object.
        return this.workspace;
    }
}
