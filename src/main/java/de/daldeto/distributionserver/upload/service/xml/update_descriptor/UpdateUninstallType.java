package de.daldeto.distributionserver.upload.service.xml.update_descriptor;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java-Klasse fuer UpdateUninstallType complex type.
 * 
 * <p>Das folgende Schemafragment gibt den erwarteten Content an, der in dieser Klasse enthalten ist.
 * 
 * <pre>
 * &lt;complexType name="UpdateUninstallType">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="supported" type="{http://www.w3.org/2001/XMLSchema}boolean"/>
 *         &lt;element name="uninstall-type" type="{http://daldeto.de/distenv/update-descriptor}UninstallType"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "UpdateUninstallType", propOrder = {
    "supported",
    "uninstallType"
})
public class UpdateUninstallType {

    // Primitive: absent reads as false and is always written, so it cannot be told apart from an
    // explicit false.
    protected boolean supported;
    // The uninstall-type element holds an UninstallType. Its single field decides between
    // execute-installer and execute-msiexec.
    @XmlElement(name = "uninstall-type", required = true)
    protected UninstallType uninstallType;

    /**
     * Ruft den Wert der supported-Eigenschaft ab.
     * 
     */
    public boolean isSupported() {
        return supported;
    }

    /**
     * Legt den Wert der supported-Eigenschaft fest.
     * 
     */
    public void setSupported(boolean value) {
        this.supported = value;
    }

    /**
     * Ruft den Wert der uninstallType-Eigenschaft ab.
     * 
     * @return
     *     possible object is
     *     {@link UninstallType }
     *     
     */
    public UninstallType getUninstallType() {
        return uninstallType;
    }

    /**
     * Legt den Wert der uninstallType-Eigenschaft fest.
     * 
     * @param value
     *     allowed object is
     *     {@link UninstallType }
     *     
     */
    public void setUninstallType(UninstallType value) {
        this.uninstallType = value;
    }

}
