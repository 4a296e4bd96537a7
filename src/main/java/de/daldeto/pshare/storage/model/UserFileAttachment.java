/*
 * A cloneable attachment record of a name and a status that starts as SAVED. Only the name decides
 * equality and hashing, so two records that differ only in status count as one attachment in sets
 * and maps.
 */
package de.daldeto.pshare.storage.model;

/**
 * A file attached to an {@link Account} (names in {@link UserFileAttachmentName}, kept in
 * {@link UserManagementCommons#ATTACHMENTS_FOLDER}); its XML twin is usermanagement.xml.user.FILEATTACHMENT.
 * Attachments are equal by name.
 */
public class UserFileAttachment implements Cloneable {
    private String name = "";

    private UserFileAttachmentStatus status = UserFileAttachmentStatus.SAVED;

    public String getName() {
        return name;
    }

    public void setName(String value) {
        name = value;
    }

    public UserFileAttachmentStatus getStatus() {
        return status;
    }

    public void setStatus(UserFileAttachmentStatus status) {
        this.status = status;
    }

    @Override
    public int hashCode() {
        // String.valueOf turns a null name into text instead of throwing, matching the comparison
        // in equals.
        return String.valueOf(name).hashCode();
    }

    @Override
    public boolean equals(Object pObj) {
        return pObj instanceof UserFileAttachment
            && String.valueOf(name).equals(String.valueOf(((UserFileAttachment) pObj).getName()));
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        // Shallow copy that shares the name string and the status value with the original.
        return super.clone();
    }
}
