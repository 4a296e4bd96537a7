package de.daldeto.distributionserver.upload.service.xml.workshops;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for WorkshopType complex type.
 * 
 * <p>
 * The following schema fragment specifies the expected content contained within
 * this class.
 * 
 * <pre>
 * &lt;complexType name="WorkshopType">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="id" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="name" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="country" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="country-alpha3-code" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="address" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="group" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="tag" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="location" type="{http://daldeto.de/distenv/workshop-list}LocationType" minOccurs="0"/>
 *         &lt;element name="inactive" type="{http://www.w3.org/2001/XMLSchema}boolean"/>
 *         &lt;element name="customerId" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "WorkshopType", propOrder = { "id", "name", "country",
        "countryAlpha3Code", "address", "group", "tag", "location",
        "inactive", "customerId" })
public class WorkshopType {

    /**
     * 
     * Id of the workshop.
     */
    @XmlElement(required = true)
    protected String id;
    /**
     * 
     * Name of the workshop.
     */
    @XmlElement(required = true)
    protected String name;
    /**
     * 
     * Country of the workshop.
     */
    protected String country;
    /**
     * 
     * Country alpha 3 code of the workshop.
     */
    @XmlElement(name = "country-alpha3-code")
    protected String countryAlpha3Code;
    /**
     * 
     * Address of the workshop.
     */
    protected String address;
    /**
     * 
     * Group of the workshop.
     */
    protected String group;
    /**
     * 
     * Tag of the workshop.
     */
    protected String tag;
    /**
     * 
     * Location of the workshop.
     */
    protected LocationType location;
    /**
     * 
     * Whether the workshop is inactive.
     */
    protected boolean inactive;
    /**
     * 
     * Customer id of the workshop.
     */
    protected String customerId;

    /**
     * Gets the value of the id property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getId() {
        // Null until set or unmarshalled. The schema marks id as required, but this getter does
        // not check it.
        return id;
    }

    /**
     * Sets the value of the id property.
     * 
     * @param value
     *            allowed object is {@link String }
     * 
     */
    public void setId(final String value) {
        // Accepts null. Nothing here enforces that id is required.
        id = value;
    }

    /**
     * Gets the value of the name property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getName() {
        // Null until set or unmarshalled, even though the schema requires a name.
        return name;
    }

    /**
     * Sets the value of the name property.
     * 
     * @param value
     *            allowed object is {@link String }
     * 
     */
    public void setName(final String value) {
        // Accepts null. Nothing here enforces that name is required.
        name = value;
    }

    /**
     * Gets the value of the country property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getCountry() {
        // Optional. Null means the country element is left out.
        return country;
    }

    /**
     * Sets the value of the country property.
     * 
     * @param value
     *            allowed object is {@link String }
     * 
     */
    public void setCountry(final String value) {
        country = value;
    }

    /**
     * Gets the value of the countryAlpha3Code property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getCountryAlpha3Code() {
        // Maps to the country-alpha3-code element. It is free text, and nothing here checks its
        // length or format.
        return countryAlpha3Code;
    }

    /**
     * Sets the value of the countryAlpha3Code property.
     * 
     * @param value
     *            allowed object is {@link String }
     * 
     */
    public void setCountryAlpha3Code(final String value) {
        // Accepts any string, including null, which leaves the optional element out.
        countryAlpha3Code = value;
    }

    /**
     * Gets the value of the address property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getAddress() {
        return address;
    }

    /**
     * Sets the value of the address property.
     * 
     * @param value
     *            allowed object is {@link String }
     * 
     */
    public void setAddress(final String value) {
        address = value;
    }

    /**
     * Gets the value of the group property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getGroup() {
        // Plain text. It is not linked to the WorkshopGroupType entries of the list.
        return group;
    }

    /**
     * Sets the value of the group property.
     * 
     * @param value
     *            allowed object is {@link String }
     * 
     */
    public void setGroup(final String value) {
        group = value;
    }

    /**
     * Gets the value of the tag property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getTag() {
        return tag;
    }

    /**
     * Sets the value of the tag property.
     * 
     * @param value
     *            allowed object is {@link String }
     * 
     */
    public void setTag(final String value) {
        tag = value;
    }

    /**
     * Gets the value of the location property.
     * 
     * @return possible object is {@link LocationType }
     * 
     */
    public LocationType getLocation() {
        // Optional nested LocationType. Null leaves the location element out.
        return location;
    }

    /**
     * Sets the value of the location property.
     * 
     * @param value
     *            allowed object is {@link LocationType }
     * 
     */
    public void setLocation(final LocationType value) {
        location = value;
    }

    /**
     * Gets the value of the inactive property.
     * 
     */
    public boolean isInactive() {
        // This is a primitive, so a new instance reports false. A value that was never set looks
        // the same as an active workshop.
        return inactive;
    }

    /**
     * Sets the value of the inactive property.
     * 
     */
    public void setInactive(final boolean value) {
        // Because the field is primitive, inactive is always marshalled and can never be left out.
        inactive = value;
    }

    /**
     * Gets the value of the customerId property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getCustomerId() {
        // Optional, and last in propOrder. Null leaves the customerId element out.
        return customerId;
    }

    /**
     * Sets the value of the customerId property.
     * 
     * @param value
     *            allowed object is {@link String }
     * 
     */
    public void setCustomerId(final String value) {
        customerId = value;
    }

}
