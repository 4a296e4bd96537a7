/*
 * Singleton view of the launcher's server settings. Besides the inherited getters it offers only
 * the setup download path.
 */
package de.daldeto.rts.smartstart.properties;

/**
 * The launcher's server settings, /launcher_server.properties, as far as SmartStart needs them.
 */
public final class LauncherProperties extends ResourceProperties {

    private static final LauncherProperties INSTANCE = new LauncherProperties();

    private LauncherProperties() {
        super("/launcher_server.properties");
    }

    public static LauncherProperties getInstance() {
        return INSTANCE;
    }

    /** Server path of the launcher setup: host.root and launcher.setup.path. */
    public String getSetupDownloadUrl() {
        // Joins the two values with a slash as they are. For example, root /srv and path setup.exe
        // give /srv/setup.exe, and an unset key appears as the text null.
        return getProperty("host.root") + "/" + getProperty("launcher.setup.path");
    }
}
