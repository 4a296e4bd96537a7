/*
 * Describes an application's latest version in the catalog by oid, path and optional architecture.
 * It is followed by the versions it depends on, as repeated dependent-version elements.
 */
package de.daldeto.distributionserver.upload.service.xml.update_catalog;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "LatestUpdateRefType", propOrder = {
    "oid",
    "path",
    "architecture",
    "dependentVersion"
})
public class LatestUpdateRefType {

    @XmlElement(required = true)
    protected String oid;
    @XmlElement(required = true)
    protected String path;
    // Has no annotation, so it binds to an architecture element and stays null when absent.
    protected String architecture;
    @XmlElement(name = "dependent-version")
    protected List<DependentUpdateRefType> dependentVersion;

    public String getOid() {
        return oid;
    }

    public void setOid(String value) {
        this.oid = value;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String value) {
        this.path = value;
    }

    public String getArchitecture() {
        return architecture;
    }

    public void setArchitecture(String value) {
        this.architecture = value;
    }

    // Creates the list on first call and returns it live. With no setter, dependencies are added
    // through this list, and an empty list writes no dependent-version elements.
    public List<DependentUpdateRefType> getDependentVersion() {
        if (dependentVersion == null) {
            dependentVersion = new ArrayList<DependentUpdateRefType>();
        }
        return this.dependentVersion;
    }

}
