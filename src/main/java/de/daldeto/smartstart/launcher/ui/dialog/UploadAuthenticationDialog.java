/*
 * Login dialog variant for upload-area credentials. The title comes from its own localized key,
 * and the stored upload-area credentials are fetched from CredentialManager. Submitting sets
 * result 0 and writes the entered username, password and remember choice back to
 * CredentialManager.
 */
package de.daldeto.smartstart.launcher.ui.dialog;

import de.daldeto.smartstart.launcher.LocalizedMessages;
import de.daldeto.smartstart.launcher.auth.CredentialManager;
import de.daldeto.smartstart.launcher.auth.Credentials2;
import de.daldeto.smartstart.launcher.auth.LoginDialog;

public class UploadAuthenticationDialog extends LoginDialog {

    /**
     * GUID.
     */
    private static final long serialVersionUID = 2917621953443633220L;

    public UploadAuthenticationDialog() {
        super();
    }

    @Override
    protected void submitLogin() {
        setResult(0);
        CredentialManager.getInstance().setUploadAreaCredentials(getUsername(), getPassword());
        CredentialManager.getInstance().setRemembered(isRememberSelected());
    }

    @Override
    protected String getLoginTitle() {
        return LocalizedMessages.getString("UploadAreaAuthenticationDialog.title");
    }

    @Override
    protected Credentials2 getStoredCredentials() {
        return CredentialManager.getInstance().getUploadAreaCredentials();
    }

}
