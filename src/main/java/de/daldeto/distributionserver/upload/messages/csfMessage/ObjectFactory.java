/*
 * JAXB registry for the csfMessage binding, letting a JAXBContext built from this package name
 * find CsfMessage and its nested Values; both factory methods return new, empty instances.
 */
package de.daldeto.distributionserver.upload.messages.csfMessage;

import javax.xml.bind.annotation.XmlRegistry;

@XmlRegistry
public class ObjectFactory {

	/**
	 * Create a new ObjectFactory that can be used to create new instances of
	 * schema derived classes for package: de.daldeto.distributionserver.upload.messages.csfMessage
	 * 
	 */
	public ObjectFactory() {
	}

	/**
	 * Create an instance of {@link CsfMessage }
	 * 
	 */
	public CsfMessage createCsfMessage() {
		return new CsfMessage();
	}

	/**
	 * Create an instance of {@link CsfMessage.Values }
	 * 
	 */
	public CsfMessage.Values createCsfMessageValues() {
		return new CsfMessage.Values();
	}

}
