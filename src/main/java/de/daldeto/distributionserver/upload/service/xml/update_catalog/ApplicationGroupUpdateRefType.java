/*
 * Refers to one member of an update group by its required oid and path, written as two elements in
 * that order.
 */
package de.daldeto.distributionserver.upload.service.xml.update_catalog;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Field access with propOrder fixes the output as oid then path. Any new field must also be added
 * to propOrder.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ApplicationGroupUpdateRefType", propOrder = {
	"oid",
	"path"
})
public class ApplicationGroupUpdateRefType {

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
