/*
 * Singleton holding server connection settings: host and ports, authentication store, WebDAV
 * access, SSL and certificate options, and a distribution server timeout. Values come from
 * /launcher_server.properties on the classpath, or from /launcher.properties when that resource is
 * missing. Each key falls back to the default given here.
 */
package de.daldeto.smartstart.launcher.settings;

/**
 * Specifies Server communication details and settings.
 *
 */
public class ServerConfig extends AbstractLauncherConfig {

    /**
     * INSTANCE is created before the key constants below are assigned, so the loading path must
     * not touch them. With local override off, loading never reaches LauncherDirectories, which
     * reads HOST_NAME.
     */
    private static final ServerConfig INSTANCE = new ServerConfig();

    public static final PropertyKey HOST_NAME = key("host.name");
    public static final PropertyKey HOST_ALIAS = key("host.alias");
    /**
     * Defaults are held as text; getInt turns "443" back into 443.
     */
    public static final PropertyKey HOST_PORT = key("host.port", String.valueOf(443));
    public static final PropertyKey HTTP_PORT = key("http.port", String.valueOf(80));
    public static final PropertyKey HOST_ROOT = key("host.root");
    public static final PropertyKey AUTH_STORE = key("auth.store");
    public static final PropertyKey AUTH_PASSWORD = key("auth.pwd");
    public static final PropertyKey WEBDAV_REALM = key("webdav.realm");
    public static final PropertyKey WEBDAV_ROOT = key("webdav.root");
    public static final PropertyKey WEBDAV_USER = key("webdav.user");
    public static final PropertyKey WEBDAV_USER_PASSWORD = key("webdav.userpwd");
    public static final PropertyKey HOST_NAME_VERIFIER = key("host.name.verifier", "BROWSER_COMPATIBLE_HOSTNAME_VERIFIER");

    public static final PropertyKey ENABLED_SSL_PROTOCOLS = key("enabled_ssl_protocols", "TLSv1.2");

    // ApplicationDescription handling
    public static final PropertyKey APPLICATION_DESCRIPTION_FILE = key("application_description", "application_description.xml");
    public static final PropertyKey LAUNCHER_SETUP_PATH = key("launcher.setup.path", "setup.exe");

    public static final PropertyKey COMMON_PATH = key("common.path");
    public static final PropertyKey UPLOAD_PATH = key("upload.path");

    public static final PropertyKey CLIENT_CERTIFICATE_AUTH_DISABLED = key("client_certificate_authentication_disabled", "false");
    public static final PropertyKey IGNORE_TRUST_CERTIFICATE_CHECK_EXCEPTION = key("ignore_trust_certificate_check_exception", "false");

    // timeout for the distribution server
    public static final PropertyKey DISTRIBUTION_SERVER_TIMEOUT = key("distribution.server.timeout", "20000");

    protected ServerConfig() {
    }

    @Override
    public String getPropertiesPath() {
        return "/launcher_server.properties";
    }

    @Override
    public String getFallbackPath() {
        return "/launcher.properties";
    }

    @Override
    protected boolean isLocalOverrideEnabled() {
        // Server settings always come from the classpath and never from the session directory,
        // whose location itself depends on HOST_NAME from this class.
        return false;
    }

    public static ServerConfig getInstance() {
        return INSTANCE;
    }
}
