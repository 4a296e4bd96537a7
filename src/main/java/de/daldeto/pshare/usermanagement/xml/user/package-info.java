/**
 * Puts the elements of this package in the user namespace, with local elements
 * namespace-qualified.
 */
@XmlSchema(namespace = "http://daldeto.de/distenv/user", elementFormDefault = XmlNsForm.QUALIFIED)
package de.daldeto.pshare.usermanagement.xml.user;

import javax.xml.bind.annotation.XmlNsForm;
import javax.xml.bind.annotation.XmlSchema;
