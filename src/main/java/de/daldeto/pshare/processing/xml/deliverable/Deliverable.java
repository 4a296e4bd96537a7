package de.daldeto.pshare.processing.xml.deliverable;

import java.util.ArrayList;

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
 * The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType>
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element ref="{}generalInformation"/>
 *         &lt;element ref="{}vecs"/>
 *         &lt;element ref="{}locales"/>
 *         &lt;element ref="{}releaseNotes"/>
 *         &lt;element ref="{}stringResources"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "generalInformation", "vecs", "locales", "releaseNotes", "stringResources" })
@XmlRootElement(name = "deliverable")
public class Deliverable {

	// With FIELD access JAXB bypasses the setters. Unless a Schema is set on the Unmarshaller,
	// required = true is not checked on input, so a missing element leaves the field null. On
	// output a null field is simply omitted.
	@XmlElement(required = true)
	protected GeneralInformation generalInformation;
	@XmlElement(required = true)
	protected Vecs vecs;
	@XmlElement(required = true)
	protected Locales locales;
	// An empty releaseNotes element unmarshals to an empty string, while an absent one leaves
	// null, so callers have to handle both.
	@XmlElement(required = true)
	protected String releaseNotes;
	@XmlElement(required = true)
	protected StringResources stringResources;

	/**
	 * Gets the value of the generalInformation property.
	 * 
	 * @return possible object is {@link GeneralInformation }
	 * 
	 */
	public GeneralInformation getGeneralInformation() {
		return generalInformation;
	}

	/**
	 * Sets the value of the generalInformation property.
	 * 
	 * @param value
	 *            allowed object is {@link GeneralInformation }
	 * 
	 */
	public void setGeneralInformation(GeneralInformation value) {
		this.generalInformation = value;
	}

	/**
	 * Gets the value of the vecs property.
	 * 
	 * @return possible object is {@link Vecs }
	 * 
	 */
	public Vecs getVecs() {
		return vecs;
	}

	/**
	 * Sets the value of the vecs property.
	 * 
	 * @param value
	 *            allowed object is {@link Vecs }
	 * 
	 */
	public void setVecs(Vecs value) {
		this.vecs = value;
	}

	/**
	 * Gets the value of the locales property.
	 * 
	 * @return possible object is {@link Locales }
	 * 
	 */
	public Locales getLocales() {
		return locales;
	}

	/**
	 * Sets the value of the locales property.
	 * 
	 * @param value
	 *            allowed object is {@link Locales }
	 * 
	 */
	public void setLocales(Locales value) {
		this.locales = value;
	}

	/**
	 * Gets the value of the releaseNotes property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getReleaseNotes() {
		return releaseNotes;
	}

	/**
	 * Sets the value of the releaseNotes property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setReleaseNotes(String value) {
		this.releaseNotes = value;
	}

	/**
	 * Gets the value of the stringResources property.
	 * 
	 * @return possible object is {@link StringResources }
	 * 
	 */
	public StringResources getStringResources() {
		return stringResources;
	}

	/**
	 * Sets the value of the stringResources property.
	 * 
	 * @param value
	 *            allowed object is {@link StringResources }
	 * 
	 */
	public void setStringResources(StringResources value) {
		this.stringResources = value;
	}

	/**
	 * <p>
	 * Java class for anonymous complex type.
	 * 
	 * <p>
	 * The following schema fragment specifies the expected content contained within this class.
	 * 
	 * <pre>
	 * &lt;complexType>
	 *   &lt;complexContent>
	 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
	 *       &lt;sequence>
	 *         &lt;element ref="{}audience"/>
	 *         &lt;element ref="{}displayName"/>
	 *         &lt;element ref="{}type"/>
	 *         &lt;element ref="{}class"/>
	 *         &lt;element ref="{}businessReleaseVersion"/>
	 *         &lt;element ref="{}timestamp"/>
	 *         &lt;element ref="{}deliverableDefinitionRuleOID"/>
	 *         &lt;element ref="{}generatorUserID"/>
	 *         &lt;element ref="{}oid"/>
	 *         &lt;element ref="{}tdpConfig"/>
	 *         &lt;element ref="{}applicationServerURL"/>
	 *         &lt;element ref="{}dbVersionId"/>
	 *       &lt;/sequence>
	 *     &lt;/restriction>
	 *   &lt;/complexContent>
	 * &lt;/complexType>
	 * </pre>
	 * 
	 * 
	 */
	@XmlAccessorType(XmlAccessType.FIELD)
	@XmlType(name = "", propOrder = { "audience", "displayName", "type", "clazz", "businessReleaseVersion",
			"timestamp", "deliverableDefinitionRuleOID", "generatorUserID", "oid", "tdpConfig",
			"applicationServerURL", "dbVersionId" })
	public static class GeneralInformation {

