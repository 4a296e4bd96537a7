/*
 * Names a group of updates by a required name and oid. Its members are listed as repeated
 * update-ref elements, each holding an oid and a path.
 */
package de.daldeto.distributionserver.upload.service.xml.update_catalog;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "UpdateGroupType", propOrder = {
	"name",
	"oid",
	"updateRef"
})
public class UpdateGroupType {

	@XmlElement(required = true)
	protected String name;
	@XmlElement(required = true)
	protected String oid;
	@XmlElement(name = "update-ref")
	protected List<ApplicationGroupUpdateRefType> updateRef;

	public String getName() {
		return name;
	}

	public void setName(String value) {
		this.name = value;
	}

	public String getOid() {
		return oid;
	}

	public void setOid(String value) {
		this.oid = value;
	}

	// Creates the list on first call and returns it live, with no setter, so members are added
	// through it. An empty group writes no update-ref elements.
	public List<ApplicationGroupUpdateRefType> getUpdateRef() {
		if (updateRef == null) {
			updateRef = new ArrayList<ApplicationGroupUpdateRefType>();
		}
		return this.updateRef;
	}

}
