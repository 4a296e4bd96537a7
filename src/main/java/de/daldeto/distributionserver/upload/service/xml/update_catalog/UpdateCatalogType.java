/*
 * Holds a whole update catalog. It has a required version string, an optional timestamp, the list
 * of application references and an optional set of update groups, written in that order.
 */
package de.daldeto.distributionserver.upload.service.xml.update_catalog;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;
import javax.xml.datatype.XMLGregorianCalendar;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "UpdateCatalogType", propOrder = {
	"version",
	"date",
	"applicationRef",
	"updateGroups"
})
@XmlRootElement
public class UpdateCatalogType {

	@XmlElement(required = true)
	protected String version;
	@XmlSchemaType(name = "dateTime")
	protected XMLGregorianCalendar date;
	@XmlElement(name = "application-ref", required = true)
	protected List<ApplicationRefType> applicationRef;
	// Null when absent, because it is a plain field with a setter and no lazy creation.
	@XmlElement(name = "update-groups")
	protected UpdateGroupsType updateGroups;

	public String getVersion() {
		return version;
	}

	public void setVersion(String value) {
		this.version = value;
	}

	public XMLGregorianCalendar getDate() {
		return date;
	}

	public void setDate(XMLGregorianCalendar value) {
		this.date = value;
	}

	// Creates the list on first call and returns it live. There is no setter, so entries are added
	// through this list, and an empty list writes no application-ref elements.
	public List<ApplicationRefType> getApplicationRef() {
		if (applicationRef == null) {
			applicationRef = new ArrayList<ApplicationRefType>();
		}
		return this.applicationRef;
	}

	public UpdateGroupsType getUpdateGroups() {
		return updateGroups;
	}

	public void setUpdateGroups(UpdateGroupsType value) {
		this.updateGroups = value;
	}

}
