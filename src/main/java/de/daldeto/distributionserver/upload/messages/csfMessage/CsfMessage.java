/*
 * JAXB binding for a csfMessage document with four required elements in fixed order: oid,
 * requestType, validTime and a values block holding any number of value strings. JAXB reads and
 * writes the fields directly; all scalars are plain strings with no parsing or validation. The
 * list inside Values is created lazily and handed out live, so callers add entries through
 * getValue().add(...).
 */
package de.daldeto.distributionserver.upload.messages.csfMessage;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for anonymous complex type.
 * 
 * The following schema fragment specifies the expected content contained within
 * this class.
 * 
 * <pre>
 * &lt;complexType>
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element ref="{}oid"/>
 *         &lt;element ref="{}requestType"/>
 *         &lt;element ref="{}validTime"/>
 *         &lt;element ref="{}values"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "oid", "requestType", "validTime", "values" })
@XmlRootElement(name = "csfMessage")
public class CsfMessage {

	// An unmarshaller without a schema does not enforce required=true, so any of these getters can
	// return null after reading an incomplete document.
	@XmlElement(required = true)
	protected String oid;
	@XmlElement(required = true)
	protected String requestType;
	@XmlElement(required = true)
	protected String validTime;
	// values is not created lazily: a new CsfMessage has none, so one must be set before
	// getValues().getValue() can be used and before a values element can be written.
	@XmlElement(required = true)
	protected CsfMessage.Values values;

	/**
	 * Gets the value of the oid property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getOid() {
		return this.oid;
	}

	/**
	 * Sets the value of the oid property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setOid(String value) {
		this.oid = value;
	}

	/**
	 * Gets the value of the requestType property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getRequestType() {
		return this.requestType;
	}

	/**
	 * Sets the value of the requestType property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setRequestType(String value) {
		this.requestType = value;
	}

	/**
	 * Gets the value of the validTime property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getValidTime() {
		// validTime is kept as raw text; no format is checked here.
		return this.validTime;
	}

	/**
	 * Sets the value of the validTime property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setValidTime(String value) {
		this.validTime = value;
	}

	/**
	 * Gets the value of the values property.
	 * 
	 * @return possible object is {@link CsfMessage.Values }
	 * 
	 */
	public CsfMessage.Values getValues() {
		// Returns the stored Values itself, so later edits to its list appear in this message.
		return this.values;
	}

	/**
	 * Sets the value of the values property.
	 * 
	 * @param value
	 *            allowed object is {@link CsfMessage.Values }
	 * 
	 */
	public void setValues(CsfMessage.Values value) {
		this.values = value;
	}

	/**
	 * <p>
	 * Java class for anonymous complex type.
	 * 
	 * The following schema fragment specifies the expected content contained
	 * within this class.
	 * 
	 * <pre>
	 * &lt;complexType>
	 *   &lt;complexContent>
	 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
	 *       &lt;sequence>
	 *         &lt;element ref="{}value" maxOccurs="unbounded" minOccurs="0"/>
	 *       &lt;/sequence>
	 *     &lt;/restriction>
	 *   &lt;/complexContent>
	 * &lt;/complexType>
	 * </pre>
	 * 
	 * 
	 */
	@XmlAccessorType(XmlAccessType.FIELD)
	@XmlType(name = "", propOrder = { "value" })
	public static class Values {

		// Maps to repeated value elements; an empty or null list writes none, matching minOccurs 0
		// above.
		protected List<String> value;

		/**
		 * Gets the value of the value property.
		 * 
		 * <p>
		 * This accessor method returns a reference to the live list, not a
		 * snapshot. Therefore any modification you make to the returned list
		 * will be present inside the JAXB object. This is why there is not a
		 * <CODE>set</CODE> method for the value property.
		 * 
		 * <p>
		 * For example, to add a new item, do as follows:
		 * 
		 * <pre>
		 * getValue().add(newItem);
		 * </pre>
		 * 
		 * 
		 * <p>
		 * Objects of the following type(s) are allowed in the list
		 * {@link String }
		 * 
		 * 
		 * @return The value of the value property.
		 */
		public List<String> getValue() {
			// Null is replaced by a new stored ArrayList, so the getter never returns null and
			// entries added to the result become part of the object.
			if (value == null) {
				value = new ArrayList<String>();
			}
			return this.value;
		}

	}

}
