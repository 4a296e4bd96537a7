/*
 * Derives the SmartStart folders from a working directory and remembers the last instance built in
 * a static field. The download and installation folders are created on request. The session folder
 * comes from the launcher, keyed by the host name in DistributionServerProperties.
 */
package de.daldeto.rts.smartstart.configuration;

import de.daldeto.rts.smartstart.properties.DistributionServerProperties;
import de.daldeto.smartstart.launcher.settings.LauncherDirectories;

import java.io.File;

/**
 * The folders of SmartStart below its working directory (the launcher's working directory, or the
 * workspace folder it starts SmartStart in), and the session folder the launcher keeps per server.
 */
public class SmartStartDirectories {

    private static SmartStartDirectories current;

    private final File workingDirectory;

    public SmartStartDirectories(final File aWorkingDirectory) {
        workingDirectory = aWorkingDirectory;
        // Every construction replaces current, so getCurrent returns the last instance built. The
        // assignment is not synchronized.
        current = this;
    }

    /** The directories SmartStart was started with, null before. */
    public static SmartStartDirectories getCurrent() {
        return current;
    }

    /** The launcher's session folder of the distribution server host. */
    public static File getSessionDir() {
        return LauncherDirectories.getSessionDirectory(
                DistributionServerProperties.getInstance().getProperty(DistributionServerProperties.HOST_NAME));
    }

    public File getWorkingDirectory() {
        return workingDirectory;
    }

    /** Downloaded packages and the descriptors of catalog, applications and updates. */
    public File getDownloadDirectory() {
        // The result of mkdirs is ignored, so the folder is returned even when it could not be
        // created. Existing contents are kept.
        return ensure(new File(workingDirectory, "download"));
    }

    /** Installed updates, one folder per update with its update.xml. */
    public File getInstallationDirectory() {
        return ensure(new File(workingDirectory, "installation"));
    }

    public File getRssFeedImgDirectory() {
        // Not created here, unlike the download and installation folders.
        return new File(getSessionDir(), "rss/img");
    }

    private static File ensure(final File dir) {
        dir.mkdirs();
        return dir;
    }
}
