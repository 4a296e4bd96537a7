/*
 * Keeps one process-wide set of login, proxy and upload-area credentials and stores them as a
 * properties file named .cred in the launcher's default session directory. The singleton is
 * created during class initialisation and loads the file then; setters change the shared holders
 * in memory, and only save() and the clear methods write them back. Passwords pass through
 * CryptoUtil with the SECRET_KEY constant from AesCipher on the way to and from the file, while
 * the other values are stored as they are.
 */
package de.daldeto.smartstart.launcher.auth;

import static de.daldeto.smartstart.launcher.auth.AesCipher.SECRET_KEY;

import de.daldeto.rts.smartstart.utils.CryptoUtil;
import de.daldeto.smartstart.launcher.settings.LauncherDirectories;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.security.InvalidKeyException;
import java.util.Properties;

import org.apache.commons.io.IOUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * The class is responsible for holding the user credentials as singleton.
 */
public final class CredentialManager {

    private static final Log LOG = LogFactory.getLog(CredentialManager.class);
    /**
     * LOG is declared above INSTANCE because the constructor runs load(), which may log, during
     * static initialisation; in the reverse order LOG would still be null at that point.
     */
    private static final CredentialManager INSTANCE = new CredentialManager();

    /**
     * The property keys.
     */
    private static final String LOGIN_USER = "loginUser";
    private static final String LOGIN_PWD = "loginPwd";
    private static final String LOGIN_PROTURL = "loginProtURL";
    private static final String LOGIN_IDENTPROV = "loginIdentProv";
    private static final String PROXY_USER = "proxyUser";
    private static final String PROXY_PWD = "proxyPwd";
    private static final String UPLOAD_AREA_USER = "uploadAreaUser";
    private static final String UPLOAD_AREA_PASSWORD = "uploadAreaPwd";

    /**
     * These fields must stay without initialisers: INSTANCE is created above them, so an
     * initialiser here would run after the constructor and overwrite the loaded values.
     */
    private static LoginCredentials loginCredentials;
    private static ProxyCredentials proxyCredentials;
    private static DefaultComponent uploadAreaCredentials;

    /**
     * Whether the login is remembered.
     */
    private boolean rememberLogin;

    /**
     * The singleton constructor.
     */
    private CredentialManager() {
        // On first construction all three fields are still null, so the holders are created and
        // then filled by load().
        if (loginCredentials == null || proxyCredentials == null || uploadAreaCredentials != null) {
            loginCredentials = new LoginCredentials();
            proxyCredentials = new ProxyCredentials();
            uploadAreaCredentials = new DefaultComponent();
            load();
        }
    }

    /**
     * Simple accessor for the singleton instance.
     *
     * @return The singleton instance.
     */
    public static CredentialManager getInstance() {
        return INSTANCE;
    }

    /**
     * Saves the credentials.
     */
    public void save() {
        FileOutputStream out = null;
        final Properties props = new Properties();
        try {
            // Properties rejects null values, so a username set to null makes this block throw a
            // NullPointerException that is not caught here.
            props.setProperty(LOGIN_USER, loginCredentials.getUsername());
            // load() decrypts with the same SECRET_KEY, so both methods must use one key for
            // stored passwords to round-trip.
            props.setProperty(LOGIN_PWD, CryptoUtil.encrypt(loginCredentials.getPassword(), SECRET_KEY));
            props.setProperty(LOGIN_PROTURL, (loginCredentials.getProtocolUrl() != null) ? loginCredentials.getProtocolUrl() : "");
            props.setProperty(LOGIN_IDENTPROV, (loginCredentials.getIdentityProvider() != null) ? loginCredentials.getIdentityProvider() : "");
            props.setProperty(PROXY_USER, proxyCredentials.getUsername());
            props.setProperty(PROXY_PWD, CryptoUtil.encrypt(proxyCredentials.getPassword(), SECRET_KEY));
            props.setProperty(UPLOAD_AREA_USER, uploadAreaCredentials.getUsername());
            props.setProperty(UPLOAD_AREA_PASSWORD, CryptoUtil.encrypt(uploadAreaCredentials.getPassword(), SECRET_KEY));
        } catch (InvalidKeyException e) {
            // If one encryption fails, the file below is still written, holding only the
            // properties set before that step.
            LOG.warn(e.getMessage(), e);
        }

        try {
            // The whole .cred file is replaced, so all three credential groups are always saved
            // together; write failures are only logged.
            out = new FileOutputStream(new File(LauncherDirectories.getDefaultSessionDirectory(), ".cred"));
            props.store(out, "");
        } catch (FileNotFoundException e) {
            LOG.warn(e.getMessage(), e);
        } catch (IOException e) {
            LOG.warn(e.getMessage(), e);
        } finally {
            IOUtils.closeQuietly(out);
        }
    }

