/**
 * Binds every schema-derived class in this package to the workspace XML namespace.
 */
@XmlSchema(namespace = "http://daldeto.de/distenv/workspace")
package de.daldeto.distributionserver.upload.service.xml.workspaces;

import javax.xml.bind.annotation.XmlSchema;
