/**
 * Puts every XML element of this package's JAXB classes, nested ones included, in one namespace.
 */
@XmlSchema(namespace = "http://webservices.licensing.example/LicenseRequestService", elementFormDefault = XmlNsForm.QUALIFIED)
package de.daldeto.pshare.license.xml.resetcode.response;

import javax.xml.bind.annotation.XmlNsForm;
import javax.xml.bind.annotation.XmlSchema;
