/*
 * Decides whether another instance runs, first by the CSF port check and then by a process id kept
 * in the system preferences. That id is looked up with the Windows tasklist command.
 * clearRunningPid empties the stored id.
 */
package de.daldeto.smartstart.launcher.util;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.prefs.Preferences;

import org.apache.commons.io.IOUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class PidChecker {
	private static final Log log = LogFactory.getLog(PidChecker.class);

	private static final String PREFS_NODE = "JavaApplication3";
	private static final String PID_KEY = "RUNNINGPID";

	public static void clearRunningPid() {
		final Preferences prefs = Preferences.systemRoot().node(PREFS_NODE);
		// An empty string, not removal of the key, marks that no id is stored;
		// isAnotherInstanceRunning treats it like a missing key.
		prefs.put(PID_KEY, "");
	}

	public static boolean isAnotherInstanceRunning() {
		if (CsfCommands.isApplicationRunning()) {
			return true;
		}
		final Preferences prefs = Preferences.systemRoot().node(PREFS_NODE);
		// A missing or empty entry means no stored instance, so the result is false.
		if (prefs.get(PID_KEY, null) == null || prefs.get(PID_KEY, null).equals("")) {
			return false;
		} else {
			final int pid = Integer.parseInt(prefs.get(PID_KEY, null));
			if (isPidRunning(pid)) {
				return true; // another instance is running
			} else {
				return false;
			}
		}
	}

	public static boolean isPidRunning(final int pid) {
		InputStream inputStream;
		InputStreamReader inputStreamReader;
		BufferedReader bufferedReader;

		BufferedReader reader = null;
		try {
			final Process process = Runtime.getRuntime().exec(new String[] { "cmd", "/c", "tasklist /FI \"PID eq " + pid + "\"" });
			// This code assumes the tasklist command to display a line containing the PID in case the PID was found.
			inputStream = process.getInputStream();
			inputStreamReader = new InputStreamReader(inputStream);
			bufferedReader = new BufferedReader(inputStreamReader);
			reader = bufferedReader;
			String line;
			while ((line = reader.readLine()) != null) {
				// The id is matched with a space on each side so that, for example, 12 does not
				// match a line listing 1234 or 312.
				if (line.contains(" " + pid + " ")) {
					return true;
				}
			}
		} catch (final Exception e) {
			// Any failure, including a failed launch of cmd, surfaces as an unchecked exception
			// rather than false.
			throw new RuntimeException("Cannot run the tasklist command to query if a pid is running or not");
		} finally {
			IOUtils.closeQuietly(reader);
		}
		return false;
	}
}
