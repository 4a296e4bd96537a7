package de.daldeto.distributionserver.upload.service.xml.workspaces;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for WorkspaceType complex type.
 * 
 * <p>
 * The following schema fragment specifies the expected content contained within
 * this class.
 * 
 * <pre>
 * &lt;complexType name="WorkspaceType">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="oid" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="label" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="path" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="cloudSyncPath" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="color" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="productive" type="{http://www.w3.org/2001/XMLSchema}boolean"/>
 *         &lt;element name="defaultDestination" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "WorkspaceType", propOrder = {
    "oid",
    "label",
    "path",
    "cloudSyncPath",
    "color",
    "productive",
    "defaultDestination"
})
public class WorkspaceType {

    /**
     * Oid.
     */
    @XmlElement(required = true)
    protected String oid;
    /**
     * Workspace label.
     */
    @XmlElement(required = true)
    protected String label;
    /**
     * Workspace path.
     */
    @XmlElement(required = true)
    protected String path;
    /**
     * Cloudsync path.
     */
    @XmlElement(required = true)
    protected String cloudSyncPath;
    /**
     * color.
     */
    @XmlElement(required = true)
    protected String color;
    /**
     * Whether the workspace is productive.
     */
    protected boolean productive;
    /**
     * Destination.
     */
    @XmlElement(required = true)
    protected String defaultDestination;

    /**
     * Gets the value of the oid property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getOid() {
        // Required by the schema, but null until set or unmarshalled. This getter does not check
        // it.
        return oid;
    }

    /**
     * Sets the value of the oid property.
     * 
     * @param value
     *            allowed object is {@link String }
     * 
     */
    public void setOid(final String value) {
        // Accepts null. The required flag is not enforced here.
        oid = value;
    }

    /**
     * Gets the value of the label property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getLabel() {
        return label;
    }

    /**
     * Sets the value of the label property.
     * 
     * @param value
     *            allowed object is {@link String }
     * 
     */
    public void setLabel(final String value) {
        // Accepts null. The required flag is not enforced here.
        label = value;
    }

    /**
     * Gets the value of the path property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getPath() {
        // Required path string. It is null until set or unmarshalled.
        return path;
    }

    /**
     * Sets the value of the path property.
     * 
     * @param value
     *            allowed object is {@link String }
     * 
     */
    public void setPath(final String value) {
        path = value;
    }

    /**
     * Gets the value of the cloudSyncPath property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getCloudSyncPath() {
        // Required cloudSyncPath string. It is null until set or unmarshalled.
        return cloudSyncPath;
    }

    /**
     * Sets the value of the cloudSyncPath property.
     * 
     * @param value
     *            allowed object is {@link String }
     * 
     */
    public void setCloudSyncPath(final String value) {
        cloudSyncPath = value;
    }

    /**
     * Gets the value of the color property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getColor() {
        // Color is a plain string, and nothing here checks its format.
        return color;
    }

    /**
     * Sets the value of the color property.
     * 
     * @param value
     *            allowed object is {@link String }
     * 
     */
    public void setColor(final String value) {
        color = value;
    }

    /**
     * Gets the value of the productive property.
     * 
     */
    public boolean isProductive() {
        // This is a primitive, so a new instance reports false, and the value is always
        // marshalled.
        return productive;
    }

    /**
     * Sets the value of the productive property.
     * 
     */
    public void setProductive(final boolean value) {
        productive = value;
    }

    /**
     * Gets the value of the defaultDestination property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getDefaultDestination() {
        // Required, but null until set or unmarshalled.
        return defaultDestination;
    }

    /**
     * Sets the value of the defaultDestination property.
     * 
     * @param value
     *            allowed object is {@link String }
     * 
     */
    public void setDefaultDestination(final String value) {
        defaultDestination = value;
    }

}
