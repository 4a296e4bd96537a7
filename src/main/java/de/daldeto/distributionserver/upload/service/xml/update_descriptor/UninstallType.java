package de.daldeto.distributionserver.upload.service.xml.update_descriptor;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElements;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java-Klasse fuer UninstallType complex type.
 * 
 * <p>Das folgende Schemafragment gibt den erwarteten Content an, der in dieser Klasse enthalten ist.
 * 
 * <pre>
 * &lt;complexType name="UninstallType">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;choice>
 *         &lt;element ref="{http://daldeto.de/distenv/update-descriptor}execute-installer"/>
 *         &lt;element ref="{http://daldeto.de/distenv/update-descriptor}execute-msiexec"/>
 *       &lt;/choice>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "UninstallType", propOrder = {
    "executeInstallerOrExecuteMsiexec"
})
public class UninstallType {

    // The schema choice maps to this one Object field. The value's runtime class picks the
    // element: ExecuteInstallerType is written as execute-installer, ExecuteMsiexecType as
    // execute-msiexec. Null writes neither.
    @XmlElements({
        @XmlElement(name = "execute-installer", type = ExecuteInstallerType.class),
        @XmlElement(name = "execute-msiexec", type = ExecuteMsiexecType.class)
    })
    protected Object executeInstallerOrExecuteMsiexec;

    /**
     * Ruft den Wert der executeInstallerOrExecuteMsiexec-Eigenschaft ab.
     * 
     * @return
     *     possible object is
     *     {@link ExecuteInstallerType }
     *     {@link ExecuteMsiexecType }
     *     
     */
    public Object getExecuteInstallerOrExecuteMsiexec() {
        return executeInstallerOrExecuteMsiexec;
    }

    /**
     * Legt den Wert der executeInstallerOrExecuteMsiexec-Eigenschaft fest.
     * 
     * @param value
     *     allowed object is
     *     {@link ExecuteInstallerType }
     *     {@link ExecuteMsiexecType }
     *     
     */
    public void setExecuteInstallerOrExecuteMsiexec(Object value) {
        // Any Object compiles here, but only the two classes listed in @XmlElements have an
        // element name.
        this.executeInstallerOrExecuteMsiexec = value;
    }

}
