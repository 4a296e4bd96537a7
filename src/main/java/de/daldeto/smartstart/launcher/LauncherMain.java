/*
 * Drives the launcher from start to exit: it prepares the working directories and the view, checks
 * the server connection, downloads the components that the server's application description lists
 * as changed, installs them and swaps the description files, then either starts the configured
 * application or shows a product and workspace chooser. The steps share state through instance
 * fields: canceled is set by the view's cancel action and checked while components are downloaded
 * and verified, restartRequired is set by installs that only apply after a restart, and
 * updateState tells the silent-mode thread whether to show the view. run(String[]) must store the
 * arguments before run() reads them, and initialize() must create the view before the update check
 * uses its progress bar.
 */
package de.daldeto.smartstart.launcher;

import de.daldeto.distributionserver.upload.service.xml.workspaces.WorkspaceType;
import de.daldeto.rts.smartstart.dsupload.SSLAccessException;
import de.daldeto.smartstart.launcher.update.ApplicationDescription;
import de.daldeto.smartstart.launcher.update.Component2;
import de.daldeto.smartstart.launcher.update.Component2.ComponentAction;
import de.daldeto.smartstart.launcher.download2.DownloadCancelledException;
import de.daldeto.smartstart.launcher.download2.DownloadIncompleteException;
import de.daldeto.smartstart.launcher.download2.DownloadNotCompletedException;
import de.daldeto.smartstart.launcher.download.CatalogDownloader;
import de.daldeto.smartstart.launcher.messages.Messages;
import de.daldeto.smartstart.launcher.process.SmartStartLauncher;
import de.daldeto.smartstart.launcher.logging.Log4jConfigurator;
import de.daldeto.smartstart.launcher.session.SessionProperties;
import de.daldeto.smartstart.launcher.settings.ApplicationProperties;
import de.daldeto.smartstart.launcher.settings.CommandLineArgs;
import de.daldeto.smartstart.launcher.settings.LauncherDirectories;
import de.daldeto.smartstart.launcher.settings.Product;
import de.daldeto.smartstart.launcher.settings.ServerConfig;
import de.daldeto.smartstart.launcher.settings.ThemeManager;
import de.daldeto.smartstart.launcher.settings.UiConfig;
import de.daldeto.smartstart.launcher.settings.VersionProperties;
import de.daldeto.smartstart.launcher.util.ApplicationInfoReader;
import de.daldeto.smartstart.launcher.util.CsfCommands;
import de.daldeto.smartstart.launcher.util.FileInstaller;
import de.daldeto.smartstart.launcher.util.FileOpener;
import de.daldeto.smartstart.launcher.util.InstanceLock;
import de.daldeto.smartstart.launcher.ui.ApplicationDownloadDialog;
import de.daldeto.smartstart.launcher.ui.CancelableSplashScreen;
import de.daldeto.smartstart.launcher.ui.LauncherFrame;
import de.daldeto.smartstart.launcher.ui.LauncherView;
import de.daldeto.smartstart.launcher.ui.MessageListener;
import de.daldeto.smartstart.launcher.ui.ProductListener;
import de.daldeto.smartstart.launcher.ui.ProductWorkspaceListener;
import de.daldeto.smartstart.launcher.ui.SplashScreen;
import de.daldeto.smartstart.launcher.ui.WorkspaceChooserListener;
import de.daldeto.smartstart.launcher.ui.dialog.MessageDialogs;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.JButton;
import javax.swing.JProgressBar;
import javax.xml.parsers.ParserConfigurationException;

import net.minidev.json.JSONArray;
import net.minidev.json.JSONObject;
import net.minidev.json.JSONValue;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.FilenameUtils;
import org.apache.commons.io.IOUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.xml.sax.SAXException;

/**
 * Main class of the launcher.
 *
 */
public class LauncherMain extends LauncherBase
{
    private static final Log LOG = LogFactory.getLog(LauncherMain.class);

    /**
     * Port returned by getPort when ApplicationProperties.csfPortConfigurable is false; the
     * fallback below plays the same role for getFallbackPortValue.
     */
    public static final int DEFAULT_PORT = 4572;
    public static final int DEFAULT_FALLBACK_PORT = 4581;

    private SessionProperties configStore;
    private CommandLineArgs launchParameters;
    private LauncherDirectories directories;
    private CatalogDownloader connection;
    private LauncherView view;
    private boolean canceled;
    private boolean restartRequired;
    /**
     * checkForUpdates moves updateState off UPDATE_CHECK_RUNNING, and the silent-mode thread
     * started in initialize polls it to decide whether to open the view.
     */
    private enum UpdateState{NEW_UPDATES_FOUND, NO_UPDATES_FOUND, UPDATE_CHECK_RUNNING};
    private UpdateState updateState=UpdateState.UPDATE_CHECK_RUNNING;


    /**
     * Zero means no port has been read from the application info; launchApplication sets both
     * values, and getPort and getFallbackPortValue treat a non-zero fallbackPort as the sign that
     * they are set.
     */
    private static int port = 0;
    private static int fallbackPort = 0;

    /**
     * Static list filled by downloadWorkspaces, "current" first and then each tier whose download
     * succeeds, and handed to the view's workspace chooser; entries are appended on every call and
     * never removed.
     */
    private static List<WorkspaceType> workspaces = new ArrayList<WorkspaceType>();

    /**
     * Classpath resource holding a JSON array of products; loadConfigurations reads it to give
     * names and icons to the jar files found in the config directory.
     */
    private static final String CONFIGURATION_RESOURCE = "/application_configuration.json";

    /**
     * Set the launch parameters and use the standard run() method.
     */
    @Override
    public void run(String[] args)
    {
        // The arguments must be stored first because run() reads launchParameters on its first
        // line.
        launchParameters = new CommandLineArgs(args);
        run();
    }

