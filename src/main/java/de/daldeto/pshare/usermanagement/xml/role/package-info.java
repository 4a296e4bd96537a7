/**
 * Puts this package's JAXB bindings in the role namespace with qualified elements.
 */
@XmlSchema(namespace = "http://daldeto.de/distenv/role", elementFormDefault = XmlNsForm.QUALIFIED)
package de.daldeto.pshare.usermanagement.xml.role;

import javax.xml.bind.annotation.XmlNsForm;
import javax.xml.bind.annotation.XmlSchema;
