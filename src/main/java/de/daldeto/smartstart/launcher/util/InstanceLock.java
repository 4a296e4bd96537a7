/*
 * Guards against a second launcher with a lock file in the download directory and by querying a
 * running main application over CSF. acquireLock creates and locks the file and registers a
 * shutdown hook that releases and deletes it when the JVM exits. hasLockFile and removeLockFile
 * let callers inspect or clear a file left behind.
 */
package de.daldeto.smartstart.launcher.util;

import de.daldeto.smartstart.launcher.LauncherMain;
import de.daldeto.smartstart.launcher.settings.LauncherConstants;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.channels.FileLock;

import org.apache.commons.io.FileUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class InstanceLock {
	private static final Log log = LogFactory.getLog(InstanceLock.class);

	public static boolean hasLockFile(final File downloadDirectory) {
		// Check if the lock file exists.
		final File lockFile = new File(downloadDirectory, LauncherConstants.RUNNING_LOCK_FILE_NAME);
		return lockFile.exists();
	}

	public static boolean removeLockFile(final File downloadDirectory) {
		return FileUtils.deleteQuietly(new File(downloadDirectory, LauncherConstants.RUNNING_LOCK_FILE_NAME));
	}

	/**
	 * Acquire the lock
	 * 
	 * @return
	 */
	public static boolean acquireLock(final File downloadDirectory) {
		// An existing lock file means the lock is already taken.
		final File lockFile = new File(downloadDirectory, LauncherConstants.RUNNING_LOCK_FILE_NAME);

		// A file left over from an earlier run also blocks the lock until removeLockFile deletes
		// it.
		if (lockFile.exists()) {
			return false;
		}

		// Check if the lockfile can be created and locked.
		try {
			final RandomAccessFile file = new RandomAccessFile(lockFile, "rw");
			// tryLock does not block; it returns null when another process holds the lock.
			final FileLock lock = file.getChannel().tryLock();

			if (lock == null) {
				return false;
			}

			// Register a shutdown-hook for jvm.
			Runtime.getRuntime().addShutdownHook(new Thread() {
				@Override
				public void run() {
					try {
						lock.release();
						file.close();
						FileUtils.deleteQuietly(lockFile);
					} catch (final Exception e) {
						log.warn("Unable to remove lock file: " + lockFile, e);
					}
				}
			});

			return true;
		} catch (final IOException e) {
			log.warn(e.getMessage(), e);
			return false;
		}
	}

	public static boolean isAnotherInstanceRunning(final String appName, final String brandName) {
		// Without an application name only the port check decides.
		if (StringUtils.isEmpty(appName)) {
			return CsfCommands.isApplicationRunning();
		} else if (StringUtils.isEmpty(brandName)) {
			// With no brand name only the application name reported by the running instance is
			// compared.
			final String[] retVal = CsfCommands.sendTelegrams(LauncherMain.getPort(), new String[] { "getApplicationInfomation_req" });
			return appName.equals(retVal[0]);
		}
		final String[] retVal = CsfCommands.sendTelegrams(LauncherMain.getPort(), new String[] { "getApplicationInfomation_req", "getBrandName_req" });
		// Both names must match the replies; a null reply slot never equals a name, so it counts
		// as not running.
		return appName.equals(retVal[0]) && brandName.equals(retVal[1]);

	}
}