    /**
     * Starts the splash screen and selection of the right configuration file.
     * After the selection and customer chooser the SmartStart starts with the
     * selected configuration file. The chosen file would be saved to system
     * properties file as user_selected.
     */
    public void run()
    {
        // Multi-branding decides the whole flow: the launcher stays open for the product chooser
        // unless a customer jar was given or a restart is required, while the other styles launch
        // straight away.
        boolean isMultiBranding = "multi_branding".equalsIgnoreCase(UiConfig.getInstance().getValue(UiConfig.LAUNCHER_UI_STYLE));

        boolean customerDefined = launchParameters.hasCustomerJar();

        try
        {
            directories = new LauncherDirectories(launchParameters.getWorkingDirectory());
            ThemeManager.getInstance().ensureLoaded();
            LOG.info("Directories: " + directories.toString());
            // The working directory must exist before the check for a running instance; if a
            // FileNotFoundException escapes from here or below, it is only logged and the method
            // goes on to the launch steps.
            checkNotRunning(directories.getWorkingDirectory());

            logProperties();

            initialize();

            try
            {
                // The connection must exist before checkForUpdates, because the update list and
                // the packages are fetched through it and cancel() forwards to it.
                connection = new CatalogDownloader(directories);
                LOG.info("Check SSL Connection");
                connection.checkServerConnection();
                LOG.info("Run Update");
                checkForUpdates();

                if (launchParameters.isRelProcess())
                {
                    downloadWorkspaces();
                }

                // Offer versions only for non-multi-branding setups
                // TODO: is this the desired behaviour?
                if (launchParameters.isExpert() && !isMultiBranding && launchParameters.isRelProcess())
                {
                    offerWorkspaces();
                }
            }
            catch (DownloadCancelledException | SSLAccessException exception)
            {
                LOG.error(exception.getMessage(), exception);

                // A cancelled download or a failed SSL access offers a choice: confirming exits
                // the launcher, declining keeps going offline with the components already
                // installed.
                ApplicationDownloadDialog offlineModeDialog = new ApplicationDownloadDialog(view.getFrame(), true);
                offlineModeDialog.setVisible(true);
                if (offlineModeDialog.isConfirmed())
                {
                    exit(true);
                }
                else
                {
                    LOG.info("User choose offline mode");
                }
            }

            if (isMultiBranding)
            {
                if (!restartRequired)
                {
                    if (!customerDefined)
                    {
                        startSelection(directories);
                    }
                    else
                    {
                        LOG.info("Customer is defined, skip branding selection");
                    }
                }
                else
                {
                    LOG.info("Restart required, skip branding selection");
                }
            }
            else
            {
                // Only for the single-branding styles: when the application already runs and
                // another instance holds the lock, the exception below skips every launch step and
                // hands control to the running application.
                if (CsfCommands.isApplicationRunning()
                    && InstanceLock.isAnotherInstanceRunning(ApplicationProperties.getInstance().getValue(ApplicationProperties.applicationName), null))
                {
                    throw new DownloadNotCompletedException("Current application is running now!");
                }
            }
        }
        catch (FileNotFoundException exception)
        {
            LOG.error(exception.getMessage(), exception);
        }
        catch (DownloadNotCompletedException notCompleted)
        {
            // Tries to bring the running application forward; only if that fails is the "already
            // running" message shown. exit(false) ends the process without cleaning the working
            // directory.
            if (!CsfCommands.startApplication(launchParameters.getApplication()))
            {
                String title = Messages.getString("Dialog.Message.AlreadyRunning.title");
                String message = Messages.getString("Dialog.Message.AlreadyRunning");
                MessageDialogs.showUpdateMessage(view == null ? null : view.getFrame(), title, message);
            }
            exit(false);
        }

        // A cancel during the update leaves partial packages in the download directory, so they
        // are removed before anything is launched.
        if (canceled)
        {
            cleanInstallDirectory(directories.getDownloadComponentDir());
        }

        try
        {
            // A restart-required install only shows the message here and launches nothing; the new
            // files apply the next time the launcher starts.
            if (restartRequired)
            {
                String title = Messages.getString("Dialog.Message.ApplicationRestartRequired.title");
                String message = Messages.getString("Dialog.Message.ApplicationRestartRequired");
                MessageDialogs.showInfo((Component) view.getFrame(), title, message);
            }
            else
            {
                // In multi-branding mode without a customer jar the launch happens later, from the
                // chooser's listeners, so it is skipped here.
                if (!isMultiBranding || customerDefined)
                {
                    applyConfiguration();
                }
            }
        }
        catch (IOException exception)
        {
            LOG.error(exception, exception.getCause());
        }

        // Exiting here ends the process for every case except multi-branding without a customer
        // jar and without a pending restart, where the open chooser view keeps the launcher
        // running until a listener launches or closes it.
        if (restartRequired || !isMultiBranding || customerDefined)
        {
            exit(true);
        }
    }

    // TODO: refactor to one method
    private void offerWorkspaces()
    {
        // Shows the tier chooser; picking an entry launches it through launchWorkspace, which ends
        // the process.
        if (launchParameters.isRelProcess())
        {
            view.chooseWorkspace(workspaces, new WorkspaceChooserListener()
            {
                @Override
                public void onWorkspaceChosen(final WorkspaceType workspaceType)
                {
                    launchWorkspace(workspaceType);
                }
            });
        }
    }

