/*
 * A cloneable right whose identity is its id alone; the description plays no part in equality or
 * hashing.
 */
package de.daldeto.pshare.storage.model;

/**
 * A right of a {@link Role}; its XML twin is usermanagement.xml.role.RIGHT. Rights are equal by id.
 */
public class Right implements Cloneable {
    private String rightId = "";

    private String description = "";

    public String getRightId() {
        return rightId;
    }

    public void setRightId(String value) {
        rightId = value;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String value) {
        description = value;
    }

    @Override
    public int hashCode() {
        // String.valueOf keeps a null id from throwing. equals uses the same form, so equal rights
        // hash alike.
        return String.valueOf(rightId).hashCode();
    }

    @Override
    public boolean equals(Object pObj) {
        return pObj instanceof Right && String.valueOf(rightId).equals(String.valueOf(((Right) pObj).getRightId()));
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        // Shallow copy; both fields are immutable Strings, and the setters replace references, so
        // the copy is independent.
        return super.clone();
    }
}
