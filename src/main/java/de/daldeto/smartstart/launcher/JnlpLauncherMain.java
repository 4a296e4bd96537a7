/*
 * Web Start entry point that either starts an already installed program or downloads its installer
 * and opens it. run logs the configuration and calls prepareLauncher, which saves the session
 * properties, builds the progress window and the catalog downloader, and removes Web Start
 * shortcuts. run then reads the install path from the registry: an existing path is started
 * through cmd.exe, otherwise the installer is downloaded with progress shown and then opened.
 * progressWindow and downloader are shared by run, exit and cancel, so prepareLauncher must finish
 * before any of them is used. run ends by calling exit, which closes the window and calls
 * System.exit(0).
 */
package de.daldeto.smartstart.launcher;

import de.daldeto.rts.smartstart.dsupload.SSLAccessException;
import de.daldeto.smartstart.launcher.settings.LauncherDirectories;
import de.daldeto.smartstart.launcher.settings.UiConfig;
import de.daldeto.smartstart.launcher.settings.ServerConfig;
import de.daldeto.smartstart.launcher.download.CatalogDownloader;
import de.daldeto.smartstart.launcher.download2.DownloadTimeoutException;
import de.daldeto.smartstart.launcher.download2.DownloadCancelledException;
import de.daldeto.smartstart.launcher.download2.DownloadIncompleteException;
import de.daldeto.smartstart.launcher.download2.DownloadFailedException;
import de.daldeto.smartstart.launcher.session.SessionProperties;
import de.daldeto.smartstart.launcher.ui.SplashScreen;
import de.daldeto.smartstart.launcher.ui.LauncherView;
import de.daldeto.smartstart.launcher.ui.CancelableSplashScreen;
import de.daldeto.smartstart.launcher.ui.ApplicationDownloadDialog;
import de.daldeto.smartstart.launcher.messages.Messages;
import de.daldeto.smartstart.launcher.logging.Log4jConfigurator;
import de.daldeto.smartstart.launcher.util.FileOpener;
import de.daldeto.smartstart.launcher.util.RegistryReader;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;

