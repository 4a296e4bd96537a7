/**
 * Places this package's XML elements in the customer namespace, with local elements
 * namespace-qualified.
 */
@XmlSchema(namespace = "http://daldeto.de/distenv/customer", elementFormDefault = XmlNsForm.QUALIFIED)
package de.daldeto.pshare.usermanagement.xml.customer;

import javax.xml.bind.annotation.XmlNsForm;
import javax.xml.bind.annotation.XmlSchema;