		// propOrder names the field clazz, while the element itself is written as class. Renaming
		// the field means updating both propOrder and the getter pair. Every field here is
		// marshalled in this order.
		@XmlElement(required = true)
		protected String audience;
		@XmlElement(required = true)
		protected String displayName;
		// Type binds only an incremental child. Any other child of the type element is not mapped
		// and is skipped on unmarshal by default.
		@XmlElement(required = true)
		protected Type type;
		// The field cannot be called class because that is a Java keyword, so the element name is
		// set explicitly. Inside GeneralInformation the nested type Class shadows java.lang.Class,
		// so reflection code placed here must spell out java.lang.Class in full.
		@XmlElement(name = "class", required = true)
		protected Class clazz;
		@XmlElement(required = true)
		protected String businessReleaseVersion;
		// timestamp binds to xs:dateTime. An undefined timezone is omitted when written, and a
		// value read without an offset keeps its timezone undefined.
		@XmlElement(required = true)
		@XmlSchemaType(name = "dateTime")
		protected XMLGregorianCalendar timestamp;
		// This OID is stored as an opaque string. Its format is not checked here.
		@XmlElement(required = true)
		protected String deliverableDefinitionRuleOID;
		@XmlElement(required = true)
		protected String generatorUserID;
		@XmlElement(required = true)
		protected String oid;
		// TdpConfig carries its own oid element, separate from the oid of GeneralInformation. Both
		// are written as elements named oid, at different depths.
		@XmlElement(required = true)
		protected TdpConfig tdpConfig;
		// Held as a String rather than a URL type, so no syntax check happens when it is read.
		@XmlElement(required = true)
		protected String applicationServerURL;
		@XmlElement(required = true)
		protected String dbVersionId;

		/**
		 * Gets the value of the audience property.
		 * 
		 * @return possible object is {@link String }
		 * 
		 */
		public String getAudience() {
			return audience;
		}

		/**
		 * Sets the value of the audience property.
		 * 
		 * @param value
		 *            allowed object is {@link String }
		 * 
		 */
		public void setAudience(String value) {
			this.audience = value;
		}

		/**
		 * Gets the value of the displayName property.
		 * 
		 * @return possible object is {@link String }
		 * 
		 */
		public String getDisplayName() {
			return displayName;
		}

		/**
		 * Sets the value of the displayName property.
		 * 
		 * @param value
		 *            allowed object is {@link String }
		 * 
		 */
		public void setDisplayName(String value) {
			this.displayName = value;
		}

		/**
		 * Gets the value of the type property.
		 * 
		 * @return possible object is {@link Type }
		 * 
		 */
		public Type getType() {
			return type;
		}

		/**
		 * Sets the value of the type property.
		 * 
		 * @param value
		 *            allowed object is {@link Type }
		 * 
		 */
		public void setType(Type value) {
			this.type = value;
		}

		/**
		 * Gets the value of the clazz property.
		 * 
		 * @return possible object is {@link Class }
		 * 
		 */
		public Class getClazz() {
			return clazz;
		}

		/**
		 * Sets the value of the clazz property.
		 * 
		 * @param value
		 *            allowed object is {@link Class }
		 * 
		 */
		public void setClazz(Class value) {
			this.clazz = value;
		}

		/**
		 * Gets the value of the businessReleaseVersion property.
		 * 
		 * @return possible object is {@link String }
		 * 
		 */
		public String getBusinessReleaseVersion() {
			return businessReleaseVersion;
		}

		/**
		 * Sets the value of the businessReleaseVersion property.
		 * 
		 * @param value
		 *            allowed object is {@link String }
		 * 
		 */
		public void setBusinessReleaseVersion(String value) {
			this.businessReleaseVersion = value;
		}

		/**
		 * Gets the value of the timestamp property.
		 * 
		 * @return possible object is {@link XMLGregorianCalendar }
		 * 
		 */
		public XMLGregorianCalendar getTimestamp() {
			return timestamp;
		}

		/**
		 * Sets the value of the timestamp property.
		 * 
		 * @param value
		 *            allowed object is {@link XMLGregorianCalendar }
		 * 
		 */
		public void setTimestamp(XMLGregorianCalendar value) {
			this.timestamp = value;
		}

		/**
		 * Gets the value of the deliverableDefinitionRuleOID property.
		 * 
		 * @return possible object is {@link String }
		 * 
		 */
		public String getDeliverableDefinitionRuleOID() {
			return deliverableDefinitionRuleOID;
		}

		/**
		 * Sets the value of the deliverableDefinitionRuleOID property.
		 * 
		 * @param value
		 *            allowed object is {@link String }
		 * 
		 */
		public void setDeliverableDefinitionRuleOID(String value) {
			this.deliverableDefinitionRuleOID = value;
		}

		/**
		 * Gets the value of the generatorUserID property.
		 * 
		 * @return possible object is {@link String }
		 * 
		 */
		public String getGeneratorUserID() {
			return generatorUserID;
		}

		/**
		 * Sets the value of the generatorUserID property.
		 * 
		 * @param value
		 *            allowed object is {@link String }
		 * 
		 */
		public void setGeneratorUserID(String value) {
			this.generatorUserID = value;
		}