    /**
     * Fills the static workspaces list in a fixed order: current, then development, integration
     * and productive. Each tier is tried on its own, so a failed tier is left out of the list and
     * the next one is still tried. Only SSLAccessException escapes and aborts the remaining tiers.
     */
    private void downloadWorkspaces() throws SSLAccessException
    {
        // "current" is always offered because it runs the installed components and needs no
        // download.
        WorkspaceType currentWs = new WorkspaceType();
        currentWs.setLabel("current");
        workspaces.add(currentWs);

        JProgressBar progressBar = view.getProgressBar();
        progressBar.setString("Checking for Smartstart workspaces...");

        String descriptionFile = ServerConfig.getInstance().getValue(ServerConfig.APPLICATION_DESCRIPTION_FILE);

        try
        {
            progressBar.setString("Downloading for development Smartstart workspace...");
            updateWorkspace("smartstart-dev", directories.getDevelopmentWorkspaceDir(), directories.getTmpDevelopmentDir(), descriptionFile, progressBar);

            WorkspaceType workspace = new WorkspaceType();
            workspace.setLabel("development");
            workspaces.add(workspace);
        }
        catch (DownloadIncompleteException downloadException)
        {
            // A failed or interrupted download can leave a half-filled workspace, so its directory
            // is removed; with no description file there, the next run downloads the tier from
            // scratch.
            if (directories.getDevelopmentWorkspaceDir().exists())
            {
                // Remove corrupted Workspace folder
                cleanInstallDirectory(directories.getDevelopmentWorkspaceDir());
            }
            LOG.info("Download workspace failed: development");
        }
        catch (InterruptedException exception)
        {
            if (directories.getDevelopmentWorkspaceDir().exists())
            {
                // Remove corrupted Workspace folder
                cleanInstallDirectory(directories.getDevelopmentWorkspaceDir());
            }
            LOG.error(exception.getMessage(), exception);
        }

        try
        {
            progressBar.setString("Downloading for integration Smartstart workspace...");
            updateWorkspace("smartstart-int", directories.getIntegrationWorkspaceDir(), directories.getTmpIntegrationDir(), descriptionFile, progressBar);

            WorkspaceType workspace = new WorkspaceType();
            workspace.setLabel("integration");
            workspaces.add(workspace);
        }
        catch (DownloadIncompleteException downloadException)
        {
            if (directories.getIntegrationWorkspaceDir().exists())
            {
                // Remove corrupted Workspace folder
                cleanInstallDirectory(directories.getIntegrationWorkspaceDir());
            }
            LOG.info("Download workspace failed: integration");
        }
        catch (InterruptedException exception)
        {
            if (directories.getIntegrationWorkspaceDir().exists())
            {
                // Remove corrupted Workspace folder
                cleanInstallDirectory(directories.getIntegrationWorkspaceDir());
            }
            LOG.error(exception.getMessage(), exception);
        }

        try
        {
            progressBar.setString("Downloading for productive Smartstart workspace...");
            updateWorkspace("smartstart-prod", directories.getProductiveWorkspaceDir(), directories.getTmpProductiveDir(), descriptionFile, progressBar);

            WorkspaceType workspace = new WorkspaceType();
            workspace.setLabel("productive");
            workspaces.add(workspace);
        }
        catch (DownloadIncompleteException downloadException)
        {
            if (directories.getProductiveWorkspaceDir().exists())
            {
                // Remove corrupted Workspace folder
                cleanInstallDirectory(directories.getProductiveWorkspaceDir());
            }
            LOG.info("Download workspace failed: productive");
        }
        catch (InterruptedException exception)
        {
            if (directories.getProductiveWorkspaceDir().exists())
            {
                // Remove corrupted Workspace folder
                cleanInstallDirectory(directories.getProductiveWorkspaceDir());
            }
            LOG.error(exception.getMessage(), exception);
        }
    }

    /**
     * Keeps one workspace tier in step with the server. With a readable local description, the
     * server's description is downloaded into temporaryDir, and when its version differs from the
     * local one in either direction the whole tier is downloaded again into workspaceDir. With no
     * local description the tier is downloaded at once. A local description that exists but can't
     * be read causes no download at all.
     */
    private void updateWorkspace(String workspace, File workspaceDir, File temporaryDir, String descriptionFile, JProgressBar progressBar)
        throws DownloadIncompleteException, InterruptedException, SSLAccessException
    {
        ApplicationDescription currentDescription = null;
        ApplicationDescription nextDescription = null;

        File localDescriptionFile = new File(workspaceDir.getAbsolutePath(), descriptionFile);
        if (localDescriptionFile.exists())
        {
            currentDescription = readDescription(workspaceDir);
            if (currentDescription != null)
            {
                connection.downloadFile(descriptionFile, workspace, temporaryDir, progressBar);
                nextDescription = readDescription(temporaryDir);

                // There was an update
                if (nextDescription != null && nextDescription.getVersion().compareTo(currentDescription.getVersion()) != 0)
                {
                    downloadWorkspace(workspace, workspaceDir, descriptionFile, progressBar);
                }
            }
        }
        else
        {
            LOG.info("There is no description file in: " + workspaceDir);
            LOG.info("Now download workspace: " + workspaceDir);
            downloadWorkspace(workspace, workspaceDir, descriptionFile, progressBar);
        }

        // The temporary copy of the description is only needed for the comparison; it is removed
        // only when no exception escapes above.
        if (temporaryDir.exists())
        {
            cleanInstallDirectory(temporaryDir);
        }
    }

    /**
     * Downloads the tier's description into workspaceDir first, because the list of component
     * packages comes from it; an unreadable description raises DownloadIncompleteException, which
     * makes downloadWorkspaces delete the directory.
     */
    private void downloadWorkspace(String workspace, File workspaceDir, String descriptionFile, JProgressBar progressBar)
        throws DownloadIncompleteException, InterruptedException, SSLAccessException
    {
        connection.downloadFile(descriptionFile, workspace, workspaceDir, progressBar);

        ApplicationDescription description = readDescription(workspaceDir);
        if (description == null)
        {
            throw new DownloadIncompleteException();
        }
        Collection<Component2> components = description.getComponents();
        for (Component2 component : components)
        {
            connection.downloadPackageFrom(component, workspace, workspaceDir, progressBar);
        }
    }

    /**
     * Start SmartStart with the current configuration.
     */
    private void applyConfiguration() throws IOException
    {
        // Every launch path without a chosen workspace goes through here, so the customer jar and
        // upload area set on launchParameters before the call decide what is started.
        SmartStartLauncher.launchDefault(directories, configStore, launchParameters);
    }

