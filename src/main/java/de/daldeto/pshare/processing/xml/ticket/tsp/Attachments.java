/*
 * Holds the Attachment children bound to the field. The getter creates the list lazily, so callers
 * add to the returned live list rather than setting a new one.
 */
package de.daldeto.pshare.processing.xml.ticket.tsp;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * The attachments of a ticket, as repeated Attachment elements.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "attachment" })
@XmlRootElement(name = "Attachments")
public class Attachments {
    @XmlElement(name = "Attachment")
    protected List<Attachment> attachment;

    public List<Attachment> getAttachment() {
        // An absent list becomes an empty one, so the getter never returns null, even when no
        // Attachment element was read.
        if (attachment == null) {
            attachment = new ArrayList<Attachment>();
        }
        return this.attachment;
    }
}
