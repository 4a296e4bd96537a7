/*
 * Answers proxy authentication requests from java.net with credentials from LoginDialog, falling
 * back to the proxy_user and proxy_password system properties when the dialog is not confirmed.
 */
package de.daldeto.smartstart.launcher.auth;

import java.net.Authenticator;
import java.net.PasswordAuthentication;

/**
 * Authenticator for credentials dialog.
 */
final class ProxyAuthenticator extends Authenticator {

    @Override
    protected PasswordAuthentication getPasswordAuthentication() {
        // Non-proxy requests go to the base Authenticator, which returns null.
        if (getRequestorType() != Authenticator.RequestorType.PROXY) {
            return super.getPasswordAuthentication();
        }
        String username = System.getProperty("proxy_user");
        String pass = System.getProperty("proxy_password");
        final LoginDialog loginDialog = new LoginDialog();
        loginDialog.open();
        if (loginDialog.waitFor() == LoginDialog.OK) {
            username = loginDialog.getUsername();
            pass = loginDialog.getPassword();
        }
        // A null or empty username also falls back to the base class.
        if (username != null && username.length() > 0 && pass != null) {
            return new PasswordAuthentication(username, pass.toCharArray());
        } else {
            return super.getPasswordAuthentication();
        }
    }

}