    /**
     * Check Running Instances and start SmartStart with selected version.
     *
     * @param configurationFileName file.
     * @param workspacePath use a separate uploader workspace
     */
    private void launchApplication(String configurationFileName, final String workspacePath, boolean isPartOfSmartStart)
    {
        // Final copy used inside the chooser listener below.
        final String customerJar = configurationFileName;

        // A running instance of SmartStart could be closed before start new SmartStart.
        String[] appInfo = ApplicationInfoReader.readApplicationInfo(directories, customerJar);
        // Example: a port entry of "4600" sets port to 4600 and fallbackPort to 4590; a missing or
        // empty third entry keeps the previous static values.
        if ((appInfo != null) && (appInfo.length >= 3) && StringUtils.isNotEmpty(appInfo[2]))
        {
            port = Integer.valueOf(appInfo[2]);
            fallbackPort = port -10;
        }

        if (CsfCommands.isApplicationRunning() && (appInfo != null))
        {
            // Another live instance of this application: bring it forward and end this launcher
            // instead of starting a second copy.
            if (InstanceLock.isAnotherInstanceRunning(appInfo[0], appInfo[1]))
            {
                CsfCommands.startApplication(launchParameters.getApplication());
                exit(true);
                return;
            }
            else
            {
                // A different instance is asked to close; the two-second pause gives it time to
                // stop before the check is repeated, and if it still runs the launcher quits
                // rather than start alongside it.
                CsfCommands.closeApplication();
                try
                {
                    Thread.sleep(2000);
                }
                catch (InterruptedException exception)
                {
                    LOG.warn(exception.getMessage(), exception);
                }
                // Ask again
                if (CsfCommands.isApplicationRunning())
                {
                    exit(true);
                    return;
                }
            }
        }

        // TODO: refactor to one method
        if (isPartOfSmartStart && launchParameters.isExpert() && view != null && launchParameters.isRelProcess())
        {
            view.chooseWorkspace(workspaces, new WorkspaceChooserListener()
            {
                @Override
                public void onWorkspaceChosen(final WorkspaceType workspaceType)
                {
                    launchParameters.setCustomerJar(customerJar);
                    launchWorkspace(workspaceType);
                }
            });
        }

        // Stores the chosen jar and, when one was given, the upload area on launchParameters,
        // which applyConfiguration reads. An empty workspace path, as sent by the launch listener
        // when no workspace was picked, leaves the upload area unchanged.
        launchParameters.setCustomerJar(customerJar);
        if (StringUtils.isNotEmpty(workspacePath))
        {
            launchParameters.setUploadArea(workspacePath);
        }
        try
        {
            applyConfiguration();
            exit(true);
        }
        catch (IOException exception)
        {
            LOG.error(exception.getMessage(), exception);
        }
    }

    /**
     * Initialize the basic systems.
     */
    public void initialize()
    {
        // Clears leftover downloads from an earlier run so that stale packages or descriptions
        // don't mix with the coming update.
        cleanInstallDirectory(directories.getDownloadComponentDir());

        // Session properties are kept per server host name, so selections stored for one host
        // don't apply to another.
        configStore = new SessionProperties(LauncherDirectories.getSessionPropertiesFile(ServerConfig.getInstance().getValue(ServerConfig.HOST_NAME)));

        String uiStyle = UiConfig.getInstance().getValue(UiConfig.LAUNCHER_UI_STYLE);
        // The UI style picks the view: "flat" has no cancel or close hooks, "multi_branding"
        // closing cancels the update and exits, and any other value gives a splash screen whose
        // cancel button only cancels the update.
        if ("flat".equalsIgnoreCase(uiStyle))
        {
            view = new SplashScreen();
        }
        else if ("multi_branding".equalsIgnoreCase(uiStyle))
        {
            view = new LauncherFrame();
            view.addCloseListener(new ActionListener()
            {
                @Override
                public void actionPerformed(final ActionEvent arg0)
                {
                    cancel();
                    exit(true);
                }
            });
        }
        else
        {
            view = new CancelableSplashScreen();
            view.addCancelListener(new ActionListener()
            {
                @Override
                public void actionPerformed(final ActionEvent arg0)
                {
                    cancel();
                }
            });
        }

		// In silent mode the view is opened only when needed, from a background thread, so a quick
		// check without updates shows no window.
		if (!UiConfig.getInstance().getBoolean(UiConfig.SILENT_MODE))
		{
	        view.open();
		}
		else
		{
			Runnable launcherThread = new Runnable()
	        {
	            @Override
	            public void run ()
	            {
	            // Polls updateState every 100 ms for at most 40 rounds, about four seconds. The
	            // view opens when updates were found or when the check is still running at the
	            // timeout; after NO_UPDATES_FOUND it stays closed.
	            int counter = 40;
	            while (counter > 0 && updateState == UpdateState.UPDATE_CHECK_RUNNING)
	                {
	                    counter--;
	                    try
	                    {
	                        Thread.sleep (100);
	                    }
	                    catch (InterruptedException e)
	                    {
	                        LOG.warn(e);
	                    }
	                }
	                if (updateState== UpdateState.NEW_UPDATES_FOUND || counter==0)
	                {
	                    view.open();
	                }
	            }
	        };
	        new Thread(launcherThread).start();
		}
        LOG.info("Launcher System initialized for version: " + VersionProperties.getInstance().getValue(VersionProperties.version));
    }

