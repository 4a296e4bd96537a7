package de.daldeto.distributionserver.upload.service.xml.workshops;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlElementDecl;
import javax.xml.bind.annotation.XmlRegistry;
import javax.xml.namespace.QName;

/**
 * This object contains factory methods for each Java content interface and Java
 * element interface generated in the
 * de.daldeto.distributionserver.upload.service.xml.workshops package.
 * <p>
 * An ObjectFactory allows you to programatically construct new instances of the
 * Java representation for XML content. The Java representation of XML content
 * can consist of schema derived interfaces and classes representing the binding
 * of schema type definitions, element declarations and model groups. Factory
 * methods for each of these are provided in this class.
 * 
 */
@XmlRegistry
public class ObjectFactory {

    private final static QName _WorkshopListType_QNAME = new QName("http://daldeto.de/distenv/workshop-list",
            "workshopListType");

    /**
     * Create a new ObjectFactory that can be used to create new instances of
     * schema derived classes for package: de.daldeto.distributionserver.upload
     * .service.xml.workshops
     * 
     */
    public ObjectFactory() {
    }

    /**
     * Create an instance of {@link WorkshopListType }
     * 
     */
    public WorkshopListType createWorkshopListType() {
        // Returns an empty instance. Its workshops list stays null until getWorkshops() is first
        // called, and workshopGroups stays null until it is set.
        return new WorkshopListType();
    }

    /**
     * Create an instance of {@link WorkshopGroupType }
     * 
     */
    public WorkshopGroupType createWorkshopGroupType() {
        return new WorkshopGroupType();
    }

    /**
     * Create an instance of {@link WorkshopGroupsType }
     * 
     */
    public WorkshopGroupsType createWorkshopGroupsType() {
        return new WorkshopGroupsType();
    }

    /**
     * Create an instance of {@link LocationType }
     * 
     */
    public LocationType createLocationType() {
        return new LocationType();
    }

    /**
     * Create an instance of {@link WorkshopType }
     * 
     */
    public WorkshopType createWorkshopType() {
        return new WorkshopType();
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}
     * {@link WorkshopListType }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://daldeto.de/distenv/workshop-list", name = "workshopListType")
    public JAXBElement<WorkshopListType> createWorkshopListType(final WorkshopListType value) {
        // A null scope makes this a global element declaration. WorkshopListType is also
        // @XmlRootElement under the same name, so marshalling it directly gives the same root
        // element.
        return new JAXBElement<WorkshopListType>(_WorkshopListType_QNAME, WorkshopListType.class, null,
                value);
    }

}
