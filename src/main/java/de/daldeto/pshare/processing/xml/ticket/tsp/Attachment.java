/*
 * Maps an Attachment element whose text content is the file name. With only a getter, fileName is
 * filled by JAXB through the field when unmarshalling.
 */
package de.daldeto.pshare.processing.xml.ticket.tsp;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.XmlValue;

/**
 * One attachment of a ticket: the name of the attached file as element text.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "fileName" })
@XmlRootElement(name = "Attachment")
public class Attachment {
    @XmlValue
    protected String fileName;

    public String getFileName() {
        return fileName;
    }
}
