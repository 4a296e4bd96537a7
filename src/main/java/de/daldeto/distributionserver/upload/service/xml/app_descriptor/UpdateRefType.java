/*
 * Points to one version of an application by oid and path, with optional version and architecture
 * strings. ApplicationType uses it for the latest version and for each listed version.
 */
package de.daldeto.distributionserver.upload.service.xml.app_descriptor;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "UpdateRefType", propOrder = {
	"version",
	"oid",
	"path",
	"architecture"
})
public class UpdateRefType {

	// version and architecture carry no @XmlElement, so they bind to elements of the same names
	// and stay null when absent.
	protected String version;
	@XmlElement(required = true)
	protected String oid;
	@XmlElement(required = true)
	protected String path;
	protected String architecture;

	public String getVersion() {
		return version;
	}

	public void setVersion(String value) {
		this.version = value;
	}

	public String getOid() {
		return oid;
	}

	public void setOid(String value) {
		this.oid = value;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String value) {
		this.path = value;
	}

	public String getArchitecture() {
		return architecture;
	}

	public void setArchitecture(String value) {
		this.architecture = value;
	}

}
