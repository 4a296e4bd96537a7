package de.daldeto.pshare.usermanagement.xml.user;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlElementDecl;
import javax.xml.bind.annotation.XmlRegistry;
import javax.xml.namespace.QName;

/**
 * This object contains factory methods for each Java content interface and Java
 * element interface generated in the de.daldeto.pshare.usermanagement.xml.user package.
 * <p>An ObjectFactory allows you to programatically construct new instances of the Java representation for XML content. The Java representation of XML content can consist of schema derived interfaces and classes
 * representing the binding of schema type definitions, element declarations and model groups.  Factory methods for each of these are provided in this class.
 */
@XmlRegistry
public class ObjectFactory {

    /**
     * Name of the global "users" element in the user namespace, used by createUsers to wrap a
     * USERS value.
     */
    private final static QName _Users_QNAME = new QName(
            "http://daldeto.de/distenv/user", "users");

    /**
     * Create a new ObjectFactory that can be used to create new instances
     * of schema derived classes for package: de.daldeto.pshare.usermanagement.xml.user
     *
     */
    public ObjectFactory() {
    }

    /**
     * Create an instance of {@link FILEATTACHMENT }
     *
     * @return A new instance
     */
    public FILEATTACHMENT createFILEATTACHMENT() {
        // JAXB finds this factory through @XmlRegistry, and a context built from this package
        // learns its classes through these create methods.
        return new FILEATTACHMENT();
    }

    /**
     * Create an instance of {@link FILEATTACHMENTS }
     *
     * @return A new instance
     */
    public FILEATTACHMENTS createFILEATTACHMENTS() {
        return new FILEATTACHMENTS();
    }

    /**
     * Create an instance of {@link USERPROPERTIES }
     *
     * @return A new instance
     */
    public USERPROPERTIES createUSERPROPERTIES() {
        return new USERPROPERTIES();
    }

    /**
     * Create an instance of {@link GROUP }
     *
     * @return A new instance
     */
    public GROUP createGROUP() {
        return new GROUP();
    }

    /**
     * Create an instance of {@link WORKSHOP }
     *
     * @return A new instance
     */
    public WORKSHOP createWORKSHOP() {
        return new WORKSHOP();
    }

    /**
     * Create an instance of {@link ROLEREF }
     *
     * @return A new instance
     */
    public ROLEREF createROLEREF() {
    	return new ROLEREF();
    }

    /**
     * Create an instance of {@link TECHNICIAN }
     *
     * @return a new instance
     */
    public TECHNICIAN createTECHNICIAN() {
        return new TECHNICIAN();
    }

    /**
     * Create an instance of {@link ACCOUNT }
     *
     * @return A new instance
     */
    public ACCOUNT createACCOUNT() {
        return new ACCOUNT();
    }

    /**
     * Create an instance of {@link USERS }
     *
     * @return A new instance
     */
    public USERS createUSERS() {
        return new USERS();
    }

    /**
     * Create an instance of {@link USERPROPERTY }
     *
     * @return A new instance
     */
    public USERPROPERTY createUSERPROPERTY() {
        return new USERPROPERTY();
    }

    /**
     * Create an instance of {@link GROUPREF }
     *
     * @return A new instance
     */
    public GROUPREF createGROUPREF() {
    	return new GROUPREF();
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link USERS }{@code >}
     *
     * @param value User value
     * @return a new instance
     */
    @XmlElementDecl(namespace = "http://daldeto.de/distenv/user", name = "users")
    public JAXBElement<USERS> createUsers(USERS value) {
        // A null scope makes "users" a global element. This annotated method is what puts that
        // element name into the context.
        return new JAXBElement<USERS>(_Users_QNAME, USERS.class, null, value);
    }

}
