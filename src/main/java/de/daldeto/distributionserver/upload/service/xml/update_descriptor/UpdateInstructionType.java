package de.daldeto.distributionserver.upload.service.xml.update_descriptor;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java-Klasse fuer UpdateInstructionType complex type.
 * 
 * <p>Das folgende Schemafragment gibt den erwarteten Content an, der in dieser Klasse enthalten ist.
 * 
 * <pre>
 * &lt;complexType name="UpdateInstructionType">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="setup-parameters" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="installation-paths" type="{http://daldeto.de/distenv/update-descriptor}UpdateTargetType" maxOccurs="unbounded" minOccurs="0"/>
 *         &lt;element ref="{http://daldeto.de/distenv/update-descriptor}uninstall" minOccurs="0"/>
 *         &lt;element ref="{http://daldeto.de/distenv/update-descriptor}kind"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "UpdateInstructionType", propOrder = {
    "setupParameters",
    "installationPaths",
    "uninstall",
    "kind"
})
public class UpdateInstructionType {

    // Optional; null when absent, and then not written.
    @XmlElement(name = "setup-parameters")
    protected String setupParameters;
    // Each UpdateTargetType is written as its own installation-paths element, in list order. Zero
    // entries write none.
    @XmlElement(name = "installation-paths")
    protected List<UpdateTargetType> installationPaths;
    // Optional; null means no uninstall element is written.
    protected UpdateUninstallType uninstall;
    // The text must equal one of the UpdateKindType XML values to map to a constant. Matching is
    // case-sensitive.
    @XmlElement(required = true)
    protected UpdateKindType kind;

    /**
     * Ruft den Wert der setupParameters-Eigenschaft ab.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getSetupParameters() {
        return setupParameters;
    }

    /**
     * Legt den Wert der setupParameters-Eigenschaft fest.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setSetupParameters(String value) {
        this.setupParameters = value;
    }

    /**
     * Gets the value of the installationPaths property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the installationPaths property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getInstallationPaths().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link UpdateTargetType }
     * 
     * 
     */
    public List<UpdateTargetType> getInstallationPaths() {
        // The field stays null until first access. After that an empty list is kept and returned.
        if (installationPaths == null) {
            installationPaths = new ArrayList<UpdateTargetType>();
        }
        return this.installationPaths;
    }

    /**
     * Ruft den Wert der uninstall-Eigenschaft ab.
     * 
     * @return
     *     possible object is
     *     {@link UpdateUninstallType }
     *     
     */
    public UpdateUninstallType getUninstall() {
        return uninstall;
    }

    /**
     * Legt den Wert der uninstall-Eigenschaft fest.
     * 
     * @param value
     *     allowed object is
     *     {@link UpdateUninstallType }
     *     
     */
    public void setUninstall(UpdateUninstallType value) {
        this.uninstall = value;
    }

    /**
     * Ruft den Wert der kind-Eigenschaft ab.
     * 
     * @return
     *     possible object is
     *     {@link UpdateKindType }
     *     
     */
    public UpdateKindType getKind() {
        return kind;
    }

    /**
     * Legt den Wert der kind-Eigenschaft fest.
     * 
     * @param value
     *     allowed object is
     *     {@link UpdateKindType }
     *     
     */
    public void setKind(UpdateKindType value) {
        this.kind = value;
    }

}
