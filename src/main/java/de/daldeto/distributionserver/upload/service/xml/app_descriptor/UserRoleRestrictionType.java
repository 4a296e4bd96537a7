/*
 * Pairs a role name with the kind of restriction applied to it. They are written as role-name and
 * restriction-kind elements, in that order.
 */
package de.daldeto.distributionserver.upload.service.xml.app_descriptor;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "UserRoleRestrictionType", propOrder = {
	"roleName",
	"restrictionKind"
})
public class UserRoleRestrictionType {

	@XmlElement(name = "role-name", required = true)
	protected String roleName;
	// Holds a RestrictionKindType, so the XML text is expected to be one of the three values that
	// enum declares.
	@XmlElement(name = "restriction-kind", required = true)
	protected RestrictionKindType restrictionKind;

	public String getRoleName() {
		return roleName;
	}

	public void setRoleName(String value) {
		this.roleName = value;
	}

	public RestrictionKindType getRestrictionKind() {
		return restrictionKind;
	}

	public void setRestrictionKind(RestrictionKindType value) {
		this.restrictionKind = value;
	}

}
