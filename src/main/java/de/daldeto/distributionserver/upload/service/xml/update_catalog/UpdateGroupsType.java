/*
 * Collects the repeated update-group elements of the catalog into one list.
 */
package de.daldeto.distributionserver.upload.service.xml.update_catalog;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "UpdateGroupsType", propOrder = {
	"updateGroup"
})
public class UpdateGroupsType {

	@XmlElement(name = "update-group")
	protected List<UpdateGroupType> updateGroup;

	// Creates the list on first call and returns the live list, so groups are added through it
	// rather than through a setter.
	public List<UpdateGroupType> getUpdateGroup() {
		if (updateGroup == null) {
			updateGroup = new ArrayList<UpdateGroupType>();
		}
		return this.updateGroup;
	}

}
