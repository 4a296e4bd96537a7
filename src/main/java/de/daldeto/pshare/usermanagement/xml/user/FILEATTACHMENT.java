/*
 * Binds name and status straight from the fields as optional XML attributes, each null when
 * absent. Here status is a plain String, unlike the UserFileAttachmentStatus held by
 * UserFileAttachment.
 */
package de.daldeto.pshare.usermanagement.xml.user;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * A file attachment of a user, name and status as attributes.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "FILEATTACHMENT")
public class FILEATTACHMENT {

    @XmlAttribute
    protected String name;
    @XmlAttribute
    protected String status;

    public String getName() {
        return name;
    }

    public void setName(String value) {
        this.name = value;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String value) {
        this.status = value;
    }
}