    /**
     * Runs one update pass: reads the installed description, fetches the server's list of changed
     * and removed components, downloads and verifies every package, installs them, swaps the
     * description files and then handles removals. A failed, cancelled or malformed download
     * leaves the installed components as they are, clears the download directory and, if
     * INHERIT_OFFLINE_MODE is set, switches the launcher to offline so no further downloads are
     * tried.
     */
    private void checkForUpdates() throws SSLAccessException
    {
        if (isOffline())
        {
            LOG.info("Offline Mode active. Skipping updates.");
            return;
        }
        else
        {
            // skip update
            boolean skipUpdate = isUpdateSkipped();
            if (skipUpdate)
            {
                LOG.info("Skip update process");
                return;
            }

            // May be null when nothing is installed yet; fetchUpdateList then treats every server
            // component as an update.
            ApplicationDescription currentDescription = readDescription(directories.getCurrentComponentDir());

            try
            {
                JProgressBar progressBar = view.getProgressBar();
                progressBar.setString("Checking for updates...");
                Map<String, Collection<Component2>> updatesAndRemoves = fetchUpdateList(currentDescription, progressBar);
                // Null means the server's description couldn't be read. Any other map, even one
                // with no entries, counts as NEW_UPDATES_FOUND and makes the silent-mode thread
                // show the view.
                if (updatesAndRemoves == null)
                {
                    updateState=UpdateState.NO_UPDATES_FOUND;
                    return;
                }
                else
                {
                    updateState=UpdateState.NEW_UPDATES_FOUND;
                }

                // Verification runs on the whole set before anything is installed, so one missing
                // package stops the pass before the working directory changes.
                Map<File, Component2> packages = downloadComponents(progressBar, updatesAndRemoves.get("applicationdescription.component.update"));
                verifyDownloads(packages);
                installComponents(progressBar, packages);
                removeComponents(progressBar, updatesAndRemoves.get("applicationdescription.component.delete"));
            }
            catch (DownloadIncompleteException exception)
            {
                LOG.error(exception.getMessage(), exception);
                // If configured, set the offline mode to skip further downloads
                if (UiConfig.getInstance().getBoolean(UiConfig.INHERIT_OFFLINE_MODE))
                {
                    launchParameters.setOffline();
                }

                cleanInstallDirectory(directories.getDownloadComponentDir());
            }
            catch (InterruptedException exception)
            {
                LOG.error(exception.getMessage(), exception);
                // If configured, set the offline mode to skip further downloads
                if (UiConfig.getInstance().getBoolean(UiConfig.INHERIT_OFFLINE_MODE))
                {
                    launchParameters.setOffline();
                }

                cleanInstallDirectory(directories.getDownloadComponentDir());
            }
            catch (MalformedURLException exception)
            {
                LOG.error(exception.getMessage(), exception);
                // If configured, set the offline mode to skip further downloads
                if (UiConfig.getInstance().getBoolean(UiConfig.INHERIT_OFFLINE_MODE))
                {
                    launchParameters.setOffline();
                }

                cleanInstallDirectory(directories.getDownloadComponentDir());
            }
        }
    }

    /**
     * Only the command-line flag is checked here; there is no other source for skipping updates.
     */
    private boolean isUpdateSkipped()
    {
        boolean skipUpdate = false;
        if (launchParameters.isSkipUpdate())
        {
            LOG.info("Parameter -n is set, skip update");
            skipUpdate = true;
        }
        return skipUpdate;
    }

    /**
     * Remove the components from the application directory.
     *
     * @param progressBar
     *            The progress bar to update.
     * @param components
     *            Collection of all components to remove.
     */
    private void removeComponents(final JProgressBar progressBar, final Collection<Component2> components)
    {
        if (components == null)
        {
            return;
        }
        for (Component2 component : components)
        {
            FileInstaller.copyConfigEntry(directories.getWorkingDirectory(), component);
        }
    }

    /**
     * Verifies if there are all components downloaded from the server and stored to harddisk.
     *
     * @param packages
     *            to download
     * @throws DownloadIncompleteException
     *             if download failed
     * @throws InterruptedException
     *             if download cancelled
     */
    private void verifyDownloads(final Map<File, Component2> packages) throws DownloadIncompleteException, InterruptedException
    {
        if (packages == null)
        {
            return;
        }
        Set<File> files = packages.keySet();
        Component2 component = null;
        for (File file : files)
        {
            if (canceled)
            {
                throw new InterruptedException("Update canceled");
            }
            if ((file == null) || (!file.exists()))
            {
                throw new DownloadIncompleteException();
            }
            else
            {
                component = packages.get(file);
                if (component == null)
                {
                    throw new DownloadIncompleteException();
                }
            }
        }
    }

    /**
     * Install all missing or changed packages. The components match to the files in the map.
     */
    private void installComponents(final JProgressBar progressBar, final Map<File, Component2> packages)
    {
        JButton cancel = view.getCancelButton();
        if (cancel != null)
        {
            cancel.setEnabled(false);
        }

        progressBar.setString("Installing new Components");
        progressBar.setMaximum(packages.size());
        progressBar.setValue(0);

        int counter = 1;
        Set<File> files = packages.keySet();
        for (File file : files)
        {
            installComponent(packages.get(file), file);

            progressBar.setValue(counter++);
        }
        progressBar.setString("");

        swapUpdateFiles();
    }

