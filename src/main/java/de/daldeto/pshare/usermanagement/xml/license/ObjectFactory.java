package de.daldeto.pshare.usermanagement.xml.license;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlElementDecl;
import javax.xml.bind.annotation.XmlRegistry;
import javax.xml.namespace.QName;

/**
 * This object contains factory methods for each Java content interface and Java
 * element interface generated in the de.daldeto.pshare.usermanagement.xml.license package.
 * <p>An ObjectFactory allows you to programatically construct new instances of the Java representation for XML content. The Java representation of XML content can consist of schema derived interfaces and classes
 * representing the binding of schema type definitions, element declarations and model groups.  Factory methods for each of these are provided in this class.
 */
@XmlRegistry
public class ObjectFactory {

    /**
     * Name of the global "licenses" element in the license namespace, used to wrap a LICENSES
     * value that must be marshalled under that name.
     */
    private final static QName _Licenses_QNAME = new QName(
            "http://daldeto.de/distenv/license", "licenses");

    /**
     * Create a new ObjectFactory that can be used to create new instances
     * of schema derived classes for package: de.daldeto.pshare.usermanagement.xml.license
     *
     */
    public ObjectFactory() {
    }

    /**
     * Create an instance of {@link LICENSES }
     *
     * @return a new instance
     */
    public LICENSES createLICENSES() {
        return new LICENSES();
    }

    /**
     * Create an instance of {@link LICENSE }
     *
     * @return a new instance
     */
    public LICENSE createLICENSE() {
        return new LICENSE();
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link LICENSES }{@code >}
     *
     * @param value The license value
     * @return a new instance
     */
    @XmlElementDecl(namespace = "http://daldeto.de/distenv/license", name = "licenses")
    public JAXBElement<LICENSES> createLicenses(LICENSES value) {
        // A null scope declares the element as global rather than local to another type. The
        // factory is found through @XmlRegistry, so this method is what puts "licenses" into the
        // context.
        return new JAXBElement<LICENSES>(_Licenses_QNAME, LICENSES.class, null, value);
    }

}
