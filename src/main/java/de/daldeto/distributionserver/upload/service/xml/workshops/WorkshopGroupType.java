/*
 * Binds a workshop group's single name element to the field, which JAXB reads and writes directly.
 * The field stays null if the element is never set.
 */
package de.daldeto.distributionserver.upload.service.xml.workshops;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * A named workshop group of the workshop list.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "WorkshopGroupType", propOrder = { "name" })
public class WorkshopGroupType {

    @XmlElement(required = true)
    protected String name;

    public String getName() {
        return name;
    }

    public void setName(final String value) {
        name = value;
    }
}
