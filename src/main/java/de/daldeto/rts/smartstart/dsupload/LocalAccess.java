/*
 * Serves IFileAccess reads from a local directory. Relative URLs resolve below the root given at
 * construction, missing files yield null, and read failures become SSLAccessException. Cache and
 * modified-since arguments are ignored, and uploads and signed URLs are unsupported. The source
 * reports itself as never connected to a remote server, but with servlets available.
 */
package de.daldeto.rts.smartstart.dsupload;

import de.daldeto.rts.smartstart.SmartStartErrorCodes;
import de.daldeto.rts.smartstart.SmartStartException;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.text.MessageFormat;

import org.apache.commons.io.IOUtils;
import org.apache.commons.lang.StringUtils;

public class LocalAccess implements IFileAccess {
	private final File rootDir;

	public LocalAccess(String aBaseDirectoryName) throws SmartStartException {
		rootDir = new File(aBaseDirectoryName);
		// Fails at construction if the root does not exist; it is not checked to be a directory.
		if (!rootDir.exists()) {
			String message = MessageFormat.format("Root directory not exists: {0}", aBaseDirectoryName);
			throw new SmartStartException(
					SmartStartErrorCodes.CREATE_LOCAL_ACCESS_FAILED, message);
		}
	}

	@Override
	public String getName() {
		return rootDir.getName();
	}

	@Override
	public byte[] getFile(String aRelativeUrl, boolean aAllowCache,
			long aModifiedSince) throws SSLAccessException {
		// Only %20 is decoded, so docs/my%20file.xml maps to docs/my file.xml under the root,
		// while other escapes stay literal.
		File tFile = new File(rootDir, StringUtils.replace(aRelativeUrl, "%20", " "));
		if (tFile.exists()) {
			FileInputStream tIn = null;
			try {
				ByteArrayOutputStream tOut = new ByteArrayOutputStream();
				tIn = new FileInputStream(tFile);
				IOUtils.copy(tIn, tOut);

				byte[] tByteArray = tOut.toByteArray();
				return tByteArray;
			} catch (FileNotFoundException e) {
				throw new SSLAccessException("file not found", e);
			} catch (IOException e) {
				throw new SSLAccessException("error reading file", e);
			} finally {
				IOUtils.closeQuietly(tIn);
			}
		} else {
			return null;
		}
	}

	@Override
  public byte[] putFile(String aRelativeUrl, InputStream aInput, long aSize) 
      throws SSLAccessException {
    throw new UnsupportedOperationException();
  }

  @Override
	public InputStream getFileAsStream(String aRelativeUrl, boolean aAllowCache)
			throws SSLAccessException {
		// Offset 0 means reading from the start of the file.
		return getFileAsStream(aRelativeUrl, aAllowCache, 0L);
	}

	@Override
	public InputStream getFileAsStream(String aRelativeUrl, boolean aAllowCache, long aStartOffset)
			throws SSLAccessException {
		File tFile = new File(rootDir, StringUtils.replace(aRelativeUrl, "%20", " "));
		if (tFile.exists()) {
			try {
				FileInputStream tIn = new FileInputStream(tFile);
				if (aStartOffset > 0) {
					try {
						// Moving the channel moves the stream's read position too; an offset past
						// the end is allowed, and the stream then reads as empty.
						tIn.getChannel().position(aStartOffset);
					} catch (IOException tE) {
						// The stream is closed here because it is not returned to a caller who
						// could close it.
						IOUtils.closeQuietly(tIn);
						throw new SSLAccessException(tE.getMessage(), tE);
					}
				}
				return tIn;
			} catch (FileNotFoundException tE) {
				throw new SSLAccessException(tE.getMessage(), tE);
			}
		} else {
			return null;
		}
	}

	@Override
	public boolean requiresSignedURL() {
		return false;
	}

	@Override
	public String getRelativeSignedUrl(String pRelativePath) {
		throw new UnsupportedOperationException();
	}

	@Override
	public boolean isRemoteServerConnected(String aRelativeUrl) {
		return false;
	}

	@Override
	public boolean checkServletsAvailable() {
		return true;
	}
	
}
