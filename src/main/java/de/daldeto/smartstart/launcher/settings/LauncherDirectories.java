/*
 * Maps a launcher working directory onto a fixed subfolder layout: components, workspaces,
 * temporary workspace copies, cfg and jre. It also offers static helpers for the user's home,
 * per-session data folders and the system temp folder. The constructor only builds File paths.
 * Folders are created only by getDownloadComponentDir, getRecoveryComponentDir and the session
 * helpers, which make missing ones. getDefaultSessionDirectory names its folder after
 * ServerConfig's host.name, which is where AbstractLauncherConfig looks for its local override
 * file.
 */
package de.daldeto.smartstart.launcher.settings;

import java.io.File;
import java.io.FileNotFoundException;

import org.apache.commons.io.FileUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Basic launcher directories, provides several directory access methods.
 *
 */
public class LauncherDirectories {

    private static final Log LOG = LogFactory.getLog(LauncherDirectories.class);

    /**
     * Cached on first use and shared by all callers, so user.home is read only once.
     */
    private static File homeDirectory;

    private File workingDirectory = null;

    private File componentDir = null;
    private File currentComponentDir = null;
    private File downloadComponentDir = null;
    private File deployComponentDir = null;
    private File recoveryComponentDir = null;


    private File workspacesDir = null;
    private File tmpDir = null;
    private File developmentWorkspaceDir = null;
    private File integrationWorkspaceDir = null;
    private File productiveWorkspaceDir = null;

    private File tmpDevelopmentDir = null;
    private File tmpIntegrationDir = null;
    private File tmpProductiveDir = null;

    private File configDir = null;
    private File jreDir = null;
    private File jreBinDir = null;

    /**
     * Creates new launcher directory instance.
     *
     * @param workingDirPath
     *
     * @throws FileNotFoundException
     */
    public LauncherDirectories(final String workingDirPath) throws FileNotFoundException {
        LOG.info("**** LAUNCHER Directories: " + workingDirPath);

        // An empty, null or non-existent path ends in FileNotFoundException, so every instance has
        // an existing working directory, though its subfolders may still be missing.
        if (StringUtils.isNotEmpty(workingDirPath)) {
            workingDirectory = new File(workingDirPath);
        }

        if (workingDirectory == null || !workingDirectory.exists()) {
            throw new FileNotFoundException("No working directory found.");
        }

		// The four component folders sit under components. Of these, only the download and
		// recovery getters create their folder on demand.
		componentDir = FileUtils.getFile(workingDirectory, "components/");
		currentComponentDir = FileUtils.getFile(componentDir, "current/");
		downloadComponentDir = FileUtils.getFile(componentDir, "download/");
		recoveryComponentDir = FileUtils.getFile(componentDir, "recovery/");
		deployComponentDir = FileUtils.getFile(componentDir, "deploy/");

		workspacesDir = FileUtils.getFile(workingDirectory, "workspaces/");
		tmpDir = FileUtils.getFile(workspacesDir, "tmp/");
		developmentWorkspaceDir = FileUtils.getFile(workspacesDir, "development/");
		integrationWorkspaceDir = FileUtils.getFile(workspacesDir, "integration/");
		productiveWorkspaceDir = FileUtils.getFile(workspacesDir, "productive/");

		tmpDevelopmentDir = FileUtils.getFile(tmpDir, "development/");
		tmpIntegrationDir = FileUtils.getFile(tmpDir, "integration/");
		tmpProductiveDir = FileUtils.getFile(tmpDir, "productive/");

        configDir = new File(workingDirectory, "cfg/");

        jreDir = new File(workingDirectory, "jre/");
        jreBinDir = new File(jreDir, "bin/");
    }

    /**
     * @return the personal home directory for the user.
     */
    public static File getHomeDirectory() {
        if (homeDirectory != null) {
            return homeDirectory;
        }
        String homePath = System.getProperty("user.home");
        homeDirectory = new File(homePath);

        return homeDirectory;
    }

    /**
     * @return the session directory for the configured host name.
     */
    public static File getDefaultSessionDirectory() {
        // host.name has no default, so without that entry the id is null. The path built below
        // then contains a folder named null.
        return getSessionDirectory(ServerConfig.getInstance().getValue(ServerConfig.HOST_NAME));
    }

    /**
     * Delivers the properties file for given session id, creating its
     * directory if needed.
     *
     * @param sessionId
     * @return
     */
    public static File getSessionPropertiesFile(String sessionId) {
        // remove the chars, which are not allowed in folder names
        sessionId = StringUtils.replace(sessionId, "\\", "/");
        // Backslashes are first turned into slashes and then all slashes are removed, so "a\b/c"
        // becomes "abc" and the id stays a single folder level.
        sessionId = StringUtils.replace(sessionId, "/", "");
        // Resolves to <home>/.smartstart/.sessiondata/<id>/session.properties. Only the parent
        // folder is created here, never the file.
        File propertyFile = FileUtils.getFile(getHomeDirectory(), "/.smartstart/.sessiondata/" + sessionId + "/session.properties");

        File propertyDirectory = propertyFile.getParentFile();
        if (propertyDirectory != null && !propertyDirectory.exists()) {
            propertyDirectory.mkdirs();
        }

        return propertyFile;
    }


