/*
 * Maps a JAXB XML request: a LicenseRequestContainer root element wrapping one LicenseRequest,
 * whose child elements carry engine, ECU, generated-number, user, date and OEM values. Element
 * names come from the annotations, and the namespace comes from the package-level schema
 * annotation, so every element is namespace-qualified.
 */
package de.daldeto.pshare.license.xml.resetcode.request;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;
import javax.xml.datatype.XMLGregorianCalendar;

/**
 * Field access means JAXB reads and writes the protected fields directly; the getters and setters
 * take no part in binding.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "licenseRequest" })
@XmlRootElement(name = "LicenseRequestContainer")
public class LicenseRequestContainer {

	// The single child element, marked required in the schema mapping.
	@XmlElement(name = "LicenseRequest", required = true)
	protected LicenseRequest licenseRequest;

	public LicenseRequest getLicenseRequest() {
		return licenseRequest;
	}

	public void setLicenseRequest(LicenseRequest value) {
		this.licenseRequest = value;
	}

	// propOrder fixes the child order on marshalling: EngineId, EcuId, GeneratedNumber, UserId,
	// Date, Oem.
	@XmlAccessorType(XmlAccessType.FIELD)
	@XmlType(name = "", propOrder = { "engineId", "ecuId", "generatedNumber",
			"userId", "date", "oem" })
	public static class LicenseRequest {

		@XmlElement(name = "EngineId", required = true)
		protected String engineId;
		@XmlElement(name = "EcuId", required = true)
		protected String ecuId;
		@XmlElement(name = "GeneratedNumber", required = true)
		protected String generatedNumber;
		@XmlElement(name = "UserId", required = true)
		protected String userId;
		// Bound as xs:dateTime, so the calendar is written in that lexical form.
		@XmlElement(name = "Date", required = true)
		@XmlSchemaType(name = "dateTime")
		protected XMLGregorianCalendar date;
		@XmlElement(name = "Oem", required = true)
		protected String oem;

		public String getEngineId() {
			return engineId;
		}

		public void setEngineId(String value) {
			this.engineId = value;
		}

		public String getEcuId() {
			return ecuId;
		}

		public void setEcuId(String value) {
			this.ecuId = value;
		}

		public String getGeneratedNumber() {
			return generatedNumber;
		}

		public void setGeneratedNumber(String value) {
			this.generatedNumber = value;
		}

		public String getUserId() {
			return userId;
		}

		public void setUserId(String value) {
			this.userId = value;
		}

		public XMLGregorianCalendar getDate() {
			return date;
		}

		public void setDate(XMLGregorianCalendar value) {
			this.date = value;
		}

		public String getOem() {
			return oem;
		}

		public void setOem(String value) {
			this.oem = value;
		}
	}
}
