/**
 * Assigns one XML namespace to the JAXB schema for every type mapped in this package.
 */
@XmlSchema(namespace = "http://daldeto.de/distenv/update-descriptor")
package de.daldeto.distributionserver.upload.service.xml.update_descriptor;

import javax.xml.bind.annotation.XmlSchema;
