package de.daldeto.smartstart.launcher.download;

import de.daldeto.smartstart.launcher.auth.LoginDialog;
import de.daldeto.smartstart.launcher.ui.dialog.UploadAuthenticationDialog;

import org.apache.http.auth.AuthScope;
import org.apache.http.auth.Credentials;
import org.apache.http.auth.UsernamePasswordCredentials;
import org.apache.http.client.CredentialsProvider;
import org.apache.http.impl.client.BasicCredentialsProvider;

/**
 * This class is a wrapper for the org.apache.http.client.CredentialsProvider class.
 * Its main task is to open a login dialog when credentials for the requested scope are not yet on file.
 */
final class LoginCredentialsProvider implements CredentialsProvider {

	/**
	 * Holds entered credentials per AuthScope for the lifetime of this provider.
	 */
	private CredentialsProvider delegate = new BasicCredentialsProvider(); 

	@Override
	public void setCredentials(AuthScope authscope, Credentials credentials) {
		delegate.setCredentials(authscope, credentials);
	}

	@Override
	public Credentials getCredentials(AuthScope authscope) {
		Credentials credentials = delegate.getCredentials(authscope);
		// Only a scope with nothing stored opens the dialog, and waitFor() blocks the calling
		// thread until it closes. The values are stored unchecked, so the same login is reused for
		// that scope until clear() is called.
		if(credentials == null) {
	        LoginDialog loginDialog = new UploadAuthenticationDialog();
	        loginDialog.open();
	        loginDialog.waitFor();

	        String username = loginDialog.getUsername();
	        String password = loginDialog.getPassword();
			credentials = new UsernamePasswordCredentials(username, password);
			delegate.setCredentials(authscope, credentials);
		}
		return credentials;
	}

	@Override
	public void clear() {
		delegate.clear();
	}

}
