/*
 * Holds one application descriptor as JAXB binds it. Scalar fields cover identity, display,
 * ordering and kind. There is also a latest-version reference, a list of version references,
 * optional role restrictions and creation and modification timestamps. JAXB reads and writes the
 * fields directly, so the getters and setters serve Java callers, and propOrder fixes the element
 * order on output.
 */
package de.daldeto.distributionserver.upload.service.xml.app_descriptor;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;
import javax.xml.datatype.XMLGregorianCalendar;

/**
 * Field access maps every declared field. Any new field must also be listed in propOrder, or JAXB
 * rejects the class when the context is built.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ApplicationType", propOrder = {
    "sortNumber",
    "displayName",
    "initialRequired",
    "oid",
    "latestVersion",
    "versions",
    "appRevision",
    "updateComplete",
    "kind",
    "priority",
    "applicationPath",
    "userRoleRestrictions",
    "created",
    "modified"
})
@XmlRootElement
public class ApplicationType {

    @XmlElement(name = "sort-number")
    protected Integer sortNumber;
    @XmlElement(name = "display-name", required = true)
    protected String displayName;
    // Primitive, so a missing element leaves false rather than null.
    @XmlElement(name = "initial-required")
    protected boolean initialRequired;
    @XmlElement(required = true)
    protected String oid;
    @XmlElement(name = "latest-version", required = true)
    protected UpdateRefType latestVersion;
    // Has no @XmlElement, so each version reference is written as a repeated element named
    // versions.
    protected List<UpdateRefType> versions;
    @XmlElement(name = "app-revision")
    protected Integer appRevision;
    @XmlElement(name = "update-complete")
    protected Boolean updateComplete;
    // Written as the constant's string value, for example CORE as Core.
    @XmlElement(required = true)
    @XmlSchemaType(name = "string")
    protected ApplicationKindType kind;
    // Has no annotation, so the element is named priority. As a primitive int it reads 0 when the
    // element is absent.
    protected int priority;
    @XmlElement(name = "application-path", required = true)
    protected String applicationPath;
    @XmlElement(name = "user-role-restrictions")
    protected UserRoleRestrictionsType userRoleRestrictions;
    // Both timestamps map to xs:dateTime and stay null when their element is absent.
    @XmlSchemaType(name = "dateTime")
    protected XMLGregorianCalendar created;
    @XmlSchemaType(name = "dateTime")
    protected XMLGregorianCalendar modified;

    public Integer getSortNumber() {
        return sortNumber;
    }

    public void setSortNumber(Integer value) {
        this.sortNumber = value;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String value) {
        this.displayName = value;
    }

    public boolean isInitialRequired() {
        return initialRequired;
    }

    public void setInitialRequired(boolean value) {
        this.initialRequired = value;
    }

    public String getOid() {
        return oid;
    }

    public void setOid(String value) {
        this.oid = value;
    }

    public UpdateRefType getLatestVersion() {
        return latestVersion;
    }

    public void setLatestVersion(UpdateRefType value) {
        this.latestVersion = value;
    }

    // Creates the list on first call and returns the live list. There is no setter, so callers add
    // or remove version references through it.
    public List<UpdateRefType> getVersions() {
        if (versions == null) {
            versions = new ArrayList<>();
        }
        return this.versions;
    }

    public Integer getAppRevision() {
        return appRevision;
    }

    public void setAppRevision(Integer value) {
        this.appRevision = value;
    }

    // Returns the wrapper, which is null when update-complete was absent; unboxing it straight
    // into a boolean then throws NullPointerException.
    public Boolean isUpdateComplete() {
        return updateComplete;
    }

    public void setUpdateComplete(Boolean value) {
        this.updateComplete = value;
    }

    public ApplicationKindType getKind() {
        return kind;
    }

    public void setKind(ApplicationKindType value) {
        this.kind = value;
    }

    public int getPriority() {
        return priority;
    }

    public void setPriority(int value) {
        this.priority = value;
    }

    public String getApplicationPath() {
        return applicationPath;
    }

    public void setApplicationPath(String value) {
        this.applicationPath = value;
    }

    public UserRoleRestrictionsType getUserRoleRestrictions() {
        return userRoleRestrictions;
    }

    public void setUserRoleRestrictions(UserRoleRestrictionsType value) {
        this.userRoleRestrictions = value;
    }

    public XMLGregorianCalendar getCreated() {
        return created;
    }

    public void setCreated(XMLGregorianCalendar value) {
        this.created = value;
    }

    public XMLGregorianCalendar getModified() {
        return modified;
    }

    public void setModified(XMLGregorianCalendar value) {
        this.modified = value;
    }

}
