package de.daldeto.pshare.usermanagement.xml.role;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlElementDecl;
import javax.xml.bind.annotation.XmlRegistry;
import javax.xml.namespace.QName;

/**
 * This object contains factory methods for each Java content interface and Java
 * element interface generated in the de.daldeto.pshare.usermanagement.xml.role package.
 * <p>An ObjectFactory allows you to programatically construct new instances of the Java representation for XML content. The Java representation of XML content can consist of schema derived interfaces and classes
 * representing the binding of schema type definitions, element declarations and model groups.  Factory methods for each of these are provided in this class.
 */
@XmlRegistry
public class ObjectFactory {

    /**
     * Name of the global "roles" element in the role namespace, used by createRoles to wrap a
     * ROLES value.
     */
    private final static QName _Roles_QNAME = new QName(
            "http://daldeto.de/distenv/role", "roles");

    /**
     * Create a new ObjectFactory that can be used to create new instances
     * of schema derived classes for package: de.daldeto.pshare.usermanagement.xml.role
     *
     */
    public ObjectFactory() {
    }

    /**
     * Create an instance of {@link ROLES }
     *
     * @return a new instance
     */
    public ROLES createROLES() {
        return new ROLES();
    }

    /**
     * Create an instance of {@link RIGHT }
     *
     * @return a new instance
     */
    public RIGHT createRIGHT() {
        return new RIGHT();
    }

    /**
     * Create an instance of {@link ROLE }
     *
     * @return a new instance
     */
    public ROLE createROLE() {
        return new ROLE();
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link ROLES }{@code >}
     *
     * @param value The value
     * @return a new instance
     */
    @XmlElementDecl(namespace = "http://daldeto.de/distenv/role", name = "roles")
    public JAXBElement<ROLES> createRoles(ROLES value) {
        // A null scope declares a global element. JAXB finds this factory through @XmlRegistry, so
        // this annotated method is what makes "roles" known to the context.
        return new JAXBElement<ROLES>(_Roles_QNAME, ROLES.class, null, value);
    }

}
