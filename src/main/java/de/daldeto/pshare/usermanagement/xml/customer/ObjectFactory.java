package de.daldeto.pshare.usermanagement.xml.customer;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlElementDecl;
import javax.xml.bind.annotation.XmlRegistry;
import javax.xml.namespace.QName;

/**
 * customer包的JAXB对象工厂.
 */
@XmlRegistry
public class ObjectFactory {

    private final static QName _Customers_QNAME = new QName("http://daldeto.de/distenv/customer", "customers");

    /**
     * Create a new ObjectFactory that can be used to create new instances of schema derived classes for package: de.daldeto.pshare.usermanagement.xml.customer
     *
     */
    public ObjectFactory() {
    }

    /**
     * Create an instance of {@link CUSTOMERS }
     *
     */
    public CUSTOMERS createCUSTOMERS() {
        return new CUSTOMERS();
    }

    /**
     * Create an instance of {@link CUSTOMER }
     *
     */
    public CUSTOMER createCUSTOMER() {
        return new CUSTOMER();
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link CUSTOMERS }{@code >}}
     *
     */
    @XmlElementDecl(namespace = "http://daldeto.de/distenv/customer", name = "customers")
    public JAXBElement<CUSTOMERS> createCustomers(CUSTOMERS value) {
        // The null scope declares "customers" as a global element.
        return new JAXBElement<CUSTOMERS>(_Customers_QNAME, CUSTOMERS.class, null, value);
    }

}
