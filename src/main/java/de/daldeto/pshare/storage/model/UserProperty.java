/*
 * A cloneable name/value pair whose identity is its name. The value does not affect equality, so a
 * set holds at most one property per name.
 */
package de.daldeto.pshare.storage.model;

/**
 * A named property of an {@link Account} (names in {@link UserPropertyName}); its XML twin is
 * usermanagement.xml.user.USERPROPERTY. Properties are equal by name.
 */
public class UserProperty implements Cloneable {
    private String name = "";

    private String value = "";

    public String getName() {
        return name;
    }

    public void setName(String value) {
        name = value;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    @Override
    public int hashCode() {
        // String.valueOf guards against a null name and matches the comparison in equals, so equal
        // properties land in the same hash bucket.
        return String.valueOf(name).hashCode();
    }

    @Override
    public boolean equals(Object pObj) {
        return pObj instanceof UserProperty && String.valueOf(name).equals(String.valueOf(((UserProperty) pObj).getName()));
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }
}
