package de.daldeto.smartstart.launcher.util;

import de.daldeto.smartstart.launcher.settings.LauncherConstants;
import de.daldeto.smartstart.launcher.update.Component2;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.zip.ZipException;

import javax.swing.JProgressBar;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * File copy and extraction helpers. Failures are logged and not passed on, unless a method states
 * otherwise.
 */
public class FileInstaller {
	private static final Log log = LogFactory.getLog(FileInstaller.class);

	/**
	 * Copy a file to a directory
	 * 
	 * @param parent
	 * @param targetFileName
	 * @param sourceFile
	 */
	public static void copyFileToFolder(final File parent, final String targetFileName, final File sourceFile) {
		// targetFileName names a directory. The source is copied into it with its own name, and
		// the directory is created if needed.
		final File executableFile = new File(parent, targetFileName);
		try {
			FileUtils.copyFileToDirectory(sourceFile, executableFile, true);
		} catch (final IOException ex) {
			log.error(ex.getMessage(), ex);
		}
	}

	/**
	 * Add it to the delete file
	 * 
	 * @param rootDirectory
	 * @param file
	 */
	public static void copyConfigEntry(final File rootDirectory, final Component2 file) {
		// Example: local path "lib" and name "a.jar" give "lib/a.jar" on Unix. appendLine then
		// puts the root directory in front.
		appendLine(rootDirectory, file.getLocalPath() + File.separator + file.getName());
	}

	/**
	 * Checks whether the <code>fileToCopy</code> is <code>null</code> or empty and whether a file with this name
	 * exists. If it doesn't exist, nothing will be done. Otherwise, if there is a file with this name in the
	 * <code>targetDir</code>, this one will be deleted before the <code>source</code>-file will be copied into the
	 * <code>targetDir</code>.
	 * 
	 * @param sourceDir
	 *            the source directory
	 * @param targetDir
	 *            the target directory
	 * @param prefix
	 *            the prefix of the file in the source directory
	 * @param fileToCopy
	 *            the filename (and only filename without paths)
	 */
	public static void copyFileIfExists(final File sourceDir, final File targetDir, final String prefix, final String fileToCopy) {
		if (StringUtils.isEmpty(fileToCopy)) {
			return;
		}
		// The prefix is part of the source name and stays on the copy. Example: prefix "new_" and
		// "a.cfg" copy new_a.cfg into targetDir as new_a.cfg.
		final File source = new File(sourceDir, prefix + fileToCopy);
		if (!source.exists()) {
			return;
		}
		final File target = new File(targetDir, source.getName());
		// The old target is removed before copying. If the copy then fails, the target is gone.
		if (target.exists()) {
			FileUtils.deleteQuietly(target);
		}
		try {
			FileUtils.copyFileToDirectory(source, targetDir, true);
		} catch (final IOException ex) {
			log.error(ex.getMessage(), ex);
		}
	}

	/**
	 * Copy a directory from a source to a target directory
	 * 
	 * @param sourceDir
	 *            the source directory
	 * @param targetDir
	 *            the target directory
	 * @param dirNameToCopy
	 *            the directory name to copy (and only directory without paths)
	 */
	public static void copyDirectoryIfExists(final File sourceDir, final File targetDir, final String dirNameToCopy) {
		if (StringUtils.isEmpty(dirNameToCopy)) {
			return;
		}
		final File source = new File(sourceDir, dirNameToCopy);
		final File target = new File(targetDir, source.getName());
		if (!source.exists()) {
			return;
		}
		try {
			// Files are merged into an existing target directory. Files that exist only in the
			// target are kept. File dates are preserved.
			FileUtils.copyDirectory(source, target, true);
		} catch (final IOException ex) {
			log.error(ex.getMessage(), ex);
		}
	}

	/**
	 * Extract file to directory
	 * 
	 * @param targetIncomingDirectoryRoot
	 * @param fileName
	 * @param downloadFile
	 * @param progressBar
	 */
	public static void extractArchive(final File targetIncomingDirectoryRoot, final String fileName, final File downloadFile, final JProgressBar progressBar) {
		final File targetZipDirectory = new File(targetIncomingDirectoryRoot, fileName);
		try {
			ZipExtractor.extractZip(downloadFile, targetZipDirectory, progressBar);
		} catch (final ZipException ex) {
			log.error(ex.getMessage(), ex);
			FileUtils.deleteQuietly(targetZipDirectory);
		} catch (final IOException ex) {
			log.error(ex.getMessage(), ex);
			FileUtils.deleteQuietly(targetZipDirectory);
		}
		// The downloaded archive is deleted whether extraction worked or not.
		FileUtils.deleteQuietly(downloadFile);
	}

	/**
	 * synchronized keeps lines from different threads in this JVM from mixing. The file is opened
	 * in append mode each time.
	 */
	public static synchronized void appendLine(final File rootDirectory, final String line) {
		BufferedWriter writer = null;
		try {
			writer = new BufferedWriter(new FileWriter(new File(rootDirectory, LauncherConstants.DELETE_FILE_NAME), true));
			// Example: root C:\app and line "lib\a.jar" write "C:\app\lib\a.jar". The line always
			// ends with "\n".
			writer.write(rootDirectory.getAbsolutePath() + File.separator + line + "\n");
		} catch (final IOException ioe2) {
			log.error(ioe2.getMessage(), ioe2);
		} finally {
			IOUtils.closeQuietly(writer);
		}
	}
}