    /**
     * Applies one package according to its action. COPY and EXTRACT_COPY first copy the existing
     * file or directory into the recovery directory. EXECUTE runs the downloaded file and waits
     * for it to finish. COPY_AFTER_RESTART and DELETE only take effect after a restart, so they
     * set restartRequired.
     */
    private void installComponent(final Component2 component, final File localPath)
    {
        if (component == null)
        {
            return;
        }

        LOG.info("Update Component: " + component.getName());
        LOG.info("OldName: " + component.getOldName());
        LOG.info("Action: " + component.getAction().name());
        if (component.getAction() == ComponentAction.COPY)
        {
            FileInstaller.copyFileIfExists(directories.getWorkingDirectory(), directories.getRecoveryComponentDir(), component.getLocalPath(), component.getOldName());
            FileInstaller.copyFileToFolder(directories.getWorkingDirectory(), component.getLocalPath(), localPath);
        }
        else if (component.getAction() == ComponentAction.EXTRACT)
        {
            FileInstaller.extractArchive(directories.getWorkingDirectory(), component.getLocalPath(), localPath, view.getProgressBar());
        }
        else if (component.getAction() == ComponentAction.EXTRACT_COPY)
        {
            FileInstaller.copyDirectoryIfExists(directories.getWorkingDirectory(), directories.getRecoveryComponentDir(), component.getLocalPath());
            FileInstaller.extractArchive(directories.getWorkingDirectory(), component.getLocalPath(), localPath, view.getProgressBar());
        }
        else if (component.getAction() == ComponentAction.EXECUTE)
        {
            FileOpener.openFileAndWait(directories.getDownloadComponentDir(), component.getName(), true);
        }
        else if (component.getAction() == ComponentAction.COPY_AFTER_RESTART)
        {
            FileInstaller.copyFileToFolder(directories.getDeployComponentDir(), component.getLocalPath(), localPath);
            restartRequired = true;
        }
        else if (component.getAction() == ComponentAction.DELETE)
        {
            // DELETE records the installed path as a line through FileInstaller.appendLine rather
            // than removing the file now.
            FileInstaller.appendLine(directories.getWorkingDirectory(), component.getLocalPath() + File.separator + component.getName());
            restartRequired = true;
        }

        // TODO: Anmerkung: Wird das nicht immer beim Löschen ausgeführt?
        if (component.getAction() != ComponentAction.DELETE && component.getAction() != ComponentAction.EXECUTE)
        {
            if (!component.getName().equals(component.getOldName()))
            {
                FileInstaller.appendLine(directories.getWorkingDirectory(), component.getLocalPath() + File.separator + component.getOldName());
                restartRequired = true;
            }
        }
    }

    /**
     * Makes the downloaded description the current one, keeping the previous one as recovery. The
     * old recovery copy is deleted first because FileUtils.moveFile fails if the target exists.
     * The current file is moved only when a new one is present, so a missing download keeps the
     * installed description in place.
     */
    private void swapUpdateFiles()
    {
        String descriptionFileName = ServerConfig.getInstance().getValue(ServerConfig.APPLICATION_DESCRIPTION_FILE);

        File currentDescription = new File(directories.getCurrentComponentDir(), descriptionFileName);
        File downloadDescription = new File(directories.getDownloadComponentDir(), descriptionFileName);
        File recoveryDescription = new File(directories.getRecoveryComponentDir(), descriptionFileName);
        try
        {
            if (currentDescription.exists())
            {
                FileUtils.deleteQuietly(recoveryDescription);
            }
            if (currentDescription.exists() && downloadDescription.exists())
            {
                FileUtils.moveFile(currentDescription, recoveryDescription);
            }
            if (downloadDescription.exists())
            {
                FileUtils.moveFile(downloadDescription, currentDescription);
            }
        }
        catch (IOException exception)
        {
            LOG.error(exception.getMessage(), exception);
        }
        finally
        {
            // Runs even after an IOException, so a move that failed part way doesn't leave the
            // current description missing.
            restoreFiles(currentDescription, downloadDescription, recoveryDescription);
        }
    }

    /**
     * Does nothing while a current description exists. Otherwise it first tries to move the
     * downloaded one into place and, if that doesn't give a current file, moves the recovery copy
     * back, so the installed description is the new one if possible and the previous one
     * otherwise.
     */
    private void restoreFiles(final File currentDescription, final File downloadDescription, final File recoveryDescription)
    {
        if (!currentDescription.exists())
        {
            // Hier sollte das aktuelle noch nicht existieren
            try
            {
                if (downloadDescription.exists())
                {
                    // Kopiere die neue
                    FileUtils.moveFile(downloadDescription, currentDescription);
                }
                // Wenn's jetzt funktioniert hast, ist gut
                if (currentDescription.exists())
                {
                    return;
                }
            }
            catch (IOException exception)
            {
                LOG.error(exception.getMessage(), exception);
            }
            // Lass die alte wieder holen
            try
            {
                if (recoveryDescription.exists())
                {
                    FileUtils.moveFile(recoveryDescription, currentDescription);
                }
            }
            catch (IOException exception)
            {
                LOG.error(exception.getMessage(), exception);
            }
        }
    }

    /**
     * Returns null instead of throwing when the description can't be parsed or read, so callers
     * take null to mean missing or unusable; every caller checks for it.
     */
    private ApplicationDescription readDescription(final File file)
    {
        LOG.info("Reading application description: " + file.getAbsolutePath());
        ApplicationDescription description = null;
        try
        {
            description = new ApplicationDescription(file);
        }
        catch (ParserConfigurationException exception)
        {
            LOG.error(exception.getMessage(), exception);
        }
        catch (SAXException exception)
        {
            LOG.error(exception.getMessage(), exception);
        }
        catch (IOException exception)
        {
            LOG.error(exception.getMessage(), exception);
        }
        return description;
    }

    /**
     * Null-safe because launchParameters is only set by run(String[]).
     */
    private boolean isOffline()
    {
        if (launchParameters != null)
        {
            return launchParameters.isOffline();
        }
        return false;
    }

    /**
     * Downloads the server's description into the download directory, which swapUpdateFiles later
     * moves into place. Returns null when it can't be read, an all-update map when nothing is
     * installed, and otherwise the map from ApplicationDescription.compare, whose "update" and
     * "delete" keys checkForUpdates reads.
     */
    private Map<String, Collection<Component2>> fetchUpdateList(final ApplicationDescription currentDescription, final JProgressBar progressBar)
        throws MalformedURLException, DownloadIncompleteException, SSLAccessException
    {
        connection.downloadApplicationDescription();
        ApplicationDescription nextDescription = readDescription(directories.getDownloadComponentDir());
        if (nextDescription == null)
        {
            return null;
        }
        else if (currentDescription == null)
        {
            Map<String, Collection<Component2>> compare = new HashMap<String, Collection<Component2>>();
            compare.put("applicationdescription.component.update", nextDescription.getComponents());
            return compare;
        }
        else
        {
            // Erzeugt eine Liste an neuen Dateien (is dies !im aktuellen Files)
            return currentDescription.compare(nextDescription);
        }
    }