		/**
		 * Gets the value of the oid property.
		 * 
		 * @return possible object is {@link String }
		 * 
		 */
		public String getOid() {
			return oid;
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
		 * Gets the value of the tdpConfig property.
		 * 
		 * @return possible object is {@link TdpConfig }
		 * 
		 */
		public TdpConfig getTdpConfig() {
			return tdpConfig;
		}

		/**
		 * Sets the value of the tdpConfig property.
		 * 
		 * @param value
		 *            allowed object is {@link TdpConfig }
		 * 
		 */
		public void setTdpConfig(TdpConfig value) {
			this.tdpConfig = value;
		}

		/**
		 * Gets the value of the applicationServerURL property.
		 * 
		 * @return possible object is {@link String }
		 * 
		 */
		public String getApplicationServerURL() {
			return applicationServerURL;
		}

		/**
		 * Sets the value of the applicationServerURL property.
		 * 
		 * @param value
		 *            allowed object is {@link String }
		 * 
		 */
		public void setApplicationServerURL(String value) {
			this.applicationServerURL = value;
		}

		/**
		 * Gets the value of the dbVersionId property.
		 * 
		 * @return possible object is {@link String }
		 * 
		 */
		public String getDbVersionId() {
			return dbVersionId;
		}

		/**
		 * Sets the value of the dbVersionId property.
		 * 
		 * @param value
		 *            allowed object is {@link String }
		 * 
		 */
		public void setDbVersionId(String value) {
			this.dbVersionId = value;
		}

		/**
		 * <p>
		 * Java class for anonymous complex type.
		 * 
		 * <p>
		 * The following schema fragment specifies the expected content contained within this class.
		 * 
		 * <pre>
		 * &lt;complexType>
		 *   &lt;complexContent>
		 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
		 *       &lt;sequence>
		 *         &lt;element ref="{}official"/>
		 *       &lt;/sequence>
		 *     &lt;/restriction>
		 *   &lt;/complexContent>
		 * &lt;/complexType>
		 * </pre>
		 * 
		 * 
		 */
		@XmlAccessorType(XmlAccessType.FIELD)
		@XmlType(name = "", propOrder = { "official" })
		public static class Class {

			// Typing this as Object binds it to xs:anyType. On unmarshal the content usually
			// arrives as a DOM Element, unless xsi:type names a class known to the context, so
			// check the runtime type before casting. Marshalling a value whose class the context
			// does not know fails with a JAXBException.
			@XmlElement(required = true)
			protected Object official;

			/**
			 * Gets the value of the official property.
			 * 
			 * @return possible object is {@link Object }
			 * 
			 */
			public Object getOfficial() {
				return official;
			}

			/**
			 * Sets the value of the official property.
			 * 
			 * @param value
			 *            allowed object is {@link Object }
			 * 
			 */
			public void setOfficial(Object value) {
				this.official = value;
			}

		}

		/**
		 * <p>
		 * Java class for anonymous complex type.
		 * 
		 * <p>
		 * The following schema fragment specifies the expected content contained within this class.
		 * 
		 * <pre>
		 * &lt;complexType>
		 *   &lt;complexContent>
		 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
		 *       &lt;sequence>
		 *         &lt;element ref="{}oid"/>
		 *         &lt;element ref="{}runtimeSystemVersion"/>
		 *         &lt;element ref="{}mdiApiSoftwareVersion"/>
		 *         &lt;element ref="{}mdiFirmwareVersion"/>
		 *       &lt;/sequence>
		 *     &lt;/restriction>
		 *   &lt;/complexContent>
		 * &lt;/complexType>
		 * </pre>
		 * 
		 * 
		 */
		@XmlAccessorType(XmlAccessType.FIELD)
		@XmlType(name = "", propOrder = { "oid", "runtimeSystemVersion", "mdiApiSoftwareVersion",
				"mdiFirmwareVersion" })
		public static class TdpConfig {

			// This oid belongs to the TdpConfig and is independent of GeneralInformation.oid,
			// although both use the element name oid.
			@XmlElement(required = true)
			protected String oid;
			@XmlElement(required = true)
			protected String runtimeSystemVersion;
			@XmlElement(required = true)
			protected String mdiApiSoftwareVersion;
			@XmlElement(required = true)
			protected String mdiFirmwareVersion;

			/**
			 * Gets the value of the oid property.
			 * 
			 * @return possible object is {@link String }
			 * 
			 */
			public String getOid() {
				return oid;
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
			 * Gets the value of the runtimeSystemVersion property.
			 * 
			 * @return possible object is {@link String }
			 * 
			 */
			public String getRuntimeSystemVersion() {
				return runtimeSystemVersion;
			}

			/**
			 * Sets the value of the runtimeSystemVersion property.
			 * 
			 * @param value
			 *            allowed object is {@link String }
			 * 
			 */
			public void setRuntimeSystemVersion(String value) {
				this.runtimeSystemVersion = value;
			}

			/**
			 * Gets the value of the mdiApiSoftwareVersion property.
			 * 
			 * @return possible object is {@link String }
			 * 
			 */
			public String getMdiApiSoftwareVersion() {
				return mdiApiSoftwareVersion;
			}

			/**
			 * Sets the value of the mdiApiSoftwareVersion property.
			 * 
			 * @param value
			 *            allowed object is {@link String }
			 * 
			 */
			public void setMdiApiSoftwareVersion(String value) {
				this.mdiApiSoftwareVersion = value;
			}

			/**
			 * Gets the value of the mdiFirmwareVersion property.
			 * 
			 * @return possible object is {@link String }
			 * 
			 */
			public String getMdiFirmwareVersion() {
				return mdiFirmwareVersion;
			}

			/**
			 * Sets the value of the mdiFirmwareVersion property.
			 * 
			 * @param value
			 *            allowed object is {@link String }
			 * 
			 */
			public void setMdiFirmwareVersion(String value) {
				this.mdiFirmwareVersion = value;
			}

		}

		/**
		 * <p>
		 * Java class for anonymous complex type.
		 * 
		 * <p>
		 * The following schema fragment specifies the expected content contained within this class.
		 * 
		 * <pre>
		 * &lt;complexType>
		 *   &lt;complexContent>
		 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
		 *       &lt;sequence>
		 *         &lt;element ref="{}incremental"/>
		 *       &lt;/sequence>
		 *     &lt;/restriction>
		 *   &lt;/complexContent>
		 * &lt;/complexType>
		 * </pre>
		 * 
		 * 
		 */
		@XmlAccessorType(XmlAccessType.FIELD)
		@XmlType(name = "", propOrder = { "incremental" })
		public static class Type {

			// If this is null when marshalling, the incremental element is dropped and type is
			// written empty.
			@XmlElement(required = true)
			protected Incremental incremental;

			/**
			 * Gets the value of the incremental property.
			 * 
			 * @return possible object is {@link Incremental }
			 * 
			 */
			public Incremental getIncremental() {
				return incremental;
			}

			/**
			 * Sets the value of the incremental property.
			 * 
			 * @param value
			 *            allowed object is {@link Incremental }
			 * 
			 */
			public void setIncremental(Incremental value) {
				this.incremental = value;
			}

			/**
			 * <p>
			 * Java class for anonymous complex type.
			 * 
			 * <p>
			 * The following schema fragment specifies the expected content contained within this class.
			 * 
			 * <pre>
			 * &lt;complexType>
			 *   &lt;complexContent>
			 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
			 *       &lt;sequence>
			 *         &lt;element ref="{}predecessorDeliverableOID"/>
			 *       &lt;/sequence>
			 *     &lt;/restriction>
			 *   &lt;/complexContent>
			 * &lt;/complexType>
			 * </pre>
			 * 
			 * 
			 */
			@XmlAccessorType(XmlAccessType.FIELD)
			@XmlType(name = "", propOrder = { "predecessorDeliverableOID" })
			public static class Incremental {

				// Stored as a plain string; nothing in this class resolves it or checks that it
				// refers to anything.
				@XmlElement(required = true)
				protected String predecessorDeliverableOID;

				/**
				 * Gets the value of the predecessorDeliverableOID property.
				 * 
				 * @return possible object is {@link String }
				 * 
				 */
				public String getPredecessorDeliverableOID() {
					return predecessorDeliverableOID;
				}

				/**
				 * Sets the value of the predecessorDeliverableOID property.
				 * 
				 * @param value
				 *            allowed object is {@link String }
				 * 
				 */
				public void setPredecessorDeliverableOID(String value) {
					this.predecessorDeliverableOID = value;
				}

			}

		}

	}

	/**
	 * <p>
	 * Java class for anonymous complex type.
	 * 
	 * <p>
	 * The following schema fragment specifies the expected content contained within this class.
	 * 
	 * <pre>
	 * &lt;complexType>
	 *   &lt;complexContent>
	 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
	 *       &lt;sequence>
	 *         &lt;element ref="{}locale" maxOccurs="unbounded"/>
	 *       &lt;/sequence>
	 *     &lt;/restriction>
	 *   &lt;/complexContent>
	 * &lt;/complexType>
	 * </pre>
	 * 
	 * 
	 */
	@XmlAccessorType(XmlAccessType.FIELD)
	@XmlType(name = "", propOrder = { "locale" })
	public static class Locales {

		// The list keeps document order and may hold any number of locale entries. An empty list
		// writes no locale elements, which the sequence in the fragment above does not allow,
		// because minOccurs defaults to 1. Inside Locales the nested class Locale shadows
		// java.util.Locale, which then has to be written in full.
		@XmlElement(required = true)
		protected java.util.List<Locales.Locale> locale;

		/**
		 * Gets the value of the locale property.
		 * 
		 * <p>
		 * This accessor method returns a reference to the live list, not a snapshot. Therefore any modification you
		 * make to the returned list will be present inside the JAXB object. This is why there is not a <CODE>set</CODE>
		 * method for the locale property.
		 * 
		 * <p>
		 * For example, to add a new item, do as follows:
		 * 
		 * <pre>
		 * getLocale().add(newItem);
		 * </pre>
		 * 
		 * 
		 * <p>
		 * Objects of the following type(s) are allowed in the list {@link Locales.Locale }
		 * 
		 * 
		 */
		public java.util.List<Locales.Locale> getLocale() {
			// The list is created on first access, so the field stays null until then. Code that
			// reads the field directly instead of calling this getter must handle null. The
			// returned list is live, and changes made to it are what gets marshalled.
			if (locale == null) {
				locale = new ArrayList<Locales.Locale>();
			}
			return this.locale;
		}

		/**
		 * <p>
		 * Java class for anonymous complex type.
		 * 
		 * <p>
		 * The following schema fragment specifies the expected content contained within this class.
		 * 
		 * <pre>
		 * &lt;complexType>
		 *   &lt;complexContent>
		 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
		 *       &lt;sequence>
		 *         &lt;element ref="{}language"/>
		 *         &lt;element ref="{}country"/>
		 *       &lt;/sequence>
		 *     &lt;/restriction>
		 *   &lt;/complexContent>
		 * &lt;/complexType>
		 * </pre>
		 * 
		 * 
		 */
		@XmlAccessorType(XmlAccessType.FIELD)
		@XmlType(name = "", propOrder = { "language", "country" })
		public static class Locale {

			// language and country are free strings. They are not checked against any code list
			// and are not turned into a java.util.Locale here.
			@XmlElement(required = true)
			protected String language;
			@XmlElement(required = true)
			protected String country;

			/**
			 * Gets the value of the language property.
			 * 
			 * @return possible object is {@link String }
			 * 
			 */
			public String getLanguage() {
				return language;
			}

			/**
			 * Sets the value of the language property.
			 * 
			 * @param value
			 *            allowed object is {@link String }
			 * 
			 */
			public void setLanguage(String value) {
				this.language = value;
			}

			/**
			 * Gets the value of the country property.
			 * 
			 * @return possible object is {@link String }
			 * 
			 */
			public String getCountry() {
				return country;
			}

			/**
			 * Sets the value of the country property.
			 * 
			 * @param value
			 *            allowed object is {@link String }
			 * 
			 */
			public void setCountry(String value) {
				this.country = value;
			}

		}

	}

	/**
	 * <p>
	 * Java class for anonymous complex type.
	 * 
	 * <p>
	 * The following schema fragment specifies the expected content contained within this class.
	 * 
	 * <pre>
	 * &lt;complexType>
	 *   &lt;complexContent>
	 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
	 *       &lt;sequence>
	 *         &lt;element ref="{}stringResource" maxOccurs="unbounded"/>
	 *       &lt;/sequence>
	 *     &lt;/restriction>
	 *   &lt;/complexContent>
	 * &lt;/complexType>
	 * </pre>
	 * 
	 * 
	 */
	@XmlAccessorType(XmlAccessType.FIELD)
	@XmlType(name = "", propOrder = { "stringResource" })
	public static class StringResources {

		// The list keeps document order. An empty list writes no stringResource elements, although
		// the fragment expects at least one.
		@XmlElement(required = true)
		protected java.util.List<StringResources.StringResource> stringResource;

		/**
		 * Gets the value of the stringResource property.
		 * 
		 * <p>
		 * This accessor method returns a reference to the live list, not a snapshot. Therefore any modification you
		 * make to the returned list will be present inside the JAXB object. This is why there is not a <CODE>set</CODE>
		 * method for the stringResource property.
		 * 
		 * <p>
		 * For example, to add a new item, do as follows:
		 * 
		 * <pre>
		 * getStringResource().add(newItem);
		 * </pre>
		 * 
		 * 
		 * <p>
		 * Objects of the following type(s) are allowed in the list {@link StringResources.StringResource }
		 * 
		 * 
		 */
		public java.util.List<StringResources.StringResource> getStringResource() {
			// The list is created on first access. Reading the field directly before any getter
			// call gives null.
			if (stringResource == null) {
				stringResource = new ArrayList<StringResources.StringResource>();
			}
			return this.stringResource;
		}

		/**
		 * <p>
		 * Java class for anonymous complex type.
		 * 
		 * <p>
		 * The following schema fragment specifies the expected content contained within this class.
		 * 
		 * <pre>
		 * &lt;complexType>
		 *   &lt;complexContent>
		 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
		 *       &lt;sequence>
		 *         &lt;element ref="{}oid"/>
		 *         &lt;element ref="{}stringRepres" maxOccurs="unbounded"/>
		 *       &lt;/sequence>
		 *     &lt;/restriction>
		 *   &lt;/complexContent>
		 * &lt;/complexType>
		 * </pre>
		 * 
		 * 
		 */
		@XmlAccessorType(XmlAccessType.FIELD)
		@XmlType(name = "", propOrder = { "oid", "stringRepres" })
		public static class StringResource {

			@XmlElement(required = true)
			protected String oid;
			// Representations keep document order. Two entries for the same locale string are not
			// rejected.
			@XmlElement(required = true)
			protected java.util.List<StringResources.StringResource.StringRepres> stringRepres;

			/**
			 * Gets the value of the oid property.
			 * 
			 * @return possible object is {@link String }
			 * 
			 */
			public String getOid() {
				return oid;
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
			 * Gets the value of the stringRepres property.
			 * 
			 * <p>
			 * This accessor method returns a reference to the live list, not a snapshot. Therefore any modification you
			 * make to the returned list will be present inside the JAXB object. This is why there is not a
			 * <CODE>set</CODE> method for the stringRepres property.
			 * 
			 * <p>
			 * For example, to add a new item, do as follows:
			 * 
			 * <pre>
			 * getStringRepres().add(newItem);
			 * </pre>
			 * 
			 * 
			 * <p>
			 * Objects of the following type(s) are allowed in the list
			 * {@link StringResources.StringResource.StringRepres }
			 * 
			 * 
			 */
			public java.util.List<StringResources.StringResource.StringRepres> getStringRepres() {
				// The list is created on first access. The returned list is live, so an add here
				// is marshalled as another stringRepres element.
				if (stringRepres == null) {
					stringRepres = new ArrayList<StringResources.StringResource.StringRepres>();
				}
				return this.stringRepres;
			}

			/**
			 * <p>
			 * Java class for anonymous complex type.
			 * 
			 * <p>
			 * The following schema fragment specifies the expected content contained within this class.
			 * 
			 * <pre>
			 * &lt;complexType>
			 *   &lt;complexContent>
			 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
			 *       &lt;sequence>
			 *         &lt;element ref="{}displayName"/>
			 *         &lt;element ref="{}locale"/>
			 *       &lt;/sequence>
			 *     &lt;/restriction>
			 *   &lt;/complexContent>
			 * &lt;/complexType>
			 * </pre>
			 * 
			 * 
			 */
			@XmlAccessorType(XmlAccessType.FIELD)
			@XmlType(name = "", propOrder = { "displayName", "locale" })
			public static class StringRepres {

				@XmlElement(required = true)
				protected String displayName;
				// Here locale is a single string, unlike Locales.Locale, which splits it into
				// language and country. No conversion between the two forms happens in this class.
				@XmlElement(required = true)
				protected String locale;

				/**
				 * Gets the value of the displayName property.
				 * 
				 * @return possible object is {@link String }
				 * 
				 */
				public String getDisplayName() {
					return displayName;
				}

				/**
				 * Sets the value of the displayName property.
				 * 
				 * @param value
				 *            allowed object is {@link String }
				 * 
				 */
				public void setDisplayName(String value) {
					this.displayName = value;
				}

				/**
				 * Gets the value of the locale property.
				 * 
				 * @return possible object is {@link String }
				 * 
				 */
				public String getLocale() {
					return locale;
				}

				/**
				 * Sets the value of the locale property.
				 * 
				 * @param value
				 *            allowed object is {@link String }
				 * 
				 */
				public void setLocale(String value) {
					this.locale = value;
				}

			}

		}

	}

	/**
	 * <p>
	 * Java class for anonymous complex type.
	 * 
	 * <p>
	 * The following schema fragment specifies the expected content contained within this class.
	 * 
	 * <pre>
	 * &lt;complexType>
	 *   &lt;complexContent>
	 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
	 *       &lt;sequence>
	 *         &lt;element ref="{}vec" maxOccurs="unbounded"/>
	 *       &lt;/sequence>
	 *     &lt;/restriction>
	 *   &lt;/complexContent>
	 * &lt;/complexType>
	 * </pre>
	 * 
	 * 
	 */
	@XmlAccessorType(XmlAccessType.FIELD)
	@XmlType(name = "", propOrder = { "vec" })
	public static class Vecs {

		// The list keeps document order. An empty list writes no vec elements, although the
		// fragment requires at least one.
		@XmlElement(required = true)
		protected java.util.List<Vecs.Vec> vec;

		/**
		 * Gets the value of the vec property.
		 * 
		 * <p>
		 * This accessor method returns a reference to the live list, not a snapshot. Therefore any modification you
		 * make to the returned list will be present inside the JAXB object. This is why there is not a <CODE>set</CODE>
		 * method for the vec property.
		 * 
		 * <p>
		 * For example, to add a new item, do as follows:
		 * 
		 * <pre>
		 * getVec().add(newItem);
		 * </pre>
		 * 
		 * 
		 * <p>
		 * Objects of the following type(s) are allowed in the list {@link Vecs.Vec }
		 * 
		 * 
		 */
		public java.util.List<Vecs.Vec> getVec() {
			// The list is created on first access. Code reading the field directly must handle
			// null.
			if (vec == null) {
				vec = new ArrayList<Vecs.Vec>();
			}
			return this.vec;
		}

		/**
		 * <p>
		 * Java class for anonymous complex type.
		 * 
		 * <p>
		 * The following schema fragment specifies the expected content contained within this class.
		 * 
		 * <pre>
		 * &lt;complexType>
		 *   &lt;complexContent>
		 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
		 *       &lt;sequence>
		 *         &lt;element ref="{}oid"/>
		 *         &lt;element ref="{}entityOid"/>
		 *         &lt;element ref="{}versionNumber"/>
		 *         &lt;element ref="{}displayName"/>
		 *         &lt;element ref="{}description"/>
		 *         &lt;element ref="{}associatedMetadata"/>
		 *       &lt;/sequence>
		 *     &lt;/restriction>
		 *   &lt;/complexContent>
		 * &lt;/complexType>
		 * </pre>
		 * 
		 * 
		 */
		@XmlAccessorType(XmlAccessType.FIELD)
		@XmlType(name = "", propOrder = { "oid", "entityOid", "versionNumber", "displayName", "description",
				"associatedMetadata" })
		public static class Vec {

			@XmlElement(required = true)
			protected String oid;
			@XmlElement(required = true)
			protected String entityOid;
			// versionNumber is a primitive int with no @XmlElement, yet FIELD access still binds
			// it as an element named versionNumber. An absent element leaves 0, so a missing value
			// cannot be told apart from a real 0. It is always written, even if it was never set.
			protected int versionNumber;
			@XmlElement(required = true)
			protected String displayName;
			@XmlElement(required = true)
			protected String description;
			// The path associatedMetadata, mass, mas, metadata is four separate objects. Each one
			// may be null when its element is absent, so code walking down the chain must check
			// every step.
			@XmlElement(required = true)
			protected AssociatedMetadata associatedMetadata;

			/**
			 * Gets the value of the oid property.
			 * 
			 * @return possible object is {@link String }
			 * 
			 */
			public String getOid() {
				return oid;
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
			 * Gets the value of the entityOid property.
			 * 
			 * @return possible object is {@link String }
			 * 
			 */
			public String getEntityOid() {
				return entityOid;
			}

			/**
			 * Sets the value of the entityOid property.
			 * 
			 * @param value
			 *            allowed object is {@link String }
			 * 
			 */
			public void setEntityOid(String value) {
				this.entityOid = value;
			}

			/**
			 * Gets the value of the versionNumber property.
			 * 
			 */
			public int getVersionNumber() {
				return versionNumber;
			}

			/**
			 * Sets the value of the versionNumber property.
			 * 
			 */
			public void setVersionNumber(int value) {
				this.versionNumber = value;
			}

			/**
			 * Gets the value of the displayName property.
			 * 
			 * @return possible object is {@link String }
			 * 
			 */
			public String getDisplayName() {
				return displayName;
			}

			/**
			 * Sets the value of the displayName property.
			 * 
			 * @param value
			 *            allowed object is {@link String }
			 * 
			 */
			public void setDisplayName(String value) {
				this.displayName = value;
			}

			/**
			 * Gets the value of the description property.
			 * 
			 * @return possible object is {@link String }
			 * 
			 */
			public String getDescription() {
				return description;
			}

			/**
			 * Sets the value of the description property.
			 * 
			 * @param value
			 *            allowed object is {@link String }
			 * 
			 */
			public void setDescription(String value) {
				this.description = value;
			}

			/**
			 * Gets the value of the associatedMetadata property.
			 * 
			 * @return possible object is {@link AssociatedMetadata }
			 * 
			 */
			public AssociatedMetadata getAssociatedMetadata() {
				return associatedMetadata;
			}

			/**
			 * Sets the value of the associatedMetadata property.
			 * 
			 * @param value
			 *            allowed object is {@link AssociatedMetadata }
			 * 
			 */
			public void setAssociatedMetadata(AssociatedMetadata value) {
				this.associatedMetadata = value;
			}

			/**
			 * <p>
			 * Java class for anonymous complex type.
			 * 
			 * <p>
			 * The following schema fragment specifies the expected content contained within this class.
			 * 
			 * <pre>
			 * &lt;complexType>
			 *   &lt;complexContent>
			 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
			 *       &lt;sequence>
			 *         &lt;element ref="{}mass"/>
			 *       &lt;/sequence>
			 *     &lt;/restriction>
			 *   &lt;/complexContent>
			 * &lt;/complexType>
			 * </pre>
			 * 
			 * 
			 */
			@XmlAccessorType(XmlAccessType.FIELD)
			@XmlType(name = "", propOrder = { "mass" })
			public static class AssociatedMetadata {

				// Mass and Mas are different nested types whose names differ by one letter. A Mass
				// holds a Mas, and the Mas holds the metadata list.
				@XmlElement(required = true)
				protected Mass mass;

				/**
				 * Gets the value of the mass property.
				 * 
				 * @return possible object is {@link Mass }
				 * 
				 */
				public Mass getMass() {
					return mass;
				}

				/**
				 * Sets the value of the mass property.
				 * 
				 * @param value
				 *            allowed object is {@link Mass }
				 * 
				 */
				public void setMass(Mass value) {
					this.mass = value;
				}

				/**
				 * <p>
				 * Java class for anonymous complex type.
				 * 
				 * <p>
				 * The following schema fragment specifies the expected content contained within this class.
				 * 
				 * <pre>
				 * &lt;complexType>
				 *   &lt;complexContent>
				 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
				 *       &lt;sequence>
				 *         &lt;element ref="{}mas"/>
				 *       &lt;/sequence>
				 *     &lt;/restriction>
				 *   &lt;/complexContent>
				 * &lt;/complexType>
				 * </pre>
				 * 
				 * 
				 */
				@XmlAccessorType(XmlAccessType.FIELD)
				@XmlType(name = "", propOrder = { "mas" })
				public static class Mass {

					@XmlElement(required = true)
					protected Mas mas;

					/**
					 * Gets the value of the mas property.
					 * 
					 * @return possible object is {@link Mas }
					 * 
					 */
					public Mas getMas() {
						return mas;
					}

					/**
					 * Sets the value of the mas property.
					 * 
					 * @param value
					 *            allowed object is {@link Mas }
					 * 
					 */
					public void setMas(Mas value) {
						this.mas = value;
					}

					/**
					 * <p>
					 * Java class for anonymous complex type.
					 * 
					 * <p>
					 * The following schema fragment specifies the expected content contained within this class.
					 * 
					 * <pre>
					 * &lt;complexType>
					 *   &lt;complexContent>
					 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
					 *       &lt;sequence>
					 *         &lt;element ref="{}metadata" maxOccurs="unbounded"/>
					 *       &lt;/sequence>
					 *     &lt;/restriction>
					 *   &lt;/complexContent>
					 * &lt;/complexType>
					 * </pre>
					 * 
					 * 
					 */
					@XmlAccessorType(XmlAccessType.FIELD)
					@XmlType(name = "", propOrder = { "metadata" })
					public static class Mas {

						// The list keeps document order. Empty means no metadata elements are
						// written, although the fragment requires at least one.
						@XmlElement(required = true)
						protected java.util.List<Mas.Metadata> metadata;

						/**
						 * Gets the value of the metadata property.
						 * 
						 * <p>
						 * This accessor method returns a reference to the live list, not a snapshot. Therefore any
						 * modification you make to the returned list will be present inside the JAXB object. This is
						 * why there is not a <CODE>set</CODE> method for the metadata property.
						 * 
						 * <p>
						 * For example, to add a new item, do as follows:
						 * 
						 * <pre>
						 * getMetadata().add(newItem);
						 * </pre>
						 * 
						 * 
						 * <p>
						 * Objects of the following type(s) are allowed in the list
						 * {@link Vecs.Vec.AssociatedMetadata.Mass.Mas.Metadata }
						 * 
						 * 
						 */
						public java.util.List<Mas.Metadata> getMetadata() {
							// The list is created on first access. The returned list is live and
							// is what gets marshalled.
							if (metadata == null) {
								metadata = new ArrayList<Mas.Metadata>();
							}
							return this.metadata;
						}

						/**
						 * <p>
						 * Java class for anonymous complex type.
						 * 
						 * <p>
						 * The following schema fragment specifies the expected content contained within this class.
						 * 
						 * <pre>
						 * &lt;complexType>
						 *   &lt;complexContent>
						 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
						 *       &lt;sequence>
						 *         &lt;element ref="{}domain"/>
						 *         &lt;element ref="{}domainStringResource"/>
						 *         &lt;element ref="{}value"/>
						 *         &lt;element ref="{}valueStringResource"/>
						 *         &lt;element ref="{}mavId"/>
						 *       &lt;/sequence>
						 *     &lt;/restriction>
						 *   &lt;/complexContent>
						 * &lt;/complexType>
						 * </pre>
						 * 
						 * 
						 */
						@XmlAccessorType(XmlAccessType.FIELD)
						@XmlType(name = "", propOrder = { "domain", "domainStringResource", "value",
								"valueStringResource", "mavId" })
						public static class Metadata {

							@XmlElement(required = true)
							protected String domain;
							// domainStringResource and valueStringResource are plain strings.
							// Nothing in this class links them to entries in StringResources.
							@XmlElement(required = true)
							protected String domainStringResource;
							@XmlElement(required = true)
							protected String value;
							@XmlElement(required = true)
							protected String valueStringResource;
							// mavId is a primitive int bound as an element with no annotation. A
							// missing element reads as 0, and 0 is always written when it was
							// never set.
							protected int mavId;

							/**
							 * Gets the value of the domain property.
							 * 
							 * @return possible object is {@link String }
							 * 
							 */
							public String getDomain() {
								return domain;
							}

							/**
							 * Sets the value of the domain property.
							 * 
							 * @param value
							 *            allowed object is {@link String }
							 * 
							 */
							public void setDomain(String value) {
								this.domain = value;
							}

							/**
							 * Gets the value of the domainStringResource property.
							 * 
							 * @return possible object is {@link String }
							 * 
							 */
							public String getDomainStringResource() {
								return domainStringResource;
							}

							/**
							 * Sets the value of the domainStringResource property.
							 * 
							 * @param value
							 *            allowed object is {@link String }
							 * 
							 */
							public void setDomainStringResource(String value) {
								this.domainStringResource = value;
							}

							/**
							 * Gets the value of the value property.
							 * 
							 * @return possible object is {@link String }
							 * 
							 */
							public String getValue() {
								return value;
							}

							/**
							 * Sets the value of the value property.
							 * 
							 * @param value
							 *            allowed object is {@link String }
							 * 
							 */
							public void setValue(String value) {
								this.value = value;
							}

							/**
							 * Gets the value of the valueStringResource property.
							 * 
							 * @return possible object is {@link String }
							 * 
							 */
							public String getValueStringResource() {
								return valueStringResource;
							}

							/**
							 * Sets the value of the valueStringResource property.
							 * 
							 * @param value
							 *            allowed object is {@link String }
							 * 
							 */
							public void setValueStringResource(String value) {
								this.valueStringResource = value;
							}

							/**
							 * Gets the value of the mavId property.
							 * 
							 */
							public int getMavId() {
								return mavId;
							}

							/**
							 * Sets the value of the mavId property.
							 * 
							 */
							public void setMavId(int value) {
								this.mavId = value;
							}

						}

					}

				}

			}

		}

	}

}
