/*
 * Talks to a running main application over CSF on localhost. It sends request telegrams by name
 * and keeps the first value of each reply, or asks the application to start an app or shut down.
 * It detects whether the application runs by trying to bind the fallback port. Each sending call
 * opens a client, connects, sends and disconnects; failures are logged and reported through return
 * values rather than thrown.
 */
package de.daldeto.smartstart.launcher.util;

import de.daldeto.csf.server.CsfClient;
import de.daldeto.csf.server.exception.CsfClientException;
import de.daldeto.smartstart.launcher.LauncherMain;
import de.miretra.prodis.csf.telegram.CsfTelegram;
import de.miretra.prodis.csf.telegram.TelegramFactory;

import java.io.IOException;
import java.net.ServerSocket;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class CsfCommands {
	private static final Log log = LogFactory.getLog(CsfCommands.class);

	public static String[] sendTelegrams(final int prt, final String[] telegrams) {
		// One result slot per request; slots for empty request names stay null.
		final String[] retVal = new String[telegrams.length];
		final CsfClient client = new CsfClient(prt, "localhost", "SMARTSTART");
		try {
			client.connect();
			for (int i = 0; i < telegrams.length; i++) {
				if (!StringUtils.isEmpty(telegrams[i])) {
					final List<CsfTelegram> tmpRetVal = client.send(TelegramFactory.getInstance().getTelegram(telegrams[i]), true);
					// Only the first value of the first reply telegram is kept.
					retVal[i] = tmpRetVal.get(0).getValueByIndex(0).getString();
					// A reply equal to the first request's name is stored as null, so callers see
					// null rather than that text.
					if (telegrams[0].equals(retVal[i])) {
						retVal[i] = null;
					}
				}
			}
			client.disconnect();
		} catch (final CsfClientException cce) {
			log.error("Problem get running application information", cce);
		}
		return retVal;
	}

	/**
	 * Sendet der bereits laufenden Hauptanwendung eine Startanfrage
	 * 
	 * @param appName
	 *            Name der Application, bei leerem Namen "Smartstart"
	 */
	public static boolean startApplication(String appName) {
		if (StringUtils.isEmpty(appName)) {
			appName = "Smartstart";
		}

		if (StringUtils.isEmpty(appName)) {
			return false;
		}

		// The start request is sent only when the port check reports a running instance; otherwise
		// false is returned without connecting.
		if (isApplicationRunning()) {

			final CsfClient client = new CsfClient(LauncherMain.getPort(), "localhost", "SMARTSTART");
			final TelegramFactory tf = TelegramFactory.getInstance();
			final CsfTelegram starting = tf.getTelegram("startApplication_req");
			starting.addValue(tf.getValue(appName));
			try {
				client.connect();
				client.send(starting);
				client.disconnect();
				// True means only that the telegram was sent without a client error; no reply is
				// awaited.
				return true;
			} catch (final CsfClientException e) {
				log.error("Problem starting application: " + appName);
			}
		}
		return false;
	}

	/**
	 * Prüfen, ob die Hauptanwendung bereits läuft
	 * 
	 * @return
	 */
	public static boolean isApplicationRunning() {
		try {
			final int port = LauncherMain.getFallbackPortValue();
			log.debug("Check if there is application running on csf port: " + port);
			// Binding succeeds only when no process holds the port, so a successful bind means
			// nothing is running; the socket is closed at once to free the port again.
			final ServerSocket socket = new ServerSocket(port);
			socket.close();
			return false;
		} catch (final IOException e) {
			log.info("Server socket can not be opened. Smartstart already running!");
			return true;
		}
	}

	/**
	 * Shutdown des Hauptprogramms
	 * 
	 */
	public static void closeApplication() {

		final CsfClient client = new CsfClient(LauncherMain.getPort(), "localhost", "SMARTSTART");
		final TelegramFactory tf = TelegramFactory.getInstance();

		final CsfTelegram shutdown = tf.getTelegram("closeSmartstart_req");
		try {
			client.connect();
			client.send(shutdown);
			client.disconnect();
		} catch (final CsfClientException e) {
			log.error("Problem closing application: ", e);
		}
	}
}
