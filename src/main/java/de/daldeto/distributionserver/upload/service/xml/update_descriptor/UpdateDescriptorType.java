package de.daldeto.distributionserver.upload.service.xml.update_descriptor;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;
import javax.xml.datatype.XMLGregorianCalendar;

/**
 * <p>Java-Klasse fuer UpdateDescriptorType complex type.
 * 
 * <p>Das folgende Schemafragment gibt den erwarteten Content an, der in dieser Klasse enthalten ist.
 * 
 * <pre>
 * &lt;complexType name="UpdateDescriptorType">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="application-oid" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="deliverable-data" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="force-installation" type="{http://www.w3.org/2001/XMLSchema}boolean" default="true"/>
 *         &lt;element name="adminRightsNeeded" type="{http://www.w3.org/2001/XMLSchema}boolean"/>
 *         &lt;element name="isHotfixBranch" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="reboot-required" type="{http://www.w3.org/2001/XMLSchema}boolean"/>
 *         &lt;element name="description" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="translations">
 *           &lt;complexType>
 *             &lt;complexContent>
 *               &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *                 &lt;sequence>
 *                   &lt;element name="translation" maxOccurs="unbounded">
 *                     &lt;complexType>
 *                       &lt;complexContent>
 *                         &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *                           &lt;sequence>
 *                             &lt;element name="description" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *                           &lt;/sequence>
 *                           &lt;attribute name="lang" type="{http://www.w3.org/2001/XMLSchema}string" />
 *                         &lt;/restriction>
 *                       &lt;/complexContent>
 *                     &lt;/complexType>
 *                   &lt;/element>
 *                 &lt;/sequence>
 *               &lt;/restriction>
 *             &lt;/complexContent>
 *           &lt;/complexType>
 *         &lt;/element>
 *         &lt;element name="delta-update" type="{http://www.w3.org/2001/XMLSchema}boolean"/>
 *         &lt;element name="architecture" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="file" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="forced-update" type="{http://www.w3.org/2001/XMLSchema}date"/>
 *         &lt;element name="forced-update-grace-time" type="{http://www.w3.org/2001/XMLSchema}long"/>
 *         &lt;element name="oid" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="required-updates" maxOccurs="unbounded" minOccurs="0">
 *           &lt;simpleType>
 *             &lt;list itemType="{http://www.w3.org/2001/XMLSchema}string" />
 *           &lt;/simpleType>
 *         &lt;/element>
 *         &lt;element name="size" type="{http://www.w3.org/2001/XMLSchema}long"/>
 *         &lt;element name="version" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="clientVersion" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="deliverable-OID" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="workshops" maxOccurs="unbounded" minOccurs="0">
 *           &lt;simpleType>
 *             &lt;list itemType="{http://www.w3.org/2001/XMLSchema}string" />
 *           &lt;/simpleType>
 *         &lt;/element>
 *         &lt;element ref="{http://daldeto.de/distenv/update-descriptor}instruction"/>
 *         &lt;element name="launcher" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="properties" type="{http://daldeto.de/distenv/update-descriptor}UpdatePropertiesType" minOccurs="0"/>
 *         &lt;element name="created" type="{http://www.w3.org/2001/XMLSchema}dateTime"/>
 *         &lt;element name="modified" type="{http://www.w3.org/2001/XMLSchema}dateTime"/>
 *         &lt;element name="package-count" type="{http://www.w3.org/2001/XMLSchema}int"/>
 *         &lt;element name="checksum" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="clean-required" type="{http://www.w3.org/2001/XMLSchema}boolean"/>
 *         &lt;element name="jreIncluded" type="{http://www.w3.org/2001/XMLSchema}boolean"/>
 *         &lt;element name="forceOverwriteJRE" type="{http://www.w3.org/2001/XMLSchema}boolean"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "UpdateDescriptorType", propOrder = {
    "applicationOid",
    "deliverableData",
    "forceInstallation",
    "adminRightsNeeded",
    "isHotfixBranch",
    "rebootRequired",
    "description",
    "translations",
    "deltaUpdate",
    "architecture",
    "file",
    "forcedUpdate",
    "forcedUpdateGraceTime",
    "oid",
    "requiredUpdates",
    "size",
    "version",
    "clientVersion",
    "deliverableOID",
    "workshops",
    "instruction",
    "launcher",
    "properties",
    "created",
    "modified",
    "packageCount",
    "checksum",
    "cleanRequired",
    "jreIncluded",
    "forceOverwriteJRE"
})
@XmlRootElement
public class UpdateDescriptorType {

    // Names containing dashes need an explicit name=; the field name is only the Java side.
    // Renaming a field also means changing its entry in propOrder, or creating the JAXBContext
    // fails. The bare @XmlRootElement derives its element name from the class name.
    @XmlElement(name = "application-oid", required = true)
    protected String applicationOid;
    @XmlElement(name = "deliverable-data", required = true)
    protected String deliverableData;
    // defaultValue applies only when the element is present but empty. When it is absent, the
    // primitive stays false. As a primitive it is always written.
    @XmlElement(name = "force-installation", defaultValue = "true")
    protected boolean forceInstallation;
    // With no annotation, the element name is adminRightsNeeded, with the casing as written.
    // Absent reads as false, the same as an explicit false.
    protected boolean adminRightsNeeded;
    // Held as text, as the schema types it. Any content is kept as given, and it is null when
    // absent.
    protected String isHotfixBranch;
    // The primitive booleans in this class read false when absent and are always written. Absent
    // and false therefore cannot be told apart.
    @XmlElement(name = "reboot-required")
    protected boolean rebootRequired;
    @XmlElement(required = true)
    protected String description;
    // Wrapper element whose translation entries live in the nested list. It is null when absent;
    // the getter does not create it.
    @XmlElement(required = true)
    protected UpdateDescriptorType.Translations translations;
    @XmlElement(name = "delta-update")
    protected boolean deltaUpdate;
    // No required flag: may be null, and is then left out of the output.
    protected String architecture;
    @XmlElement(required = true)
    protected String file;
    // Written in xs:date form, so only the date fields of the calendar appear in the XML.
    @XmlElement(name = "forced-update")
    @XmlSchemaType(name = "date")
    protected XMLGregorianCalendar forcedUpdate;
    // Wrapper Long, so an absent element reads as null rather than 0.
    @XmlElement(name = "forced-update-grace-time")
	protected Long forcedUpdateGraceTime;
    @XmlElement(required = true)
    protected String oid;
    // Each list entry becomes its own required-updates element, in list order. The field stays
    // null until getRequiredUpdates is called.
    @XmlElement(name = "required-updates")
    protected List<String> requiredUpdates;
    // Primitive: absent reads as 0.
    protected long size;
    @XmlElement(required = true)
    protected String version;
    // Element names here keep the casing shown, clientVersion and deliverable-OID below; matching
    // is case-sensitive.
    protected String clientVersion;
    @XmlElement(name = "deliverable-OID")
    protected String deliverableOID;
    // Element name workshops, one element per entry, in list order.
    protected List<String> workshops;
    // The element name instruction comes from the field name.
    @XmlElement(required = true)
    protected UpdateInstructionType instruction;
    protected String launcher;
    // Optional wrapper. Null when absent, and then no properties element is written.
    protected UpdatePropertiesType properties;
    // Written in xs:dateTime form, keeping the time fields and the zone offset if one is set.
    @XmlSchemaType(name = "dateTime")
    protected XMLGregorianCalendar created;
    @XmlSchemaType(name = "dateTime")
    protected XMLGregorianCalendar modified;
    // Wrapper Integer, so an absent element stays null, unlike the primitive fields.
    @XmlElement(name = "package-count")
    protected Integer packageCount;
    // No required flag; null when absent.
    protected String checksum;
    @XmlElement(name = "clean-required")
    protected boolean cleanRequired;
    protected boolean jreIncluded;
    protected boolean forceOverwriteJRE;

    /**
     * Ruft den Wert der applicationOid-Eigenschaft ab.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getApplicationOid() {
        return applicationOid;
    }

    /**
     * Legt den Wert der applicationOid-Eigenschaft fest.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setApplicationOid(String value) {
        this.applicationOid = value;
    }

    /**
     * Ruft den Wert der deliverableData-Eigenschaft ab.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getDeliverableData() {
        return deliverableData;
    }

    /**
     * Legt den Wert der deliverableData-Eigenschaft fest.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setDeliverableData(String value) {
        this.deliverableData = value;
    }

    /**
     * Ruft den Wert der forceInstallation-Eigenschaft ab.
     * 
     */
    public boolean isForceInstallation() {
        // Returns false when force-installation was absent. It is true only if set so, or read as
        // true or as an empty element.
        return forceInstallation;
    }

    /**
     * Legt den Wert der forceInstallation-Eigenschaft fest.
     * 
     */
    public void setForceInstallation(boolean value) {
        this.forceInstallation = value;
    }

    /**
     * Ruft den Wert der adminRightsNeeded-Eigenschaft ab.
     * 
     */
    public boolean isAdminRightsNeeded() {
        return adminRightsNeeded;
    }

    /**
     * Legt den Wert der adminRightsNeeded-Eigenschaft fest.
     * 
     */
    public void setAdminRightsNeeded(boolean value) {
        this.adminRightsNeeded = value;
    }

    /**
     * Ruft den Wert der isHotfixBranch-Eigenschaft ab.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getIsHotfixBranch() {
        return isHotfixBranch;
    }

    /**
     * Legt den Wert der isHotfixBranch-Eigenschaft fest.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setIsHotfixBranch(String value) {
        this.isHotfixBranch = value;
    }

    /**
     * Ruft den Wert der rebootRequired-Eigenschaft ab.
     * 
     */
    public boolean isRebootRequired() {
        return rebootRequired;
    }

    /**
     * Legt den Wert der rebootRequired-Eigenschaft fest.
     * 
     */
    public void setRebootRequired(boolean value) {
        this.rebootRequired = value;
    }

    /**
     * Ruft den Wert der description-Eigenschaft ab.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getDescription() {
        return description;
    }

    /**
     * Legt den Wert der description-Eigenschaft fest.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setDescription(String value) {
        this.description = value;
    }

    /**
     * Ruft den Wert der translations-Eigenschaft ab.
     * 
     * @return
     *     possible object is
     *     {@link UpdateDescriptorType.Translations }
     *     
     */
    public UpdateDescriptorType.Translations getTranslations() {
        return translations;
    }

    /**
     * Legt den Wert der translations-Eigenschaft fest.
     * 
     * @param value
     *     allowed object is
     *     {@link UpdateDescriptorType.Translations }
     *     
     */
    public void setTranslations(UpdateDescriptorType.Translations value) {
        this.translations = value;
    }

    /**
     * Ruft den Wert der deltaUpdate-Eigenschaft ab.
     * 
     */
    public boolean isDeltaUpdate() {
        return deltaUpdate;
    }

    /**
     * Legt den Wert der deltaUpdate-Eigenschaft fest.
     * 
     */
    public void setDeltaUpdate(boolean value) {
        this.deltaUpdate = value;
    }

    /**
     * Ruft den Wert der architecture-Eigenschaft ab.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getArchitecture() {
        return architecture;
    }

    /**
     * Legt den Wert der architecture-Eigenschaft fest.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setArchitecture(String value) {
        this.architecture = value;
    }

    /**
     * Ruft den Wert der file-Eigenschaft ab.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getFile() {
        return file;
    }

    /**
     * Legt den Wert der file-Eigenschaft fest.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setFile(String value) {
        this.file = value;
    }

    /**
     * Ruft den Wert der forcedUpdate-Eigenschaft ab.
     * 
     * @return
     *     possible object is
     *     {@link XMLGregorianCalendar }
     *     
     */
    public XMLGregorianCalendar getForcedUpdate() {
        return forcedUpdate;
    }

    /**
     * Legt den Wert der forcedUpdate-Eigenschaft fest.
     * 
     * @param value
     *     allowed object is
     *     {@link XMLGregorianCalendar }
     *     
     */
    public void setForcedUpdate(XMLGregorianCalendar value) {
        this.forcedUpdate = value;
    }

    /**
	 * @return the forcedUpdateGraceTime
	 */
	public Long getForcedUpdateGraceTime() {
		// May return null when the element was absent; unboxing it without a check throws
		// NullPointerException.
		return forcedUpdateGraceTime;
	}

	/**
	 * @param forcedUpdateGraceTime the forcedUpdateGraceTime to set
	 */
	public void setForcedUpdateGraceTime(Long forcedUpdateGraceTime) {
		this.forcedUpdateGraceTime = forcedUpdateGraceTime;
	}

	/**
     * Ruft den Wert der oid-Eigenschaft ab.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getOid() {
        return oid;
    }

    /**
     * Legt den Wert der oid-Eigenschaft fest.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setOid(String value) {
        this.oid = value;
    }

    /**
     * Gets the value of the requiredUpdates property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the requiredUpdates property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getRequiredUpdates().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link String }
     * 
     * 
     */
    public List<String> getRequiredUpdates() {
        // Lazy creation means callers never get null, but the field stays null until the first
        // call.
        if (requiredUpdates == null) {
            requiredUpdates = new ArrayList<String>();
        }
        // Returns the live list; changes go straight into this object and into the next marshal.
        return this.requiredUpdates;
    }

    /**
     * Ruft den Wert der size-Eigenschaft ab.
     * 
     */
    public long getSize() {
        return size;
    }

    /**
     * Legt den Wert der size-Eigenschaft fest.
     * 
     */
    public void setSize(long value) {
        this.size = value;
    }

    /**
     * Ruft den Wert der version-Eigenschaft ab.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getVersion() {
        return version;
    }

    /**
     * Legt den Wert der version-Eigenschaft fest.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setVersion(String value) {
        this.version = value;
    }

    /**
     * Ruft den Wert der clientVersion-Eigenschaft ab.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getClientVersion() {
        return clientVersion;
    }

    /**
     * Legt den Wert der clientVersion-Eigenschaft fest.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setClientVersion(String value) {
        this.clientVersion = value;
    }

    /**
     * Ruft den Wert der deliverableOID-Eigenschaft ab.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getDeliverableOID() {
        return deliverableOID;
    }

    /**
     * Legt den Wert der deliverableOID-Eigenschaft fest.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setDeliverableOID(String value) {
        this.deliverableOID = value;
    }

    /**
     * Gets the value of the workshops property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the workshops property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getWorkshops().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link String }
     * 
     * 
     */
    public List<String> getWorkshops() {
        // Same lazy rule as getRequiredUpdates: never null to callers, and the field stays null
        // until first access.
        if (workshops == null) {
            workshops = new ArrayList<String>();
        }
        return this.workshops;
    }

    /**
     * Ruft den Wert der instruction-Eigenschaft ab.
     * 
     * @return
     *     possible object is
     *     {@link UpdateInstructionType }
     *     
     */
    public UpdateInstructionType getInstruction() {
        return instruction;
    }

    /**
     * Legt den Wert der instruction-Eigenschaft fest.
     * 
     * @param value
     *     allowed object is
     *     {@link UpdateInstructionType }
     *     
     */
    public void setInstruction(UpdateInstructionType value) {
        this.instruction = value;
    }

    /**
     * Ruft den Wert der launcher-Eigenschaft ab.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getLauncher() {
        return launcher;
    }

    /**
     * Legt den Wert der launcher-Eigenschaft fest.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setLauncher(String value) {
        this.launcher = value;
    }

    /**
     * Ruft den Wert der properties-Eigenschaft ab.
     * 
     * @return
     *     possible object is
     *     {@link UpdatePropertiesType }
     *     
     */
    public UpdatePropertiesType getProperties() {
        return properties;
    }

    /**
     * Legt den Wert der properties-Eigenschaft fest.
     * 
     * @param value
     *     allowed object is
     *     {@link UpdatePropertiesType }
     *     
     */
    public void setProperties(UpdatePropertiesType value) {
        this.properties = value;
    }

    /**
     * Ruft den Wert der created-Eigenschaft ab.
     * 
     * @return
     *     possible object is
     *     {@link XMLGregorianCalendar }
     *     
     */
    public XMLGregorianCalendar getCreated() {
        return created;
    }

    /**
     * Legt den Wert der created-Eigenschaft fest.
     * 
     * @param value
     *     allowed object is
     *     {@link XMLGregorianCalendar }
     *     
     */
    public void setCreated(XMLGregorianCalendar value) {
        this.created = value;
    }

    /**
     * Ruft den Wert der modified-Eigenschaft ab.
     * 
     * @return
     *     possible object is
     *     {@link XMLGregorianCalendar }
     *     
     */
    public XMLGregorianCalendar getModified() {
        return modified;
    }

    /**
     * Legt den Wert der modified-Eigenschaft fest.
     * 
     * @param value
     *     allowed object is
     *     {@link XMLGregorianCalendar }
     *     
     */
    public void setModified(XMLGregorianCalendar value) {
        this.modified = value;
    }

    /**
     * Ruft den Wert der packageCount-Eigenschaft ab.
     * 
     * @return
     *     possible object is
     *     {@link Integer }
     *     
     */
    public Integer getPackageCount() {
        // May return null when package-count was absent.
        return packageCount;
    }

    /**
     * Legt den Wert der packageCount-Eigenschaft fest.
     * 
     * @param value
     *     allowed object is
     *     {@link Integer }
     *     
     */
    public void setPackageCount(Integer value) {
        this.packageCount = value;
    }

    /**
     * Ruft den Wert der checksum-Eigenschaft ab.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getChecksum() {
        return checksum;
    }

    /**
     * Legt den Wert der checksum-Eigenschaft fest.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setChecksum(String value) {
        this.checksum = value;
    }

    /**
     * Ruft den Wert der cleanRequired-Eigenschaft ab.
     * 
     */
    public boolean isCleanRequired() {
        return cleanRequired;
    }

    /**
     * Legt den Wert der cleanRequired-Eigenschaft fest.
     * 
     */
    public void setCleanRequired(boolean value) {
        this.cleanRequired = value;
    }

    /**
     * Ruft den Wert der jreIncluded-Eigenschaft ab.
     * 
     */
    public boolean isJreIncluded() {
        return jreIncluded;
    }

    /**
     * Legt den Wert der jreIncluded-Eigenschaft fest.
     * 
     */
    public void setJreIncluded(boolean value) {
        this.jreIncluded = value;
    }

    /**
     * Ruft den Wert der forceOverwriteJRE-Eigenschaft ab.
     * 
     */
    public boolean isForceOverwriteJRE() {
        return forceOverwriteJRE;
    }

    /**
     * Legt den Wert der forceOverwriteJRE-Eigenschaft fest.
     * 
     */
    public void setForceOverwriteJRE(boolean value) {
        this.forceOverwriteJRE = value;
    }


    /**
     * <p>Java-Klasse fuer anonymous complex type.
     * 
     * <p>Das folgende Schemafragment gibt den erwarteten Content an, der in dieser Klasse enthalten ist.
     * 
     * <pre>
     * &lt;complexType>
     *   &lt;complexContent>
     *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
     *       &lt;sequence>
     *         &lt;element name="translation" maxOccurs="unbounded">
     *           &lt;complexType>
     *             &lt;complexContent>
     *               &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
     *                 &lt;sequence>
     *                   &lt;element name="description" type="{http://www.w3.org/2001/XMLSchema}string"/>
     *                 &lt;/sequence>
     *                 &lt;attribute name="lang" type="{http://www.w3.org/2001/XMLSchema}string" />
     *               &lt;/restriction>
     *             &lt;/complexContent>
     *           &lt;/complexType>
     *         &lt;/element>
     *       &lt;/sequence>
     *     &lt;/restriction>
     *   &lt;/complexContent>
     * &lt;/complexType>
     * </pre>
     * 
     * 
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {
        "translation"
    })
    public static class Translations {

        // Not checked on unmarshal: an empty translations element leaves this null, and the getter
        // then returns an empty list.
        @XmlElement(required = true)
        protected List<UpdateDescriptorType.Translations.Translation> translation;

        /**
         * Gets the value of the translation property.
         * 
         * <p>
         * This accessor method returns a reference to the live list,
         * not a snapshot. Therefore any modification you make to the
         * returned list will be present inside the JAXB object.
         * This is why there is not a <CODE>set</CODE> method for the translation property.
         * 
         * <p>
         * For example, to add a new item, do as follows:
         * <pre>
         *    getTranslation().add(newItem);
         * </pre>
         * 
         * 
         * <p>
         * Objects of the following type(s) are allowed in the list
         * {@link UpdateDescriptorType.Translations.Translation }
         * 
         * 
         */
        public List<UpdateDescriptorType.Translations.Translation> getTranslation() {
            // Creates the list on first access; entries are added through the returned list.
            if (translation == null) {
                translation = new ArrayList<UpdateDescriptorType.Translations.Translation>();
            }
            return this.translation;
        }


        /**
         * <p>Java-Klasse fuer anonymous complex type.
         * 
         * <p>Das folgende Schemafragment gibt den erwarteten Content an, der in dieser Klasse enthalten ist.
         * 
         * <pre>
         * &lt;complexType>
         *   &lt;complexContent>
         *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
         *       &lt;sequence>
         *         &lt;element name="description" type="{http://www.w3.org/2001/XMLSchema}string"/>
         *       &lt;/sequence>
         *       &lt;attribute name="lang" type="{http://www.w3.org/2001/XMLSchema}string" />
         *     &lt;/restriction>
         *   &lt;/complexContent>
         * &lt;/complexType>
         * </pre>
         * 
         * 
         */
        @XmlAccessorType(XmlAccessType.FIELD)
        @XmlType(name = "", propOrder = {
            "description"
        })
        public static class Translation {

            // Each translation has its own description, separate from the outer descriptor's.
            @XmlElement(required = true)
            protected String description;
            // An attribute, not an element. It is optional, so null when lang is absent. The text
            // is not checked against any code list.
            @XmlAttribute(name = "lang")
            protected String lang;

            /**
             * Ruft den Wert der description-Eigenschaft ab.
             * 
             * @return
             *     possible object is
             *     {@link String }
             *     
             */
            public String getDescription() {
                return description;
            }

            /**
             * Legt den Wert der description-Eigenschaft fest.
             * 
             * @param value
             *     allowed object is
             *     {@link String }
             *     
             */
            public void setDescription(String value) {
                this.description = value;
            }

            /**
             * Ruft den Wert der lang-Eigenschaft ab.
             * 
             * @return
             *     possible object is
             *     {@link String }
             *     
             */
            public String getLang() {
                return lang;
            }

            /**
             * Legt den Wert der lang-Eigenschaft fest.
             * 
             * @param value
             *     allowed object is
             *     {@link String }
             *     
             */
            public void setLang(String value) {
                this.lang = value;
            }

        }

    }

}
