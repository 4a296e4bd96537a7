package de.daldeto.pshare.processing.xml.ticket.tsp;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;
import javax.xml.datatype.XMLGregorianCalendar;

/**
 * <p>
 * Java class for anonymous complex type
 * 
 * <p>
 * The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType>
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element ref="{}UserID"/>
 *         &lt;element ref="{}Date"/>
 *         &lt;element ref="{}Subject"/>
 *         &lt;element ref="{}Description"/>
 *         &lt;element ref="{}TicketID" minOccurs="0"/>
 *         &lt;element ref="{}Attachments"/>
 *         &lt;element ref="{}CustomFields"/>
 *       &lt;/sequence>
 *       &lt;attribute name="version" use="required"/>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "userID", "date", "subject", "description", "ticketID", "attachments", "customFields" })
@XmlRootElement(name = "TSP")
public class TSP {

    // propOrder, not field order, fixes the element sequence on output. Renaming a field means
    // updating propOrder too, or context creation fails.
    @XmlElement(name = "UserID", required = true)
    protected String userID;
    // Marshalled as xs:dateTime. Undefined calendar fields, such as the timezone, are left out of
    // the written value.
    @XmlElement(name = "Date", required = true)
    @XmlSchemaType(name = "dateTime")
    protected XMLGregorianCalendar date;
    @XmlElement(name = "Subject", required = true)
    protected String subject;
    @XmlElement(name = "Description", required = true)
    protected String description;
    // This is the only optional element (minOccurs="0"). A null value is omitted on output, and
    // absent input leaves it null.
    @XmlElement(name = "TicketID")
    protected String ticketID;
    // Attachments and CustomFields are never created here. Their getters return null until a value
    // is set or unmarshalled, so callers must check.
    @XmlElement(name = "Attachments", required = true)
    protected Attachments attachments;
    @XmlElement(name = "CustomFields", required = true)
    protected CustomFields customFields;
    // The attribute name defaults to the field name, "version". Without schema validation, a
    // missing attribute unmarshals to null.
    @XmlAttribute(required = true)
    protected String version;

    /**
     * Gets the value of the userID property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getUserID() {
        return userID;
    }

    /**
     * Sets the value of the userID property.
     * 
     * @param value
     *            allowed object is {@link String }
     * 
     */
    public void setUserID(String value) {
        this.userID = value;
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
     * Gets the value of the subject property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getSubject() {
        return subject;
    }

    /**
     * Sets the value of the subject property.
     * 
     * @param value
     *            allowed object is {@link String }
     * 
     */
    public void setSubject(String value) {
        this.subject = value;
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
     * Gets the value of the ticketID property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getTicketID() {
        return ticketID;
    }

    /**
     * Sets the value of the ticketID property.
     * 
     * @param value
     *            allowed object is {@link String }
     * 
     */
    public void setTicketID(String value) {
        this.ticketID = value;
    }

    /**
     * Gets the value of the attachments property.
     * 
     * @return possible object is {@link Attachments }
     * 
     */
    public Attachments getAttachments() {
        return attachments;
    }

    /**
     * Sets the value of the attachments property.
     * 
     * @param value
     *            allowed object is {@link Attachments }
     * 
     */
    public void setAttachments(Attachments value) {
        this.attachments = value;
    }

    /**
     * Gets the value of the customFields property.
     * 
     * @return possible object is {@link CustomFields }
     * 
     */
    public CustomFields getCustomFields() {
        return customFields;
    }

    /**
     * Sets the value of the customFields property.
     * 
     * @param value
     *            allowed object is {@link CustomFields }
     * 
     */
    public void setCustomFields(CustomFields value) {
        this.customFields = value;
    }

    /**
     * Gets the value of the version property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getVersion() {
        return version;
    }

    /**
     * Sets the value of the version property.
     * 
     * @param value
     *            allowed object is {@link String }
     * 
     */
    public void setVersion(String value) {
        this.version = value;
    }

}
