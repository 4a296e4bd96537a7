package de.daldeto.distributionserver.upload.service.xml.workspaces;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlElementDecl;
import javax.xml.bind.annotation.XmlRegistry;
import javax.xml.namespace.QName;

/**
 * This object contains factory methods for each Java content interface and Java
 * element interface generated in the
 * de.daldeto.distributionserver.upload.service.xml.workspaces package.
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

    private final static QName _Workspaces_QNAME = new QName("http://daldeto.de/distenv/workspace", "workspaces");

    /**
     * Create a new ObjectFactory that can be used to create new instances of
     * schema derived classes for package: de.daldeto.distributionserver.upload
     * .service.xml.workspaces
     * 
     */
    public ObjectFactory() {
    }

    /**
     * Create an instance of {@link WorkspacesType }
     * 
     */
    public WorkspacesType createWorkspacesType() {
        // Marshalling this type directly uses the @XmlRootElement name workspacesType. Wrapping it
        // with createWorkspaces gives the workspaces element instead.
        return new WorkspacesType();
    }

    /**
     * Create an instance of {@link WorkspaceType }
     * 
     */
    public WorkspaceType createWorkspaceType() {
        return new WorkspaceType();
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link WorkspacesType }
     * {@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://daldeto.de/distenv/workspace", name = "workspaces")
    public JAXBElement<WorkspacesType> createWorkspaces(final WorkspacesType value) {
        // A null scope makes this a global element. The value is wrapped as given.
        return new JAXBElement<WorkspacesType>(_Workspaces_QNAME, WorkspacesType.class, null, value);
    }

}
