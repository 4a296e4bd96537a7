/*
 * JAXB-bound holder of one name/value pair of a user. Field access maps both fields straight to
 * XML attributes, so the getters and setters do no checking.
 */
package de.daldeto.pshare.usermanagement.xml.user;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * A user property, name and value as attributes.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "USERPROPERTY")
public class USERPROPERTY {

    @XmlAttribute
    protected String name;
    @XmlAttribute
    protected String value;

    public String getName() {
        return name;
    }

    /**
     * The parameter is named value but sets name. Either field stays null until it is set.
     */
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
