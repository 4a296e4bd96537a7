package de.daldeto.distributionserver.upload.service.xml.update_descriptor;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlElementDecl;
import javax.xml.bind.annotation.XmlRegistry;
import javax.xml.namespace.QName;

/**
 * This object contains factory methods for each 
 * Java content interface and Java element interface 
 * generated in the update_descriptor package. 
 * <p>An ObjectFactory allows you to programatically 
 * construct new instances of the Java representation 
 * for XML content. The Java representation of XML 
 * content can consist of schema derived interfaces 
 * and classes representing the binding of schema 
 * type definitions, element declarations and model 
 * groups.  Factory methods for each of these are 
 * provided in this class.
 * 
 */
@XmlRegistry
public class ObjectFactory {

    private final static QName _UpdateDescriptor_QNAME = new QName("http://daldeto.de/distenv/update-descriptor", "update-descriptor");

    /**
     * Create a new ObjectFactory that can be used to create new instances of schema derived classes for package: update_descriptor
     * 
     */
    public ObjectFactory() {
    }

    /**
     * Create an instance of {@link UpdatePropertiesType }
     * 
     */
    public UpdatePropertiesType createUpdatePropertiesType() {
        // Each create method returns a new instance with every field at its Java default. Nothing
        // is filled in from schema defaults.
        return new UpdatePropertiesType();
    }

    /**
     * Create an instance of {@link UpdateInstructionType }
     * 
     */
    public UpdateInstructionType createUpdateInstructionType() {
        return new UpdateInstructionType();
    }

    /**
     * Create an instance of {@link ExecuteInstallerType }
     * 
     */
    public ExecuteInstallerType createExecuteInstallerType() {
        return new ExecuteInstallerType();
    }

    /**
     * Create an instance of {@link UninstallType }
     * 
     */
    public UninstallType createUninstallType() {
        return new UninstallType();
    }

    /**
     * Create an instance of {@link UpdatePropertyType }
     * 
     */
    public UpdatePropertyType createUpdatePropertyType() {
        return new UpdatePropertyType();
    }

    /**
     * Create an instance of {@link UpdateUninstallType }
     * 
     */
    public UpdateUninstallType createUpdateUninstallType() {
        return new UpdateUninstallType();
    }

    /**
     * Create an instance of {@link UpdateTargetType }
     * 
     */
    public UpdateTargetType createUpdateTargetType() {
        return new UpdateTargetType();
    }

    /**
     * Create an instance of {@link UpdateDescriptorType }
     * 
     */
    public UpdateDescriptorType createUpdateDescriptorType() {
        return new UpdateDescriptorType();
    }

    /**
     * Create an instance of {@link ExecuteMsiexecType }
     * 
     */
    public ExecuteMsiexecType createExecuteMsiexecType() {
        return new ExecuteMsiexecType();
    }

    /**
     * Create an instance of {@link  JAXBElement }{@code <}{@link UpdateDescriptorType }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://daldeto.de/distenv/update-descriptor", name = "update-descriptor")
    public JAXBElement<UpdateDescriptorType> createUpdateDescriptor(UpdateDescriptorType value) {
        // Wrapping gives the root element update-descriptor. Marshalling an UpdateDescriptorType
        // directly uses its own @XmlRootElement name instead. A null scope makes this a global
        // element declaration.
        return new JAXBElement<UpdateDescriptorType>(_UpdateDescriptor_QNAME, UpdateDescriptorType.class, null, value);
    }

}