import javax.jnlp.IntegrationService;
import javax.jnlp.ServiceManager;
import javax.jnlp.UnavailableServiceException;
import javax.swing.JOptionPane;
import javax.swing.JProgressBar;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class JnlpLauncherMain extends LauncherBase {
    private static final Log log2 = LogFactory.getLog( JnlpLauncherMain.class );

    /**
     * Created in prepareLauncher as a plain or a cancelable splash screen; run, exit and
     * downloadInstaller use it.
     */
    private LauncherView progressWindow;
    private SessionProperties installationDirectory;
    /**
     * Created in prepareLauncher; downloadInstaller and cancel both go through this one instance.
     */
    private CatalogDownloader downloader;


    /**
     * Erzeugt einen neuen Launcher ueber die main-Methode.
     */
    public JnlpLauncherMain() {
        super();
    }

    @Override
    public void run( final String[] args ) {
        try {
            logProperties();
            prepareLauncher( args );

            String setupResult = readInstallPath();

            log2.info( "Read registry entry. Path: " + setupResult );
            // readInstallPath returns "" when the registry query fails, so that case takes the
            // download branch, as does a recorded path that no longer exists.
            if ( !StringUtils.isEmpty( setupResult ) && ( new File( setupResult ) ).exists() == true ) {
                log2.info( "Run installed application" );
                launchInstalled( setupResult );
            } else {
                log2.info( "Installation not found. Download and run the installer." );
                try {
                    // The progress window is opened only here, on the download branch.
                    progressWindow.open();

                    File setup = downloadInstaller();
                    log2.info( "Download of setup successfull. " + setup.getAbsolutePath() );
                    // The downloaded installer is opened by name from its own directory.
                    FileOpener.openFile( setup.getParentFile(), setup.getName() );
                } catch ( MalformedURLException ex ) {
                    log2.error( ex.getMessage(), ex );
                } catch ( DownloadIncompleteException ex ) {
                    // Only an incomplete download is reported to the user here; malformed URLs and
                    // interruptions are only logged.
                    log2.error( ex.getMessage(), ex );
                    String downloadIncomplete = Messages.getString( "ErrorDialog_DownloadNotComplete_Message" )
                            + "\n" + ex.toString();
                    progressWindow.showMessage( JOptionPane.ERROR_MESSAGE,
                            Messages.getString( "ErrorDialog_DownloadNotComplete_Title" ), downloadIncomplete );
                } catch ( InterruptedException ex ) {
                    log2.error( ex.getMessage(), ex );
                }

            }

        } catch ( FileNotFoundException ex ) {
            log2.error( ex.getMessage(), ex );
        } catch ( DownloadTimeoutException ex ) {
            log2.error( ex.getMessage(), ex );
        } catch ( DownloadCancelledException ex ) {
            // A cancelled download shows the same message as an incomplete one. SSLAccessException
            // from downloadInstaller is not caught by the inner try, so it reaches the handler
            // below.
            log2.error( ex.getMessage(), ex );
            String downloadIncomplete = Messages.getString( "ErrorDialog_DownloadNotComplete_Message" )
                    + "\n" + ex.toString();
            progressWindow.showMessage( JOptionPane.ERROR_MESSAGE,
                    Messages.getString( "ErrorDialog_DownloadNotComplete_Title" ), downloadIncomplete );
        } catch ( SSLAccessException ex ) {
            log2.error( ex.getMessage(), ex );
            // The download dialog is shown on the splash screen's frame, and then the launcher
            // exits.
            ApplicationDownloadDialog d = new ApplicationDownloadDialog( progressWindow.getFrame(), true );
            d.setVisible( true );
            exit( true );
        }
        exit( true );
    }

    @Override
    public void exit( final boolean hard ) {
        progressWindow.close();
        progressWindow.dispose();
        System.exit( 0 );
    }

    public void prepareLauncher( final String[] args ) throws FileNotFoundException, DownloadTimeoutException,
            DownloadCancelledException {
        // The session properties file is chosen by the configured server host name and is saved at
        // once.
        installationDirectory = new SessionProperties( LauncherDirectories.getSessionPropertiesFile( ServerConfig
                .getInstance().getValue( ServerConfig.HOST_NAME ) ) );
        installationDirectory.save();

        // equalsIgnoreCase is false for a null setting, so any value other than "flat", including
        // a missing one, gives the cancelable window.
        if ( "flat".equalsIgnoreCase( UiConfig.getInstance().getValue( UiConfig.LAUNCHER_UI_STYLE ) ) ) {
            progressWindow = new SplashScreen();
        } else {
            progressWindow = new CancelableSplashScreen();
            progressWindow.addCancelListener( new ActionListener() {
                @Override
                public void actionPerformed( final ActionEvent e ) {
                    // Cancel stops the download through the shared downloader, then exits the
                    // whole JVM.
                    cancel();
                    exit( true );
                }
            } );
        }

        downloader = new CatalogDownloader( null );

        removeShortcuts();
    }

    /**
     * ServiceManager.lookup throws UnavailableServiceException when the integration service is not
     * available; that case is logged as a warning and shortcut removal is skipped.
     */
    private void removeShortcuts() {
        IntegrationService itService = null;
        try {
            itService = (IntegrationService)ServiceManager.lookup( "javax.jnlp.IntegrationService" );
            if ( itService != null ) {
                itService.removeShortcuts();
            }
        } catch ( UnavailableServiceException ex ) {
            log2.warn( ex.getMessage() );
        }

    }

    /**
     * The registry path and value name come from UiConfig; a DownloadFailedException from the
     * query is logged, and "" is returned instead.
     */
    private String readInstallPath() {
        try {
            return RegistryReader.queryRegistryValue( UiConfig.getInstance().getValue( UiConfig.REGISTRY_PATH ),
                    UiConfig.getInstance().getValue( UiConfig.REGISTRY_KEY ) );
        } catch ( DownloadFailedException ex ) {
            log2.warn( ex.getMessage(), ex );
        }
        return "";
    }

    /**
     * For a directory, the executable named by PROGRAM_EXECUTABLE inside it is run with that
     * directory as working directory. For a file path, that file is run from its parent directory.
     * A path with a space, such as C:\Program Files\X\run.exe, is wrapped in double quotes.
     */
    private void launchInstalled( final String setupResult ) {
        File currentPathNameFile = new File( setupResult );
        File programExecutable = null;
        File currentDir;
        if ( currentPathNameFile.isDirectory() == true ) {
            currentDir = currentPathNameFile;
            programExecutable = new File( currentPathNameFile, UiConfig.getInstance().getValue(
                    UiConfig.PROGRAM_EXECUTABLE ) );
        } else {
            programExecutable = new File( setupResult );
            currentDir = programExecutable.getParentFile();
        }

        String startCommand = programExecutable.getAbsolutePath();
        if ( startCommand.indexOf( " " ) >= 0 ) {
            startCommand = "\"" + startCommand + "\"";
        }
        try {
            // A null environment makes the child inherit this process's environment; the child is
            // not waited for, and only a start failure is logged.
            Runtime.getRuntime().exec( new String[] { "cmd.exe", "/c", startCommand }, null, currentDir );
        } catch ( IOException ex ) {
            log2.error( ex.getMessage(), ex );
        }
    }

    private File downloadInstaller() throws MalformedURLException, DownloadIncompleteException, InterruptedException,
            SSLAccessException {
        JProgressBar progressBar = progressWindow.getProgressBar();
        // The shared progress bar is reset and labelled before downloadCatalog fills it and
        // returns the downloaded file.
        progressBar.setValue( 0 );
        progressBar.setString( "Downloading Installer" );
        return downloader.downloadCatalog( progressBar );
    }

    @Override
    public void cancel() {
        downloader.cancel();
    }

    /**
     * Starting the launcher application.
     *
     * @param args command line arguments
     */
    public static void main( final String[] args ) {
        // Logging is configured from the arguments before the launcher is created.
        Log4jConfigurator.configure( args );
        new JnlpLauncherMain().run( args );
    }

}
