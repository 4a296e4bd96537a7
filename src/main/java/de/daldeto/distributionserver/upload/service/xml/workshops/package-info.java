/**
 * Binds every schema-derived class in this package to the workshop-list XML namespace.
 */
@XmlSchema(namespace = "http://daldeto.de/distenv/workshop-list")
package de.daldeto.distributionserver.upload.service.xml.workshops;

import javax.xml.bind.annotation.XmlSchema;
