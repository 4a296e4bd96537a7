/*
 * Lets the user pick one jar from the launcher's configuration directory and starts a launcher
 * process with it. main configures logging, then run calls init to parse the arguments, build the
 * directories and set the look and feel. It then calls selectConfiguration, stores the chosen name
 * as the customer jar on the parsed arguments, and passes both objects to
 * LauncherProcessStarter.launch. init must run first because the later steps read the two fields
 * it sets. Any failure ends run early, and main then exits the JVM with status 0.
 */
package de.daldeto.smartstart.launcher;

import de.daldeto.smartstart.launcher.settings.CommandLineArgs;
import de.daldeto.smartstart.launcher.settings.LauncherDirectories;
import de.daldeto.smartstart.launcher.process.LauncherProcessStarter;
import de.daldeto.smartstart.launcher.logging.Log4jConfigurator;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FilenameFilter;
import java.io.IOException;

import javax.swing.ImageIcon;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.UIManager;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Main class of the ConfigurationLauncher.
 *
 */
public class ChooseConfigurationLauncherMain {

    private static final Log log = LogFactory.getLog( ChooseConfigurationLauncherMain.class );

    /**
     * Set in init; its config directory is scanned for jars, and the object itself is passed to
     * the process starter.
     */
    private LauncherDirectories launcherFiles;
    /**
     * Parsed arguments from init; run writes the chosen jar into it before launching.
     */
    private CommandLineArgs parameters;


    public ChooseConfigurationLauncherMain() {
        super();
    }

    /**
     * Passes on FileNotFoundException from argument or directory setup; run treats it as a quiet
     * stop, without a log entry or a dialog.
     */
    private void init( final String[] args ) throws FileNotFoundException {

        // Read arguments
        parameters = new CommandLineArgs( args );

        // Check arguments and create directories
        launcherFiles = new LauncherDirectories( parameters.getWorkingDirectory() );

        // Use the system look and feel
        try {
            // A look-and-feel failure is ignored, so the dialogs still appear in the default Swing
            // look.
            UIManager.setLookAndFeel( UIManager.getSystemLookAndFeelClassName() );
        } catch ( Exception e ) {
            // do nothing
        }

        log.info( "Starting ConfigurationLauncher with paramerters :" + parameters.toString() );
    }

    public void run( final String[] args ) {

        try {
            init( args );
        } catch ( FileNotFoundException ex ) {
            return;
        }
        String configFile = selectConfiguration();
        // null means no jar was found; selectConfiguration has already logged this and shown the
        // error dialog.
        if ( configFile == null ) {
            return;
        }
        // File.list returns bare names, so this is a file name such as "a.jar", not a path.
        parameters.setCustomerJar( configFile );

        try {
            applyConfiguration();
        } catch ( IOException ex ) {
            log.error( ex.getMessage(), ex );
        }
    }

    /**
     * The filter is case-sensitive, so "A.JAR" is not matched. With exactly one match, such as
     * [a.jar], it is returned without asking. With two or more, such as [a.jar, b.jar], a combo
     * box in a dialog decides.
     */
    private String selectConfiguration() {
        // List config items

        FilenameFilter filter = new FilenameFilter() {
            private static final String JAR_EXTENSION = ".jar";


            @Override
            public boolean accept( final File dir, final String name ) {
                return StringUtils.isNotEmpty( name ) && name.endsWith( JAR_EXTENSION );
            }
        };
        String[] files = launcherFiles.getConfigDir().list( filter );
        // File.list returns null when the directory is missing or cannot be read; that case is
        // handled the same way as an empty list.
        if ( files == null || files.length == 0 ) {
            String message = "No configuration found in " + launcherFiles.getConfigDir();
            log.error( message );
            JOptionPane.showMessageDialog( null, message, "Configuration", JOptionPane.ERROR_MESSAGE );
            return null;
        }
        String selectedConfig = files[0];

        if ( files.length > 1 ) {
            // Popup und Auswahl
            JFrame blindFrame = createHiddenFrame();
            JComboBox selectionBox = new JComboBox( files );
            // Editable, so the returned value may be text the user typed rather than one of the
            // listed names.
            selectionBox.setEditable( true );

            JOptionPane.showMessageDialog( null, selectionBox, "Configuration", JOptionPane.QUESTION_MESSAGE,
                    getDialogIcon() );
            // The result is read from the combo box after the dialog closes, whatever way it was
            // closed.
            selectedConfig = String.valueOf( selectionBox.getSelectedItem() );
            blindFrame.dispose();
        }
        return selectedConfig;
    }

    /**
     * A visible, zero-sized, undecorated frame carrying the dialog icon; selectConfiguration
     * disposes it once the choice is read.
     */
    private JFrame createHiddenFrame() {
        JFrame blindFrame = new JFrame();
        blindFrame.setUndecorated( true );
        blindFrame.setSize( 0, 0 );
        blindFrame.setLocationRelativeTo( null );
        blindFrame.setIconImage( getDialogIcon().getImage() );
        blindFrame.setVisible( true );
        return blindFrame;
    }

    private ImageIcon getDialogIcon() {
        // The resource is resolved relative to this class's package, and a new icon is loaded on
        // every call.
        return new ImageIcon( ChooseConfigurationLauncherMain.class.getResource( "dialogIcon_32px.png" ) );
    }

    private void applyConfiguration() throws IOException {
        LauncherProcessStarter.launch( launcherFiles, null, parameters );
    }

    public static void main( final String[] args ) {
        // Logging is configured from the arguments before the launcher logs its first message.
        Log4jConfigurator.configure( args );
        new ChooseConfigurationLauncherMain().run( args );
        // the dialog's owner frame would keep the JVM running after the launcher has been started
        System.exit( 0 );
    }
}
