/*
 * Names one version that a latest version depends on, by required oid and path.
 * LatestUpdateRefType holds a list of these.
 */
package de.daldeto.distributionserver.upload.service.xml.update_catalog;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "DependentUpdateRefType", propOrder = {
	"oid",
	"path"
})
public class DependentUpdateRefType {

	// Each value is written as its own element, oid first and then path, as set by propOrder.
	@XmlElement(required = true)
	protected String oid;
	@XmlElement(required = true)
	protected String path;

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

}
