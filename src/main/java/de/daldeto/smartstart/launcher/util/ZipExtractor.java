/*
 * Extracts a zip archive into a target directory, creating folders as needed and advancing an
 * optional progress bar once per entry. The archive is read twice. ZipFile first counts the
 * entries and records their sizes, then ZipInputStream streams the entries out to files. Every
 * entry path is resolved against the target directory and rejected with ZipException if it would
 * land outside it.
 */
package de.daldeto.smartstart.launcher.util;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;

import javax.swing.JProgressBar;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;

public class ZipExtractor {
	private static final int BUFFER_SIZE = 4096;

	public static void extractZip(final File zippedFile, final File targetDirectory, final JProgressBar progressBar) throws ZipException, IOException { // NOPMD
		// check params
		if (zippedFile == null || !zippedFile.exists() || zippedFile.length() == 0) {
			return;
		}

		Map<String, Long> entrySizeMap = null;
		BufferedInputStream bufferedInputStream = null;
		FileInputStream fileInputStream = null;
		ZipInputStream zipInputStream = null;
		try {

			// read the entry sizes before extracting, the progress bar needs the entry count
			entrySizeMap = readEntrySizes(zippedFile);
			if (progressBar != null) {
				progressBar.setString("Extracting archive ...");
				// The maximum is the number of entries in the central directory, matching one step
				// per streamed entry.
				progressBar.setMaximum(entrySizeMap.size());
			}

			// create input streams
			fileInputStream = new FileInputStream(zippedFile);
			bufferedInputStream = new BufferedInputStream(fileInputStream);
			zipInputStream = new ZipInputStream(bufferedInputStream);

			// loop through all entries
			ZipEntry zipEntry = null;
			int counter = 0;

			while ((zipEntry = zipInputStream.getNextEntry()) != null) {

				if (progressBar != null) {
					// The value is set before the counter moves, so it runs from 0 to one less
					// than the maximum.
					progressBar.setValue(counter);
					counter++;
				}

				if (zipEntry.isDirectory()) {
					final File directory = resolveEntryFile(targetDirectory, zipEntry.getName());
					// A directory entry is created along with all missing parents; existing
					// directories are left in place.
					directory.mkdirs();
				} else {

					long size = zipEntry.getSize();
					if ((int) size == -1) {
						size = entrySizeMap.get(zipEntry.getName()).intValue();
					}

					OutputStream outputStream = null;
					try {
						final File destinationFile = resolveEntryFile(targetDirectory, zipEntry.getName());
						final File parent = new File(destinationFile.getParent());
						// Parents are created here as well, because file entries may come before
						// their directory entries or without them.
						parent.mkdirs();

						// Delete existing read-only file
						if (destinationFile.exists() && !destinationFile.canWrite()) {
							FileUtils.deleteQuietly(destinationFile);
						}

						// create output stream and fill with data
						outputStream = new FileOutputStream(destinationFile);

						final byte[] buf = new byte[BUFFER_SIZE];
						int n = 0;
						int read = 0;
						// read returns -1 at the end of the current entry, which ends this loop
						// while the outer loop moves on to the next entry.
						while ((n = zipInputStream.read(buf)) > 0) {
							outputStream.write(buf, 0, n);
							read += n;

							outputStream.flush();
						}
					} finally {
						// Only the file stream is closed here; the zip stream stays open for the
						// next entry.
						IOUtils.closeQuietly(outputStream);
					}
				}
			}
		} finally {
			IOUtils.closeQuietly(zipInputStream);
			IOUtils.closeQuietly(bufferedInputStream);
			IOUtils.closeQuietly(fileInputStream);
		}
	}

	private static File resolveEntryFile(final File targetDirectory, final String entryName) throws ZipException, IOException {
		// Canonical paths resolve ".." and links before the comparison below.
		final File entryFile = new File(targetDirectory + "/" + entryName);
		final String basePath = targetDirectory.getCanonicalPath();
		final String entryPath = entryFile.getCanonicalPath();
		final String basePrefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
		// The separator is added to the base so that a sibling is not taken for a child. With
		// target /data/target, the entry "../targetX/f" resolves to /data/targetX/f, which does
		// not start with "/data/target/" and is rejected.
		if (!entryPath.equals(basePath) && !entryPath.startsWith(basePrefix)) {
			throw new ZipException("Archive entry is outside of the target directory: " + entryName);
		}
		return entryFile;
	}

	private static Map<String, Long> readEntrySizes(final File zippedFile) throws ZipException, IOException {
		final Map<String, Long> map = new Hashtable<String, Long>();
		// An archive that cannot be opened as a zip makes this throw before anything is extracted.
		final ZipFile zipFile = new ZipFile(zippedFile);
		final Enumeration<?> entries = zipFile.entries();
		while (entries.hasMoreElements()) {
			final ZipEntry entry = (ZipEntry) entries.nextElement();
			// The entry size is -1 when the archive does not record it.
			map.put(entry.getName(), (long) (int) entry.getSize());
		}
		zipFile.close();
		return map;
	}
}
