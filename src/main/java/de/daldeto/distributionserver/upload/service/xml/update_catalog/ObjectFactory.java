/*
 * Registers the update-catalog classes with JAXB through one create method per type. It also
 * declares update-catalog as the global element whose content is an UpdateCatalogType.
 */
package de.daldeto.distributionserver.upload.service.xml.update_catalog;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlElementDecl;
import javax.xml.bind.annotation.XmlRegistry;
import javax.xml.namespace.QName;

@XmlRegistry
public class ObjectFactory {

	private final static QName _UpdateCatalog_QNAME = new QName("http://daldeto.de/distenv/update-catalog", "update-catalog");

	public ObjectFactory() {
	}

	public UpdateCatalogType createUpdateCatalogType() {
		return new UpdateCatalogType();
	}

	public ApplicationRefType createApplicationRefType() {
		return new ApplicationRefType();
	}

	public LatestUpdateRefType createLatestUpdateRefType() {
		return new LatestUpdateRefType();
	}

	public ApplicationGroupUpdateRefType createApplicationGroupUpdateRefType() {
		return new ApplicationGroupUpdateRefType();
	}

	public UpdateGroupType createUpdateGroupType() {
		return new UpdateGroupType();
	}

	public DependentUpdateRefType createDependentUpdateRefType() {
		return new DependentUpdateRefType();
	}

	public UpdateGroupsType createUpdateGroupsType() {
		return new UpdateGroupsType();
	}

	@XmlElementDecl(namespace = "http://daldeto.de/distenv/update-catalog", name = "update-catalog")
	public JAXBElement<UpdateCatalogType> createUpdateCatalog(UpdateCatalogType value) {
		return new JAXBElement<UpdateCatalogType>(_UpdateCatalog_QNAME, UpdateCatalogType.class, null, value);
	}

}
