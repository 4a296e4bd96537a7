/*
 * JAXB binds id and name straight from the fields as optional XML attributes, so either one reads
 * as null when it is missing from the document.
 */
package de.daldeto.pshare.usermanagement.xml.customer;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * A customer of {@link CUSTOMERS}, by id and name.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CUSTOMER")
public class CUSTOMER {

    @XmlAttribute
    protected String id;
    @XmlAttribute
    protected String name;

    public String getId() {
        return id;
    }

    public void setId(String value) {
        this.id = value;
    }

    public String getName() {
        return name;
    }

    public void setName(String value) {
        this.name = value;
    }
}
