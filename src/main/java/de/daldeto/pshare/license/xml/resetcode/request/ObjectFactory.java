/*
 * JAXB registry that creates the root container and its nested request type when this package is
 * bound.
 */
package de.daldeto.pshare.license.xml.resetcode.request;

import javax.xml.bind.annotation.XmlRegistry;

@XmlRegistry
public class ObjectFactory {

	public ObjectFactory() {
	}

	public LicenseRequestContainer createLicenseRequestContainer() {
		return new LicenseRequestContainer();
	}

	public LicenseRequestContainer.LicenseRequest createLicenseRequestContainerLicenseRequest() {
		return new LicenseRequestContainer.LicenseRequest();
	}

}
