/*
 * Writes archive entries to disk during a 7-Zip-JBinding extraction, mapping each entry path
 * through sourceTargets or, when nothing matches, below the destination directory. For each entry
 * getStream closes the previous file, resolves and checks the target, creates folders and opens an
 * output stream; setOperationResult then closes that stream and fails on a bad entry. The index,
 * target, stream and time fields hold one entry at a time between these calls, and each written
 * file gets the entry's modification time back.
 */
package de.daldeto.distributionserver.upload.service.util;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Date;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import net.sf.sevenzipjbinding.ExtractAskMode;
import net.sf.sevenzipjbinding.ExtractOperationResult;
import net.sf.sevenzipjbinding.ISequentialOutStream;
import net.sf.sevenzipjbinding.IInArchive;
import net.sf.sevenzipjbinding.PropID;
import net.sf.sevenzipjbinding.SevenZipException;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class ExtractCallback extends AbstractArchiveExtractCallback {

	private static final Log LOG = LogFactory.getLog(ExtractCallback.class);

	private IInArchive inArchive;
	private File destDirectory;

	private Map<String, File> sourceTargets;

	private int index;

	private File target;

	private OutputStream outputStream;

	private Date lastMod;

	/**
	 * Absolute paths whose modification time was already set during writing, so the write callback
	 * sets it only on the first chunk of each file.
	 */
	private Set<String> mExtractedPathes = new HashSet<String>();

	public ExtractCallback(final IInArchive inArchive,
			final File destDirectory, Map<String, File> pSourceTargets) {
		this.inArchive = inArchive;
		this.destDirectory = destDirectory;
		this.sourceTargets = pSourceTargets;

	}

	@Override
	public ISequentialOutStream getStream(int pIndex,
			ExtractAskMode extractAskMode) throws SevenZipException {
		closeOutputStream();
		index = pIndex;
		String path = (String) inArchive.getProperty(pIndex, PropID.PATH);
		boolean isFolder = (Boolean) inArchive.getProperty(pIndex,
				PropID.IS_FOLDER);
		// A null target means the resolved file falls outside its base directory or its path could
		// not be made canonical.
		target = getTarget(path, destDirectory);
		if (target == null) {
			throw new SevenZipException("Invalid file: " + path);
		}
		lastMod = (Date) inArchive.getProperty(pIndex, PropID.LAST_MODIFICATION_TIME);
		target.setLastModified(lastMod.getTime());
		// FileOutputStream would fail on an existing read-only file, so the file is deleted first.
		if (target.exists() && (target.canWrite() == false)) {
			org.apache.commons.io.FileUtils.deleteQuietly(target);
		}
		if (isFolder) {
			createDirectory(target);
			// Returning null gives the library no stream, so no data is written for a folder
			// entry.
			return null;
		}

		createDirectory(target.getParentFile());

		try {
			outputStream = new FileOutputStream(target);
		} catch (FileNotFoundException e) {
			throw new SevenZipException("Error opening file: "
					+ target.getAbsolutePath(), e);
		}

		return new ISequentialOutStream() {

			@Override
			public int write(byte[] data) throws SevenZipException {
				try {

					outputStream.write(data);

					// set the modification time only once per extracted file
					if (target != null && target.getAbsoluteFile() != null
							&& mExtractedPathes.contains(target
									.getAbsoluteFile().getAbsolutePath()) == false) {
						target.getAbsoluteFile()
								.setLastModified(lastMod.getTime());
						mExtractedPathes.add(target.getAbsoluteFile()
								.getAbsolutePath());

						LOG.debug("Set Modified time for file: "
								+ target.getAbsoluteFile());
					}

				} catch (IOException e) {
					throw new SevenZipException("Error writing to file: "
							+ target.getAbsolutePath());
				}
				return data.length; // Return amount of proceeded data
			}
		};
	}

	@Override
	public void setOperationResult(ExtractOperationResult extractOperationResult)
			throws SevenZipException {
		closeOutputStream();
		if (extractOperationResult != ExtractOperationResult.OK) {
			String path = (String) inArchive.getProperty(index, PropID.PATH);
			throw new SevenZipException("Invalid file: " + path);
		}
	}

	/**
	 * An exact key in sourceTargets maps the entry to that file as is; otherwise the path is cut
	 * back one separator at a time until a prefix matches, and the rest is appended to the mapped
	 * file. For "a/b/c.txt" with only "a" mapped to X, lookups try "a/b/c.txt", then "a/b" (cut at
	 * 3), then "a" (cut at 1), which matches and leaves "/b/c.txt", giving X/b/c.txt. With no
	 * match the path goes under destDir; both appended cases must stay inside their base.
	 */
	private File getTarget(String path, File destDir) {
		int slashIndex = path.lastIndexOf(AbstractArchiveExtractCallback.SLASH_STR);
		int backSlashIndex = path.lastIndexOf(AbstractArchiveExtractCallback.BACK_SLASH_STR);
		int maxIndex = Math.max(slashIndex, backSlashIndex);

		File dest = sourceTargets.get(path);
		String targetPath = null;
		// walk up the parent paths until a mapped source is found
		while (dest == null && maxIndex > 0) {
			String lookupPath = path.substring(0, maxIndex);

			dest = sourceTargets.get(lookupPath);
			if (dest != null) {
				targetPath = path.substring(maxIndex);
			}

			slashIndex = path.lastIndexOf(AbstractArchiveExtractCallback.SLASH_STR, maxIndex - 1);
			backSlashIndex = path.lastIndexOf(AbstractArchiveExtractCallback.BACK_SLASH_STR,
					maxIndex - 1);
			maxIndex = Math.max(slashIndex, backSlashIndex);
		}

		File targetFile;
		if (dest == null) {
			targetFile = new File(destDir, path);
			if (!isWithin(destDir, targetFile)) {
				return null;
			}
		} else if (targetPath != null) {
			targetFile = new File(dest, targetPath);
			if (!isWithin(dest, targetFile)) {
				return null;
			}
		} else {
			targetFile = dest;
		}
		return targetFile;
	}

	/**
	 * Canonical paths resolve ".." segments first; the trailing separator keeps a sibling such as
	 * base-x from counting as inside base, and any IOException counts as outside.
	 */
	private static boolean isWithin(File base, File file) {
		try {
			String basePath = base.getCanonicalPath();
			String filePath = file.getCanonicalPath();
			String prefix = basePath.endsWith(File.separator) ? basePath
					: basePath + File.separator;
			return filePath.equals(basePath) || filePath.startsWith(prefix);
		} catch (IOException e) {
			return false;
		}
	}

	private void createDirectory(File directory) throws SevenZipException {
		if (directory.exists() == false) {
			if (directory.mkdirs() == false) {
				throw new SevenZipException("Error creating directory: "
						+ directory.getAbsolutePath());
			}
		}
		// Uses the current entry's time, so getStream must set lastMod before calling this.
		directory.setLastModified(lastMod.getTime());
	}

	private void closeOutputStream() throws SevenZipException {
		if (outputStream != null) {
			try {
				outputStream.close();
				outputStream = null;

				if (target != null) {
					// Writes after the first chunk update the file's time again, so it is reset
					// from the entry once the file is complete.
					target.getAbsoluteFile().setLastModified(lastMod.getTime());
				}

			} catch (IOException e) {
				throw new SevenZipException("Error closing file: "
						+ target.getAbsolutePath());
			}
		}
	}

}
