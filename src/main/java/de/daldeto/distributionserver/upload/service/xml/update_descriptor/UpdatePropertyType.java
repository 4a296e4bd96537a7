/*
 * JAXB binds both fields directly as XML attributes. The schema requires name but lets value be
 * left out.
 */
package de.daldeto.distributionserver.upload.service.xml.update_descriptor;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * One property of an update: a name from {@link de.daldeto.distributionserver.upload.utils.UpdatePropertyName}
 * and its value.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "UpdatePropertyType")
public class UpdatePropertyType {

    @XmlAttribute(required = true)
    protected String name;
    /**
     * Optional, so an absent attribute unmarshals to null rather than to an empty string.
     */
    @XmlAttribute
    protected String value;

    public String getName() {
        return name;
    }

    public void setName(String value) {
        this.name = value;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
