/*
 * Describes one application in the update catalog: its oid and path, and whether it is optional.
 * It also holds a reference to the latest version with the versions that version depends on, plus
 * a revision and a sort position.
 */
package de.daldeto.distributionserver.upload.service.xml.update_catalog;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ApplicationRefType", propOrder = {
    "oid",
    "path",
    "optional",
    "latestVersion",
    "appRevision",
    "sortNumber"
})
public class ApplicationRefType {

    @XmlElement(required = true)
    protected String oid;
    @XmlElement(required = true)
    protected String path;
    // A Boolean wrapper, so isOptional returns null, not false, when the element is missing.
    // Callers that unbox it must check for null first.
    protected Boolean optional;
    // Uses the catalog's own LatestUpdateRefType rather than the descriptor's UpdateRefType.
    // Values copied between the two models must therefore be mapped field by field.
    @XmlElement(name = "latest-version")
    protected LatestUpdateRefType latestVersion;
    // Both Integers stay null when their elements are absent.
    @XmlElement(name = "app-revision")
    protected Integer appRevision;
    @XmlElement(name = "sort-number")
    protected Integer sortNumber;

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

    public Boolean isOptional() {
        return optional;
    }

    public void setOptional(Boolean value) {
        this.optional = value;
    }

    public LatestUpdateRefType getLatestVersion() {
        return latestVersion;
    }

    public void setLatestVersion(LatestUpdateRefType value) {
        this.latestVersion = value;
    }

    public Integer getAppRevision() {
        return appRevision;
    }

    public void setAppRevision(Integer value) {
        this.appRevision = value;
    }

    public Integer getSortNumber() {
        return sortNumber;
    }

    public void setSortNumber(Integer value) {
        this.sortNumber = value;
    }

}