    /**
     * Fetches each component's package and maps the local file to its component. DELETE components
     * are not downloaded; they map to their installed path so verifyDownloads can check it. Cancel
     * is checked before each component, and the progress bar is reset to 0 of 100 for each,
     * labelled e.g. "2 of 5". Two components with the same file keep only the last entry. A null
     * collection gives an empty map.
     */
    private Map<File, Component2> downloadComponents(final JProgressBar progressBar, final Collection<Component2> components)
        throws DownloadIncompleteException, InterruptedException, SSLAccessException
    {
        int counter = 0;
        Map<File, Component2> result = new HashMap<File, Component2>();
        if (components == null)
        {
            return result;
        }
        for (Component2 component : components)
        {
            File loadedComponent = null;
            LOG.info("Downloading component: " + component.getName());
            if (canceled)
            {
                throw new InterruptedException("Download canceled.");
            }
            progressBar.setVisible(true);
            progressBar.setValue(0);
            progressBar.setMaximum(100);
            progressBar.setString("Downloading component: " + (counter + 1) + " of " + components.size());

            if (component.getAction() != ComponentAction.DELETE)
            {
                loadedComponent = connection.downloadPackage(component, progressBar);
            }
            else
            {
                loadedComponent = new File(directories.getWorkingDirectory(), component.getLocalPath() + File.separator + component.getName());
            }
            result.put(loadedComponent, component);
            counter++;

            LOG.info("Downloaded to " + loadedComponent.getAbsolutePath());
        }
        return result;
    }

    /**
     * Builds the product list from the jar files in the config directory and opens the chooser
     * with three listeners: launch with a workspace, launch without one, and store the "always
     * run" choice. A customer jar given on the command line replaces both stored selections.
     */
    private void startSelection(final LauncherDirectories directories)
    {
        List<Product> configurations = matchConfigurations(loadConfigurations(), listJarFiles());
        String userConfiguration = configStore.getProperty("user_selected_configuration_file");
        String alwaysConfiguration = configStore.getProperty("always_run_with_configuration_file");

        if (launchParameters.hasCustomerJar())
        {
            userConfiguration = launchParameters.getCustomerJar();
            alwaysConfiguration = launchParameters.getCustomerJar();
        }

        view.showWorkspaceView(configurations, alwaysConfiguration, userConfiguration, connection == null ? null : connection.loadWorkspaces(),
            createLaunchListener(), createStartListener(), createDefaultListener());
    }

    /**
     * Keys products by file name so matchConfigurations can look up each jar; with duplicate file
     * names the last entry wins. The stream is closed even if parsing fails.
     */
    private Map<String, Product> loadConfigurations()
    {
        InputStream inputStream = null;
        try
        {
            inputStream = getClass().getResourceAsStream(CONFIGURATION_RESOURCE);
            List<Product> configurations = parseConfigurations(inputStream);
            Map<String, Product> configMap = new HashMap<String, Product>();
            for(Product product : configurations)
            {
                configMap.put(product.getFilename(), product);
            }
            return configMap;
        }
        finally
        {
            IOUtils.closeQuietly(inputStream);
        }
    }

    /**
     * Anything other than a JSON array gives an empty list, and non-object entries are skipped, so
     * every jar is then shown under its base name. Missing fields leave null values on the
     * product.
     */
    private List<Product> parseConfigurations(final InputStream inputStream)
    {
        List<Product> results = new ArrayList<Product>();

        Object jsonObject = JSONValue.parse(inputStream);

        // The configuration should be an array of objects.
        if (!(jsonObject instanceof JSONArray))
        {
            return results;
        }

        for (Object object : (JSONArray) jsonObject)
        {
            if (object instanceof JSONObject)
            {
                JSONObject context = (JSONObject) object;
                String configurationFilename = (String) context.get("filename");
                String productName = (String) context.get("name");
                String relativePath = (String) context.get("iconPath");

                Product product = new Product();
                product.setFilename(configurationFilename);
                product.setName(productName);
                product.setIconPath(relativePath);

                results.add(product);
            }
        }

        return results;
    }

    private String[] listJarFiles()
    {
        FilenameFilter jarFilter = new FilenameFilter()
        {
            private static final String JAR_EXTENSION = ".jar";

            @Override
            public boolean accept(final File dir, final String name)
            {
                // Matching is case-sensitive: "app.JAR" is not listed.
                return StringUtils.isNotEmpty(name) && name.endsWith(JAR_EXTENSION);
            }
        };

        return directories.getConfigDir().list(jarFilter);
    }

    /**
     * One product per jar, in the order the directory listing returns. A jar with no entry in the
     * configuration resource gets its base name and no icon; for example "tools.jar" is shown as
     * "tools".
     */
    private List<Product> matchConfigurations(final Map<String, Product> knownProductMap, final String[] jarFiles)
    {
        List<Product> results = new ArrayList<Product>();

        for (String fileName : jarFiles)
        {
            Product product = knownProductMap.get(fileName);

            if (product == null)
            {
                product = new Product();
                product.setFilename(fileName);
                product.setName(FilenameUtils.getBaseName(fileName));
                product.setIconPath(null);
            }

            results.add(product);
        }

        return results;
    }

