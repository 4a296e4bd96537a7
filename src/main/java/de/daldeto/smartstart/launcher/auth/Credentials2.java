/*
 * Mutable username and password pair that starts with empty strings, so unset values read as ""
 * rather than null; the setters accept any value, null included.
 */
package de.daldeto.smartstart.launcher.auth;

/**
 * A bundle of username and password for various authentications.
 */
public class Credentials2 {

    private String username = "";
    private String password = "";

    public String getUsername() {
        return username;
    }

    public void setUsername(final String username) {
        this.username = username;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(final String password) {
        this.password = password;
    }

}
