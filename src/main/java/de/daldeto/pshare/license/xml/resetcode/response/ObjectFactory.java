package de.daldeto.pshare.license.xml.resetcode.response;

import javax.xml.bind.annotation.XmlRegistry;

/**
 * This object contains factory methods for each Java content interface and Java
 * element interface generated in this package.
 * <p>
 * An ObjectFactory allows you to programatically construct new instances of the
 * Java representation for XML content. The Java representation of XML content
 * can consist of schema derived interfaces and classes representing the binding
 * of schema type definitions, element declarations and model groups. Factory
 * methods for each of these are provided in this class.
 * 
 */
@XmlRegistry
public class ObjectFactory {

	/**
	 * Create a new ObjectFactory that can be used to create new instances of schema derived classes for this
	 * package.
	 * 
	 */
	public ObjectFactory() {
	}

	/**
	 * Create an instance of
	 * {@link LicenseResponseContainer.LicenseResponse.LicenseRequest }
	 * 
	 */
	public LicenseResponseContainer.LicenseResponse.LicenseRequest createLicenseResponseContainerLicenseResponseLicenseRequest() {
		// Each call returns a fresh instance with every field null; nothing is pre-filled.
		return new LicenseResponseContainer.LicenseResponse.LicenseRequest();
	}

	/**
	 * Create an instance of {@link LicenseResponseContainer }
	 * 
	 */
	public LicenseResponseContainer createLicenseResponseContainer() {
		// JAXBContext.newInstance with this package name locates this @XmlRegistry class. Its
		// factory methods are how the classes of this package become known to that context.
		return new LicenseResponseContainer();
	}

	/**
	 * Create an instance of {@link LicenseResponseContainer.LicenseResponse }
	 * 
	 */
	public LicenseResponseContainer.LicenseResponse createLicenseResponseContainerLicenseResponse() {
		return new LicenseResponseContainer.LicenseResponse();
	}

}
