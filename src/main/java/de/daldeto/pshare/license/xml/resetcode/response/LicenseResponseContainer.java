package de.daldeto.pshare.license.xml.resetcode.response;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;
import javax.xml.datatype.XMLGregorianCalendar;

/**
 * <p>
 * Java class for anonymous complex type.
 * 
 * <p>
 * Holds the ResponseCode and LicenseResponse elements.
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "responseCode", "licenseResponse" })
@XmlRootElement(name = "LicenseResponseContainer")
public class LicenseResponseContainer {

	// The class-level FIELD access makes JAXB read and write these fields directly. Logic added to
	// the setters is therefore skipped during both unmarshalling and marshalling. The element
	// names are capitalized and differ from the field names, and propOrder lists the field names,
	// not the element names.
	@XmlElement(name = "ResponseCode", required = true)
	protected String responseCode;
	// Without a Schema set on the Unmarshaller, required = true is not enforced on input. A
	// missing element just leaves the field null. On output a null field is omitted, so an
	// incomplete document can still be written.
	@XmlElement(name = "LicenseResponse", required = true)
	protected LicenseResponse licenseResponse;

	/**
	 * Gets the value of the responseCode property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getResponseCode() {
		return responseCode;
	}

	/**
	 * Sets the value of the responseCode property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setResponseCode(String value) {
		this.responseCode = value;
	}

	/**
	 * Gets the value of the licenseResponse property.
	 * 
	 * @return possible object is {@link LicenseResponse }
	 * 
	 */
	public LicenseResponse getLicenseResponse() {
		return licenseResponse;
	}

	/**
	 * Sets the value of the licenseResponse property.
	 * 
	 * @param value
	 *            allowed object is {@link LicenseResponse }
	 * 
	 */
	public void setLicenseResponse(LicenseResponse value) {
		this.licenseResponse = value;
	}

	/**
	 * <p>
	 * Java class for anonymous complex type.
	 * 
	 * <p>
	 * Holds the optional UnlockCode and the LicenseRequest elements.
	 * 
	 */
	@XmlAccessorType(XmlAccessType.FIELD)
	@XmlType(name = "", propOrder = { "unlockCode", "licenseRequest" })
	public static class LicenseResponse {

		// UnlockCode is the only optional element in this tree. A null value is left out of the
		// output, and an absent element leaves the field null after reading.
		@XmlElement(name = "UnlockCode")
		protected String unlockCode;
		// This nested type is anonymous (name ""), so it is bound only through this field. It
		// cannot be marshalled on its own without wrapping it in a JAXBElement.
		@XmlElement(name = "LicenseRequest", required = true)
		protected LicenseRequest licenseRequest;

		/**
		 * Gets the value of the unlockCode property.
		 * 
		 * @return possible object is {@link String }
		 * 
		 */
		public String getUnlockCode() {
			return unlockCode;
		}

		/**
		 * Sets the value of the unlockCode property.
		 * 
		 * @param value
		 *            allowed object is {@link String }
		 * 
		 */
		public void setUnlockCode(String value) {
			this.unlockCode = value;
		}

		/**
		 * Gets the value of the licenseRequest property.
		 * 
		 * @return possible object is {@link LicenseRequest }
		 * 
		 */
		public LicenseRequest getLicenseRequest() {
			return licenseRequest;
		}

		/**
		 * Sets the value of the licenseRequest property.
		 * 
		 * @param value
		 *            allowed object is {@link LicenseRequest }
		 * 
		 */
		public void setLicenseRequest(LicenseRequest value) {
			this.licenseRequest = value;
		}

		/**
		 * <p>
		 * Java class for anonymous complex type.
		 * 
		 * <p>
		 * Holds the EngineId, EcuId, GeneratedNumber, UserId, Date and Oem elements.
		 * 
		 */
		@XmlAccessorType(XmlAccessType.FIELD)
		@XmlType(name = "", propOrder = { "engineId", "ecuId", "generatedNumber", "userId", "date", "oem" })
		public static class LicenseRequest {

			// All six elements are written in propOrder sequence. Renaming a field without also
			// updating propOrder makes JAXBContext creation fail.
			@XmlElement(name = "EngineId", required = true)
			protected String engineId;
			@XmlElement(name = "EcuId", required = true)
			protected String ecuId;
			@XmlElement(name = "GeneratedNumber", required = true)
			protected String generatedNumber;
			@XmlElement(name = "UserId", required = true)
			protected String userId;
			// Date binds to xs:dateTime. An undefined timezone on the calendar is left out of the
			// written value. A value read without an offset keeps its timezone undefined rather
			// than taking a default.
			@XmlElement(name = "Date", required = true)
			@XmlSchemaType(name = "dateTime")
			protected XMLGregorianCalendar date;
			@XmlElement(name = "Oem", required = true)
			protected String oem;

			/**
			 * Gets the value of the engineId property.
			 * 
			 * @return possible object is {@link String }
			 * 
			 */
			public String getEngineId() {
				return engineId;
			}

			/**
			 * Sets the value of the engineId property.
			 * 
			 * @param value
			 *            allowed object is {@link String }
			 * 
			 */
			public void setEngineId(String value) {
				this.engineId = value;
			}

			/**
			 * Gets the value of the ecuId property.
			 * 
			 * @return possible object is {@link String }
			 * 
			 */
			public String getEcuId() {
				return ecuId;
			}

			/**
			 * Sets the value of the ecuId property.
			 * 
			 * @param value
			 *            allowed object is {@link String }
			 * 
			 */
			public void setEcuId(String value) {
				this.ecuId = value;
			}

			/**
			 * Gets the value of the generatedNumber property.
			 * 
			 * @return possible object is {@link String }
			 * 
			 */
			public String getGeneratedNumber() {
				return generatedNumber;
			}

			/**
			 * Sets the value of the generatedNumber property.
			 * 
			 * @param value
			 *            allowed object is {@link String }
			 * 
			 */
			public void setGeneratedNumber(String value) {
				this.generatedNumber = value;
			}

			/**
			 * Gets the value of the userId property.
			 * 
			 * @return possible object is {@link String }
			 * 
			 */
			public String getUserId() {
				return userId;
			}

			/**
			 * Sets the value of the userId property.
			 * 
			 * @param value
			 *            allowed object is {@link String }
			 * 
			 */
			public void setUserId(String value) {
				this.userId = value;
			}

			/**
			 * Gets the value of the date property.
			 * 
			 * @return possible object is {@link XMLGregorianCalendar }
			 * 
			 */
			public XMLGregorianCalendar getDate() {
				return date;
			}

			/**
			 * Sets the value of the date property.
			 * 
			 * @param value
			 *            allowed object is {@link XMLGregorianCalendar }
			 * 
			 */
			public void setDate(XMLGregorianCalendar value) {
				this.date = value;
			}

			/**
			 * Gets the value of the oem property.
			 * 
			 * @return possible object is {@link String }
			 * 
			 */
			public String getOem() {
				return oem;
			}

			/**
			 * Sets the value of the oem property.
			 * 
			 * @param value
			 *            allowed object is {@link String }
			 * 
			 */
			public void setOem(String value) {
				this.oem = value;
			}

		}

	}

}
