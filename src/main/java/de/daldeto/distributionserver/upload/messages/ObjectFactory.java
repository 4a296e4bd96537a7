/*
 * JAXB registry for the serverMessages binding: a JAXBContext built from this package name finds
 * the classes through it, and each method returns a fresh, empty instance whose lists are created
 * lazily on first access.
 */
package de.daldeto.distributionserver.upload.messages;

import javax.xml.bind.annotation.XmlRegistry;

@XmlRegistry
public class ObjectFactory {

	/**
	 * Create a new ObjectFactory that can be used to create new instances of
	 * schema derived classes for package: de.daldeto.distributionserver.upload.messages
	 * 
	 */
	public ObjectFactory() {
	}

	/**
	 * Create an instance of {@link ServerMessages }
	 * 
	 */
	public ServerMessages createServerMessages() {
		return new ServerMessages();
	}

	/**
	 * Create an instance of {@link ServerMessages.ServerMessage }
	 * 
	 */
	public ServerMessages.ServerMessage createServerMessagesServerMessage() {
		return new ServerMessages.ServerMessage();
	}

	/**
	 * Create an instance of {@link ServerMessages.ServerMessage.Recipients }
	 * 
	 */
	public ServerMessages.ServerMessage.Recipients createServerMessagesServerMessageRecipients() {
		// The new Recipients has a null type attribute and no list until getRecipient() is first
		// called.
		return new ServerMessages.ServerMessage.Recipients();
	}

}