    private ProductWorkspaceListener createLaunchListener()
    {
        return new ProductWorkspaceListener()
        {
            @Override
            public void onWorkspaceSelected(final Product product, final WorkspaceType workspaceType)
            {
                // The choice is saved in the session properties before launching, so the chooser
                // preselects it next time.
                String configurationFilename = product.getFilename();
                LOG.info("Launch Smartstart with customer configuration file: " + configurationFilename);
                // Stays empty when no workspace was chosen, which makes launchApplication leave
                // the upload area unchanged.
                String uploaderWorkspace = "";
                if (workspaceType != null)
                {
                    uploaderWorkspace = workspaceType.getPath();
                }
                LOG.info("Launch Smartstart with upload area: " + uploaderWorkspace);
                configStore.put("user_selected_configuration_file", configurationFilename);
                configStore.save();
                launchApplication(configurationFilename, uploaderWorkspace, true);
            }
        };
    }

    /**
     * Starts the tier named by the label and then ends the launcher. "current" uses the installed
     * components through applyConfiguration; the other tiers start from their workspace directory
     * with the customer jar from the config directory, "customer.jar" unless one was given on the
     * command line. An unknown label launches nothing but still exits.
     */
    private void launchWorkspace(WorkspaceType workspaceType)
    {
        String label = workspaceType.getLabel();
        String customerJarName = "customer.jar";
        if (launchParameters.hasCustomerJar())
        {
            customerJarName = launchParameters.getCustomerJar();
        }
        String customerFile = directories.getConfigDir().getAbsolutePath() + "/" + customerJarName;
        try
        {
            if ("current".equals(label))
            {
                applyConfiguration();
            }
            if ("development".equals(label))
            {
                SmartStartLauncher.launchWithClasspath(directories.getDevelopmentWorkspacePath(), customerFile, directories, configStore, launchParameters);
            }
            if ("integration".equals(label))
            {
                SmartStartLauncher.launchWithClasspath(directories.getIntegrationWorkspacePath(), customerFile, directories, configStore, launchParameters);
            }
            if ("productive".equals(label))
            {
                SmartStartLauncher.launchWithClasspath(directories.getProductiveWorkspacePath(), customerFile, directories, configStore, launchParameters);
            }
            exit(true);
        }
        catch (IOException exception)
        {
            LOG.error(exception);
        }
    }

    /**
     * Launches the product with no workspace and not as part of the selection, so
     * launchApplication never shows the tier chooser for it.
     */
    private ProductListener createStartListener()
    {
        return new ProductListener()
        {
            @Override
            public void onProductSelected(Product product)
            {
                String configurationFilename = product.getFilename();
                LOG.info("Launch Smartstart with customer configuration file: " + configurationFilename);
                launchApplication(configurationFilename, null, false);
            }
        };
    }

    private MessageListener createDefaultListener()
    {
        return new MessageListener()
        {
            @Override
            public void onMessage(String message)
            {
                // Stores the product the view sends as the default; startSelection passes it back
                // to the view as the "always run" configuration on the next start.
                configStore.put("always_run_with_configuration_file", message);
                configStore.save();
            }
        };
    }

    /**
     * Deinitialize the launcher.
     *
     * @param clearInstallDirectory
     *            True will remove all temporary files.
     */
    @Override
    public void exit(final boolean clearInstallDirectory)
    {
        LOG.info("Deinitializing System.");
        if (view != null)
        {
            view.dispose();
        }
        if (clearInstallDirectory)
        {
            onDirectoryChecked(directories.getWorkingDirectory());
        }
        System.exit(0);
    }

    /**
     * Cancel the updater.
     */
    @Override
    public void cancel()
    {
        canceled = true;
        JProgressBar progress = view.getProgressBar();
        progress.setMaximum(100);
        progress.setValue(100);
        progress.setString("Cancel requested");
        if (connection != null)
        {
            connection.cancel();
        }
    }

    public static void main(final String[] args)
    {
        // Logging is configured before the launcher is built so that everything it logs is written
        // out.
        Log4jConfigurator.configure(args);

        // Start Application
        try
        {
            LauncherMain launcher = new LauncherMain();
            launcher.run(args);
        }
        catch (final Throwable e)
        {
            LOG.fatal("Error in the main execution loop", e);
            System.exit(1);
        }
    }

    /**
     * When the port is configurable, a value read by launchApplication (signalled by a non-zero
     * fallbackPort) takes precedence over the csfPort property; otherwise DEFAULT_PORT is used.
     */
    public static int getPort()
    {
        int portValue;
        if (ApplicationProperties.getInstance().getBoolean(ApplicationProperties.csfPortConfigurable))
        {
            if (LauncherMain.getFallbackPort() != 0)
            {
                portValue = LauncherMain.getPortValue();
            }
            else
            {
                portValue = ApplicationProperties.getInstance().getInt(ApplicationProperties.csfPort);
            }
        }
        else
        {
            portValue = DEFAULT_PORT;
        }
        return portValue;
    }

    /**
     * Mirrors getPort: the stored fallback when one was read, otherwise the configured csfPort
     * minus 10, e.g. 5000 gives 4990; DEFAULT_FALLBACK_PORT when the port isn't configurable.
     */
    public static int getFallbackPortValue()
    {
        int fallbackPortValue;
        if (ApplicationProperties.getInstance().getBoolean(ApplicationProperties.csfPortConfigurable))
        {
            if (LauncherMain.getFallbackPort() != 0)
            {
                fallbackPortValue = LauncherMain.getFallbackPort();
            }
            else
            {
                fallbackPortValue = ApplicationProperties.getInstance().getInt(ApplicationProperties.csfPort) - 10;
            }
        }
        else
        {
            fallbackPortValue = DEFAULT_FALLBACK_PORT;
        }
        return fallbackPortValue;
    }

    public static int getFallbackPort()
    {
        return LauncherMain.fallbackPort;
    }

    /**
     * A non-zero value makes getPort and getFallbackPortValue use the stored values instead of the
     * configuration.
     */
    public static void setFallbackPort(int fallbackPort)
    {
        LauncherMain.fallbackPort = fallbackPort;
    }

    public static int getPortValue()
    {
        return LauncherMain.port;
    }

    public static void setPort(int port)
    {
        LauncherMain.port = port;
    }
}
