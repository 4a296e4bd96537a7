package de.daldeto.distributionserver.upload.service.xml.update_descriptor;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java-Klasse fuer ExecuteMsiexecType complex type.
 * 
 * <p>Das folgende Schemafragment gibt den erwarteten Content an, der in dieser Klasse enthalten ist.
 * 
 * <pre>
 * &lt;complexType name="ExecuteMsiexecType">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="production-code" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ExecuteMsiexecType", propOrder = {
    "productionCode"
})
public class ExecuteMsiexecType {

    // The XML name production-code differs from the field name, so it must be given here. Renaming
    // the field alone leaves the XML unchanged. required only shapes a generated schema. It is not
    // checked when unmarshalling without a schema, so a missing element leaves null.
    @XmlElement(name = "production-code", required = true)
    protected String productionCode;

    /**
     * Ruft den Wert der productionCode-Eigenschaft ab.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getProductionCode() {
        return productionCode;
    }

    /**
     * Legt den Wert der productionCode-Eigenschaft fest.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setProductionCode(String value) {
        this.productionCode = value;
    }

}
