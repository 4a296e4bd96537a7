/*
 * Registers the descriptor classes with JAXB through one create method per type. It also declares
 * application as a global element whose content is an ApplicationType.
 */
package de.daldeto.distributionserver.upload.service.xml.app_descriptor;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlElementDecl;
import javax.xml.bind.annotation.XmlRegistry;
import javax.xml.namespace.QName;

@XmlRegistry
public class ObjectFactory {

    private final static QName _Application_QNAME = new QName("http://daldeto.de/distenv/app-descriptor", "application");

    public ObjectFactory() {
    }

    public UpdateRefType createUpdateRefType() {
        return new UpdateRefType();
    }

    public ApplicationType createApplicationType() {
        return new ApplicationType();
    }

    public UserRoleRestrictionType createUserRoleRestrictionType() {
        return new UserRoleRestrictionType();
    }

    public UserRoleRestrictionsType createUserRoleRestrictionsType() {
        return new UserRoleRestrictionsType();
    }

    /**
     * Wraps the value under the application QName in the app-descriptor namespace. The null scope
     * marks the declaration as global, so the wrapper can be marshalled as the document root.
     */
    @XmlElementDecl(namespace = "http://daldeto.de/distenv/app-descriptor", name = "application")
    public JAXBElement<ApplicationType> createApplication(ApplicationType value) {
        return new JAXBElement<ApplicationType>(_Application_QNAME, ApplicationType.class, null, value);
    }

}
