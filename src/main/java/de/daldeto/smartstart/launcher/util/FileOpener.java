package de.daldeto.smartstart.launcher.util;

import java.io.File;
import java.io.IOException;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Opens files with the Windows command shell, so they start with their associated program.
 */
public class FileOpener {
	private static final Log log = LogFactory.getLog(FileOpener.class);

	/**
	 * Oeffnet eine Datei ueber cmd.exe
	 * 
	 */
	public static void openFile(final File baseDirectory, final String fileName) {
		openFileAndWait(baseDirectory, fileName, false);
	}

	/**
	 * Oeffnet eine Datei ueber cmd.exe und wartet optional auf das Ende des Prozesses
	 * 
	 * @param fileName
	 * 
	 */
	public static void openFileAndWait(final File baseDirectory, final String fileName, final boolean wait) {
		final File fileToOpen = new File(baseDirectory, fileName);
		try {
			// Using the absolute path makes the result independent of the launcher's working
			// directory.
			final Process p = Runtime.getRuntime().exec(new String[] { "cmd.exe", "/c", fileToOpen.getAbsolutePath() });
			// Without wait, the call returns as soon as the process has started.
			if (wait) {
				p.waitFor();
			}
		} catch (final IOException e) {
			// Failures are only logged, and the caller is never told about them.
			log.error(e.getMessage(), e);
		} catch (final InterruptedException e) {
			log.error(e.getMessage(), e);
		}
	}
}
