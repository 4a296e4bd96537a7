/**
 * Binds this package's schema types and global elements to the update-catalog namespace.
 */
@XmlSchema(namespace = "http://daldeto.de/distenv/update-catalog")
package de.daldeto.distributionserver.upload.service.xml.update_catalog;

import javax.xml.bind.annotation.XmlSchema;
