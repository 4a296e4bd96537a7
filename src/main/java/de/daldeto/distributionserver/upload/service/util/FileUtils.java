/*
 * Stream helpers that read a classpath resource or a file fully into memory by copying in
 * 1024-byte chunks, always closing the input and logging close failures rather than throwing them.
 */
package de.daldeto.distributionserver.upload.service.util;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public final class FileUtils {

	private static final int BUFFER_SIZE_1024 = 1024;

	private static final Log LOGGER = LogFactory.getLog(FileUtils.class);

	private FileUtils() {

	}

	public static String loadFileAsString(String aFileName, Class<?> aSearchClass)
			throws IOException {

		// Decodes with the platform default charset, so non-ASCII content can read differently
		// across systems.
		String tContent = new String(loadFile(aFileName, aSearchClass));

		return tContent;
	}

	public static byte[] loadFile(String aFileName, Class<?> aSearchClass)
			throws IOException {
		// A name without a leading slash is resolved relative to aSearchClass's package; a missing
		// resource gives null, which is turned into FileNotFoundException.
		InputStream tStream = aSearchClass.getResourceAsStream(
				aFileName);
		if (tStream==null){
			throw new FileNotFoundException("file not found in classpath "+aFileName);
		}
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		try {
			writeStreamToStream(tStream, baos);
		} finally {
			close(tStream);
		}
		return baos.toByteArray();
	}

	
	public static byte[] loadFile(String aFileName) throws IOException {
		// Opened outside the try, so if opening fails there is nothing to close and the exception
		// propagates.
		InputStream tStream = new FileInputStream(
				aFileName);
		
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		try {
			writeStreamToStream(tStream, baos);
		} finally {
			close(tStream);
		}
		return baos.toByteArray();
	}

	
	public static int writeStreamToStream(InputStream aInput, OutputStream aOutput)
			throws IOException {
		byte[] tBuffer = new byte[BUFFER_SIZE_1024];
		int tLen;
		int tTotalsize = 0;
		// Stops at end of stream (-1); the running total is an int, so it counts correctly only
		// for streams under 2 GiB, and aOutput is neither flushed nor closed here.
		while ((tLen = aInput.read(tBuffer, 0, tBuffer.length)) > 0) {

			tTotalsize = tTotalsize + tLen;
			aOutput.write(tBuffer, 0, tLen);

		}

		return tTotalsize;

	}

	public static void close(Closeable aCloseable) {
		if (aCloseable != null) {
			try {
				aCloseable.close();
			} catch (IOException e) {
				LOGGER.error("error closing preferences", e);
			}
		}

	}

}
