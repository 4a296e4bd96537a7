/*
 * A plain holder of one user name, set and read through its accessors; it starts null.
 */
package de.daldeto.pshare.core.component;

/**
 * Session part of {@link UserData}: the user the licence service opened the session for.
 */
public class SessionData {

    private String userName;

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
