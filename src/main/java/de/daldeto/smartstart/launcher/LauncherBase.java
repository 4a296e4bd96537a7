/*
 * Helpers shared by the launchers: clearing the installation directory, single-instance locking
 * with a user prompt, and logging of the four configuration singletons. Subclasses call these
 * methods as they need them; onDirectoryChecked is an empty hook they may override.
 */
package de.daldeto.smartstart.launcher;

import de.daldeto.smartstart.launcher.settings.ServerConfig;
import de.daldeto.smartstart.launcher.settings.UiConfig;
import de.daldeto.smartstart.launcher.settings.ThemeManager;
import de.daldeto.smartstart.launcher.settings.VersionProperties;
import de.daldeto.smartstart.launcher.download2.DownloadNotCompletedException;
import de.daldeto.smartstart.launcher.messages.Messages;
import de.daldeto.smartstart.launcher.ui.dialog.MessageDialogs;
import de.daldeto.smartstart.launcher.util.InstanceLock;

import java.io.File;
import java.io.IOException;

import org.apache.commons.io.FileUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 *
 * Base class of all launcher classes.
 *
 */
public abstract class LauncherBase implements Launcher {

    private static final Log log = LogFactory.getLog( LauncherBase.class );


    /**
     * Clean the installation directory.
     *
     * @param installationDir installation directory
     */

    protected void cleanInstallDirectory( final File installationDir ) {
        // cleanup installation dir
        try {
            // Deletes the directory's contents but keeps the directory itself. A failure is only
            // logged, so the caller goes on with a possibly partly cleaned directory.
            FileUtils.cleanDirectory( installationDir );
        } catch ( IOException ex ) {
            log.error( ex.getMessage(), ex );
        }
    }

    /**
     * An existing lock file leads to a prompt. Any answer other than 0 aborts the run. On 0 the
     * old lock is removed, and a new lock must then be acquired. Every failed step throws the same
     * DownloadNotCompletedException, so callers cannot tell which step failed.
     */
    protected void checkNotRunning( final File installationDir ) throws DownloadNotCompletedException {
        // check if smartstart is already running (ask for shutdown)
        if ( InstanceLock.hasLockFile( installationDir ) ) {
            int result = MessageDialogs.showChoice( null, Messages.getString( "Dialog.Message.AlreadyRunning.title" ),
                    Messages.getString( "Dialog.Message.AlreadyRunning.question" ) );
            if ( 0 != result ) {
                throw new DownloadNotCompletedException();
            }

            // try to free lock
            if ( !InstanceLock.removeLockFile( installationDir ) ) {
                throw new DownloadNotCompletedException();
            }
        }
        if ( !InstanceLock.acquireLock( installationDir ) ) {
            throw new DownloadNotCompletedException();
        }
    }

    /**
     * Empty by default, so a subclass that does not override it gets no extra step.
     */
    protected void onDirectoryChecked( final File installDir ) {

    }

    /**
     * Writes each configuration singleton's toString at info level, one line each.
     */
    protected void logProperties() {
        log.info( "DistributionServerProperties: " + ServerConfig.getInstance().toString() );
        log.info( "LauncherProperties: " + UiConfig.getInstance().toString() );
        log.info( "ThemeProperties: " + ThemeManager.getInstance().toString() );
        log.info( "VersionProperties: " + VersionProperties.getInstance().toString() );
    }
}
