/*
 * JAXB binding for a serverMessages document: the root holds an ordered list of serverMessage
 * elements, each with an id, a Recipients block, a request name, a telegram and create and valid
 * times, all kept as plain strings. Field access means JAXB reads and writes the protected fields
 * directly, so the getters and setters serve application code and add no conversion. Lists are
 * created lazily by their getters and returned live, so callers fill a message by adding to
 * getServerMessage() and getRecipient() rather than assigning a list.
 */
package de.daldeto.distributionserver.upload.messages;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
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
 *         &lt;element ref="{}serverMessage" maxOccurs="unbounded"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "serverMessage" })
@XmlRootElement(name = "serverMessages")
public class ServerMessages {

	// required=true is recorded in the binding, but an unmarshaller without a schema set does not
	// enforce it, so after reading a document with no serverMessage elements this field stays null
	// until the getter replaces it with an empty list.
	@XmlElement(required = true)
	protected List<ServerMessage> serverMessage;

	/**
	 * Gets the value of the serverMessage property.
	 * 
	 * <p>
	 * This accessor method returns a reference to the live list, not a
	 * snapshot. Therefore any modification you make to the returned list will
	 * be present inside the JAXB object. This is why there is not a
	 * <CODE>set</CODE> method for the serverMessage property.
	 * 
	 * <p>
	 * For example, to add a new item, do as follows:
	 * 
	 * <pre>
	 * getServerMessage().add(newItem);
	 * </pre>
	 * 
	 * 
	 * <p>
	 * Objects of the following type(s) are allowed in the list
	 * {@link ServerMessages.ServerMessage }
	 * 
	 * 
	 * @return The value of the serverMessage property.
	 */
	public List<ServerMessage> getServerMessage() {
		// The getter never returns null: a fresh object, or one read from a document without
		// entries, gets a new empty ArrayList that is stored, so later additions appear in the
		// marshalled output.
		if (serverMessage == null) {
			serverMessage = new ArrayList<ServerMessage>();
		}
		return this.serverMessage;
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
	 *         &lt;element ref="{}id"/>
	 *         &lt;element ref="{}recipients"/>
	 *         &lt;element ref="{}requestname"/>
	 *         &lt;element ref="{}telegram"/>
	 *         &lt;element ref="{}createTime"/>
	 *         &lt;element ref="{}validTime"/>
	 *       &lt;/sequence>
	 *     &lt;/restriction>
	 *   &lt;/complexContent>
	 * &lt;/complexType>
	 * </pre>
	 * 
	 * 
	 */
	@XmlAccessorType(XmlAccessType.FIELD)
	@XmlType(name = "", propOrder = { "id", "recipients", "requestname", "telegram", "createTime", "validTime" })
	public static class ServerMessage {

		// Each element is named after its field; the propOrder above fixes the written sequence
		// id, recipients, requestname, telegram, createTime, validTime.
		@XmlElement(required = true)
		protected String id;
		// Unlike the lists, recipients is not created lazily: getRecipients() returns null until
		// setRecipients() is called or a recipients element is read, so a caller building a
		// message must create one first.
		@XmlElement(required = true)
		protected ServerMessages.ServerMessage.Recipients recipients;
		@XmlElement(required = true)
		protected String requestname;
		@XmlElement(required = true)
		protected String telegram;
		// Both times are stored as raw text; nothing here parses or checks their format, so
		// comparing createTime with validTime needs parsing elsewhere.
		@XmlElement(required = true)
		protected String createTime;
		@XmlElement(required = true)
		protected String validTime;

		/**
		 * Gets the value of the id property.
		 * 
		 * @return possible object is {@link String }
		 * 
		 */
		public String getId() {
			return this.id;
		}

		/**
		 * Sets the value of the id property.
		 * 
		 * @param value
		 *            allowed object is {@link String }
		 * 
		 */
		public void setId(String value) {
			this.id = value;
		}

		/**
		 * Gets the value of the recipients property.
		 * 
		 * @return possible object is {@link ServerMessages.ServerMessage.Recipients }
		 * 
		 */
		public ServerMessages.ServerMessage.Recipients getRecipients() {
			// Returns the stored object itself, so changes to its recipient list change this
			// message.
			return this.recipients;
		}

		/**
		 * Sets the value of the recipients property.
		 * 
		 * @param value
		 *            allowed object is {@link ServerMessages.ServerMessage.Recipients }
		 * 
		 */
		public void setRecipients(ServerMessages.ServerMessage.Recipients value) {
			this.recipients = value;
		}

		/**
		 * Gets the value of the requestname property.
		 * 
		 * @return possible object is {@link String }
		 * 
		 */
		public String getRequestname() {
			return this.requestname;
		}

		/**
		 * Sets the value of the requestname property.
		 * 
		 * @param value
		 *            allowed object is {@link String }
		 * 
		 */
		public void setRequestname(String value) {
			this.requestname = value;
		}

		/**
		 * Gets the value of the telegram property.
		 * 
		 * @return possible object is {@link String }
		 * 
		 */
		public String getTelegram() {
			return this.telegram;
		}

		/**
		 * Sets the value of the telegram property.
		 * 
		 * @param value
		 *            allowed object is {@link String }
		 * 
		 */
		public void setTelegram(String value) {
			this.telegram = value;
		}

		/**
		 * Gets the value of the createTime property.
		 * 
		 * @return possible object is {@link String }
		 * 
		 */
		public String getCreateTime() {
			return this.createTime;
		}

		/**
		 * Sets the value of the createTime property.
		 * 
		 * @param value
		 *            allowed object is {@link String }
		 * 
		 */
		public void setCreateTime(String value) {
			this.createTime = value;
		}

		/**
		 * Gets the value of the validTime property.
		 * 
		 * @return possible object is {@link String }
		 * 
		 */
		public String getValidTime() {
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
		 * <p>
		 * Java class for anonymous complex type.
		 * 
		 * The following schema fragment specifies the expected content
		 * contained within this class.
		 * 
		 * <pre>
		 * &lt;complexType>
		 *   &lt;complexContent>
		 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
		 *       &lt;sequence>
		 *         &lt;element ref="{}recipient" maxOccurs="unbounded" minOccurs="0"/>
		 *       &lt;/sequence>
		 *       &lt;attribute name="type" use="required" type="{http://www.w3.org/2001/XMLSchema}token" />
		 *     &lt;/restriction>
		 *   &lt;/complexContent>
		 * &lt;/complexType>
		 * </pre>
		 * 
		 * 
		 */
		@XmlAccessorType(XmlAccessType.FIELD)
		@XmlType(name = "", propOrder = { "recipient" })
		public static class Recipients {

			// Without an annotation the list still maps, under field access, to repeated recipient
			// elements; an empty list writes none, matching minOccurs 0 in the schema above.
			protected List<String> recipient;
			// The schema declares type as a required token, but the field is a plain String with
			// no whitespace adapter, so the value is kept exactly as read and a missing attribute
			// gives null.
			@XmlAttribute(name = "type")
			protected String type;

			/**
			 * Gets the value of the recipient property.
			 * 
			 * <p>
			 * This accessor method returns a reference to the live list, not a
			 * snapshot. Therefore any modification you make to the returned
			 * list will be present inside the JAXB object. This is why there is
			 * not a <CODE>set</CODE> method for the recipient property.
			 * 
			 * <p>
			 * For example, to add a new item, do as follows:
			 * 
			 * <pre>
			 * getRecipient().add(newItem);
			 * </pre>
			 * 
			 * 
			 * <p>
			 * Objects of the following type(s) are allowed in the list
			 * {@link String }
			 * 
			 * 
			 * @return The value of the recipient property.
			 */
			public List<String> getRecipient() {
				// Same lazy creation as getServerMessage(): never null, and the returned list is
				// the stored one, so additions are marshalled.
				if (recipient == null) {
					recipient = new ArrayList<String>();
				}
				return this.recipient;
			}

			/**
			 * Gets the value of the type property.
			 * 
			 * @return possible object is {@link String }
			 * 
			 */
			public String getType() {
				return this.type;
			}

			/**
			 * Sets the value of the type property.
			 * 
			 * @param value
			 *            allowed object is {@link String }
			 * 
			 */
			public void setType(String value) {
				this.type = value;
			}

		}

	}

}