    /**
     * Delivers existing directory for given session id.
     *
     * @param sessionId
     * @return
     */
    public static File getSessionDirectory(String sessionId) {
        // remove the chars, which are not allowed in folder names
        sessionId = StringUtils.replace(sessionId, "\\", "/");
        sessionId = StringUtils.replace(sessionId, "/", "");
        // Builds the same path as getSessionPropertiesFile and returns its parent, so both methods
        // agree on the folder for an id. That folder is created if missing.
        File propertyFile = FileUtils.getFile(getHomeDirectory(), "/.smartstart/.sessiondata/" + sessionId + "/session.properties");

        File directory = propertyFile.getParentFile();
        if (directory != null && !directory.exists()) {
            directory.mkdirs();
        }

        return directory;
    }

    /**
     * @return the current component folder
     */
    public File getCurrentComponentDir() {
        return currentComponentDir;
    }

    /**
     * @return the configuration folder.
     */
    public File getConfigDir() {
        return configDir;
    }

    /**
     * @return the complete jre directory.
     */
    public File getJreDir() {
        return jreDir;
    }

    /**
     * @return the jre/bin directory.
     */
    public File getJreBinDir() {
        return jreBinDir;
    }

    /**
     * @return the download component folder, created if missing.
     */
    public File getDownloadComponentDir() {
        return ensureDirectory(downloadComponentDir);
    }

    /**
     * @return the recovery component folder, created if missing.
     */
    public File getRecoveryComponentDir() {
        return ensureDirectory(recoveryComponentDir);
    }

   /**
     * @return the temporary directory of the operating system.
     */
    public static File getTempDirectory() {
         return new File(System.getProperty("java.io.tmpdir"));
    }


    /**
     * Creates the directory if it does not exist yet.
     *
     * @param dir
     * @return
     */
    private File ensureDirectory(final File dir) {
        if (dir != null && !dir.exists()) {
            dir.mkdirs();
        }

        return dir;
    }

    /**
     * @return the working directory
     */
    public File getWorkingDirectory() {
        return workingDirectory;
    }

    public File getDeployComponentDir() {
        return deployComponentDir;
    }

    public String getWorkingDirectoryPath() {
        // Appends '/' unless already present, so /opt/launcher becomes /opt/launcher/ and a file
        // name can be appended directly.
        String path = workingDirectory.getAbsolutePath();

        if (!path.endsWith("/")) {
            path = path + "/";
        }
        return path;
    }

    @Override
    public String toString() {
        // Lists only the component, config and jre folders; the workspace and temporary folders
        // are left out.
        return "LauncherDirectories [mWorkingDirectory=" + workingDirectory + ", mComponentDir=" + componentDir + ", mCurrentComponentDir=" + currentComponentDir
                + ", mDownloadComponentDir=" + downloadComponentDir + ", mDeployComponentDir=" + deployComponentDir + ", mRecoveryComponentDir=" + recoveryComponentDir
                + ", mConfigurationDir=" + configDir + ", mJreDir=" + jreDir + ", mJreBinDir=" + jreBinDir + "]";
    }

	/**
	 * Uses the same trailing-slash rule as getWorkingDirectoryPath; the three workspace path
	 * getters differ only in which folder they read.
	 */
	public String getDevelopmentWorkspacePath() {
		String path = developmentWorkspaceDir.getAbsolutePath();
		if (!path.endsWith("/")) {
			path = path + "/";
		}
		return path;
	}

	public String getIntegrationWorkspacePath() {
		String path = integrationWorkspaceDir.getAbsolutePath();
		if (!path.endsWith("/")) {
			path = path + "/";
		}
		return path;
	}

	public String getProductiveWorkspacePath() {
		String path = productiveWorkspaceDir.getAbsolutePath();
		if (!path.endsWith("/")) {
			path = path + "/";
		}
		return path;
	}
	
	public File getDevelopmentWorkspaceDir() {
		return developmentWorkspaceDir;
	}
	
	public File getIntegrationWorkspaceDir() {
		return integrationWorkspaceDir;
	}
	
	public File getProductiveWorkspaceDir() {
		return productiveWorkspaceDir;
	}
	
	/**
	 * The temporary counterparts live under workspaces/tmp, one per workspace kind, and are not
	 * created here.
	 */
	public File getTmpDevelopmentDir() {
		return tmpDevelopmentDir;
	}

	public File getTmpIntegrationDir() {
		return tmpIntegrationDir;
	}

	public File getTmpProductiveDir() {
		return tmpProductiveDir;
	}
}