    /**
     * Loads the credentials.
     */
    private void load() {
        final File file = new File(LauncherDirectories.getDefaultSessionDirectory(), ".cred");
        // Without a file the holders keep the values they were created with.
        if (!file.exists()) {
            return;
        }
        final Properties props = new Properties();
        FileInputStream in = null;
        try {
            in = new FileInputStream(file);
            props.load(in);
        } catch (IOException e) {
            // If reading fails, props stays empty or partly filled and the steps below apply only
            // what was read.
            LOG.warn(e.getMessage(), e);
        } finally {
            IOUtils.closeQuietly(in);
        }

        // Each value is applied only when its key is present, so missing keys leave earlier values
        // in place. A failed decryption stops the whole block: if loginPwd cannot be decrypted,
        // the URL, identity provider and all proxy and upload-area values stay unchanged.
        try {
            if (props.getProperty(LOGIN_USER) != null) {
                loginCredentials.setUsername(props.getProperty(LOGIN_USER));
            }
            if (props.getProperty(LOGIN_PWD) != null) {
                loginCredentials.setPassword(CryptoUtil.decrypt(props.getProperty(LOGIN_PWD), SECRET_KEY));
            }
            if (props.getProperty(LOGIN_PROTURL) != null) {
                loginCredentials.setProtocolUrl(props.getProperty(LOGIN_PROTURL));
            }
            if (props.getProperty(LOGIN_IDENTPROV) != null) {
                loginCredentials.setIdentityProvider(props.getProperty(LOGIN_IDENTPROV));
            }

            if (props.getProperty(PROXY_USER) != null) {
                proxyCredentials.setUsername(props.getProperty(PROXY_USER));
            }
            if (props.getProperty(PROXY_PWD) != null) {
                proxyCredentials.setPassword(CryptoUtil.decrypt(props.getProperty(PROXY_PWD), SECRET_KEY));
            }
            if (props.getProperty(UPLOAD_AREA_USER) != null) {
                uploadAreaCredentials.setUsername(props.getProperty(UPLOAD_AREA_USER));
            }
            if (props.getProperty(UPLOAD_AREA_PASSWORD) != null) {
                uploadAreaCredentials.setPassword(CryptoUtil.decrypt(props.getProperty(UPLOAD_AREA_PASSWORD), SECRET_KEY));
            }
        } catch (InvalidKeyException e) {
            LOG.warn(e.getMessage(), e);
        } catch (IOException e) {
            LOG.warn(e.getMessage(), e);
        }
    }

    /**
     * Sets the proxy credentials.
     *
     * @param username Username.
     * @param password Password.
     */
    public void setProxyCredentials(final String username, final String password) {
        // Changes stay in memory until save() runs; LoginDialog.submitLogin() calls it only when
        // remember is ticked.
        proxyCredentials.setUsername(username);
        proxyCredentials.setPassword(password);
    }

    /**
     * Gets the proxy credentials.
     *
     * @return Credentials.
     */
    public ProxyCredentials getProxyCredentials() {
        return proxyCredentials;
    }

    /**
     * Clears the proxy credentials.
     */
    public void clearProxyCredentials() {
        // Unlike the setters, clearing writes to disk at once.
        proxyCredentials.setUsername("");
        proxyCredentials.setPassword("");
        save();
    }

    /**
     * Sets the upload area credentials.
     *
     * @param username Username.
     * @param password Password.
     */
    public void setUploadAreaCredentials(final String username, final String password) {
        uploadAreaCredentials.setUsername(username);
        uploadAreaCredentials.setPassword(password);
    }

    /**
     * Gets the upload area credentials.
     *
     * @return Credentials.
     */
    public DefaultComponent getUploadAreaCredentials() {
        return uploadAreaCredentials;
    }

    /**
     * Clears the upload area credentials.
     */
    public void clearUploadAreaCredentials() {
        uploadAreaCredentials.setUsername("");
        uploadAreaCredentials.setPassword("");
        save();
    }

    /**
     * Gets rememberMe status.
     *
     * @return The rememberLogin.
     */
    public boolean isRemembered() {
        // The flag lives in memory only; save() and load() do not store it.
        return rememberLogin;
    }

    /**
     * Sets rememberMe status.
     *
     * @param aRemember Remember.
     */
    public void setRemembered(final boolean aRemember) {
        rememberLogin = aRemember;
    }
}
