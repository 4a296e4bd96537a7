/*
 * Wraps a BasicCredentialsProvider. When it holds nothing for a requested scope, it asks the user
 * through a LoginDialog, and falls back to the proxy_user and proxy_password system properties if
 * the dialog is not confirmed. Usable credentials are stored back under that scope.
 */
package de.daldeto.rts.smartstart.dsupload;

import de.daldeto.smartstart.launcher.auth.LoginDialog;

import org.apache.http.auth.AuthScope;
import org.apache.http.auth.Credentials;
import org.apache.http.auth.UsernamePasswordCredentials;
import org.apache.http.client.CredentialsProvider;
import org.apache.http.impl.client.BasicCredentialsProvider;

final class DSUploadCredentialsProvider implements CredentialsProvider {

    private CredentialsProvider mDelegate;

    public DSUploadCredentialsProvider() {
        mDelegate = new BasicCredentialsProvider();
    }

    @Override
    public void setCredentials(AuthScope pAuthScope, Credentials pCredentials) {
        mDelegate.setCredentials(pAuthScope, pCredentials);
    }

    @Override
    public Credentials getCredentials(final AuthScope pScope) {
        Credentials c = mDelegate.getCredentials(pScope);
        // Only a cache miss opens the dialog; once credentials are stored for a scope, later
        // lookups for that scope return them directly.
        if (c == null) {
            String user = System.getProperty("proxy_user");
            String password = System.getProperty("proxy_password");

            LoginDialog dialog = new LoginDialog();
            dialog.open();
            int selection = dialog.waitFor();

            // 0: the user confirmed the dialog
            if (selection == 0) {
                user = dialog.getUsername();
                password = dialog.getPassword();
            }

            // A null or empty user name, or a null password, yields null and caches nothing, so
            // the next lookup opens the dialog again; an empty password is accepted.
            if (user != null && user.length() > 0 && password != null) {
                c = new UsernamePasswordCredentials(user, password);
                mDelegate.setCredentials(pScope, c);
            }
        }
        return c;
    }

    @Override
    public void clear() {
        mDelegate.clear();
    }

}
