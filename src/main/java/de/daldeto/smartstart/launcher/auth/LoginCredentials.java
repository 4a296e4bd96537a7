/*
 * Holds the login username and password, which start empty, plus a protocol URL and identity
 * provider, which start null and turn into empty strings on first read.
 */
package de.daldeto.smartstart.launcher.auth;

/**
 * Username, password and identity provider data used for the login.
 */
public class LoginCredentials {

    private String username = "";
    private String password = "";
    private String protocolUrl;
    private String identityProvider;

    public String getUsername() {
        return username;
    }

    public void setUsername(final String aUsername) {
        this.username = aUsername;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(final String aPassword) {
        this.password = aPassword;
    }

    public String getProtocolUrl() {
        // A null field is replaced by "" when read, so callers such as CredentialManager.save()
        // never get null here, even after setProtocolUrl(null).
        if (protocolUrl == null) {
            protocolUrl = "";
        }
        return protocolUrl;
    }

    public void setProtocolUrl(final String protocolUrl) {
        this.protocolUrl = protocolUrl;
    }

    public String getIdentityProvider() {
        if (identityProvider == null) {
            identityProvider = "";
        }
        return identityProvider;
    }

    public void setIdentityProvider(final String identityProvider) {
        this.identityProvider = identityProvider;
    }
}
