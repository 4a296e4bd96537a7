/**
 * Puts this package's JAXB bindings in the license namespace with qualified elements.
 */
@XmlSchema(namespace = "http://daldeto.de/distenv/license", elementFormDefault = XmlNsForm.QUALIFIED)
package de.daldeto.pshare.usermanagement.xml.license;

import javax.xml.bind.annotation.XmlNsForm;
import javax.xml.bind.annotation.XmlSchema;
