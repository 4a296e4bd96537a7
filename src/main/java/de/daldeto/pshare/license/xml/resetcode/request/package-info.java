/**
 * Puts every element mapped in this package into one namespace, locally qualified.
 */
@XmlSchema(namespace = "http://Webservices.licensing.example/LicenseRequestService", elementFormDefault = XmlNsForm.QUALIFIED)
package de.daldeto.pshare.license.xml.resetcode.request;

import javax.xml.bind.annotation.XmlNsForm;
import javax.xml.bind.annotation.XmlSchema;
