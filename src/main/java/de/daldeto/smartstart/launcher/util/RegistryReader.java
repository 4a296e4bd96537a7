/*
 * Reads a string value from the Windows registry by running "reg query" through cmd and parsing
 * its text output. Every failure is reported as DownloadFailedException.
 */
package de.daldeto.smartstart.launcher.util;

import de.daldeto.smartstart.launcher.download2.DownloadFailedException;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

import org.apache.commons.io.IOUtils;
import org.apache.commons.lang.StringUtils;

public final class RegistryReader {
	private static final String REG_SZ_TYPE = "REG_SZ";
	private static final String CMD_EXECUTABLE = "cmd";
	private static final String CMD_FLAG = "/c";
	private static final String REG_COMMAND = "reg";
	private static final String QUERY_ARG = "query";
	private static final String VALUE_FLAG = "/v";

	private RegistryReader() {
		// This is no object.
	}

	/**
	 * Reads a value from a key in the registry.
	 * 
	 * @param registryKey
	 *            path to key
	 * @param registryValue
	 *            attribute of path
	 * @return value of attribute
	 * @throws DownloadFailedException
	 *             if something fails
	 */
	public static String queryRegistryValue(final String registryKey, final String registryValue) throws DownloadFailedException {
		String value = null;
		InputStreamReader reader = null;
		BufferedReader bufferedReader = null;
		try {
			// Runs cmd /c reg query <key> /v <value>, with each argument passed separately.
			final ProcessBuilder builder = new ProcessBuilder(CMD_EXECUTABLE, CMD_FLAG, REG_COMMAND, QUERY_ARG, registryKey, VALUE_FLAG, registryValue);
			final Process process = builder.start();
			// The exit code is checked before any output is read; reg exits non-zero when the key
			// or value cannot be found.
			final int result = process.waitFor();
			if (result != 0) {
				throw new DownloadFailedException("Reg QUERY not successful");
			}
			reader = new InputStreamReader(process.getInputStream());
			bufferedReader = new BufferedReader(reader);
			String line = null;
			while ((line = bufferedReader.readLine()) != null) {
				// Only lines with the REG_SZ type are used, and with several matches the last one
				// wins. Other types such as REG_EXPAND_SZ do not contain that text, so they yield
				// no value.
				if (line.indexOf(REG_SZ_TYPE) >= 0) {
					value = extractRegValue(line);
				}
			}
			// A missing or empty value counts as a failure rather than returning null or "".
			if (StringUtils.isEmpty(value)) {
				throw new DownloadFailedException("No value found");
			}
		} catch (final IOException e) {
			throw new DownloadFailedException(e.getMessage(), e); // NOSONAR
		} catch (final InterruptedException e) {
			throw new DownloadFailedException(e.getMessage(), e); // NOSONAR
		} finally {
			IOUtils.closeQuietly(bufferedReader);
			IOUtils.closeQuietly(reader);
		}
		return value;
	}

	private static String extractRegValue(final String valueLine) {
		final int iPos = valueLine.indexOf(REG_SZ_TYPE);
		// Everything after the type name, trimmed, is the value. Example: "    InstallDir
		// REG_SZ    C:\Tools" gives "C:\Tools".
		return valueLine.substring(iPos + REG_SZ_TYPE.length()).trim();
	}
}
