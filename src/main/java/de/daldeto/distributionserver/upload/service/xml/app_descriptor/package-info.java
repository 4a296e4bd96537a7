/**
 * Binds this package's schema types and global elements to the app-descriptor namespace.
 */
@XmlSchema(namespace = "http://daldeto.de/distenv/app-descriptor")
package de.daldeto.distributionserver.upload.service.xml.app_descriptor;

import javax.xml.bind.annotation.XmlSchema;
