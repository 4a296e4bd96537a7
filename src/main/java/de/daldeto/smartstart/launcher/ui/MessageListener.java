/*
 * Callback receiving a text message; passed as the brand panel's configuration listener.
 */
package de.daldeto.smartstart.launcher.ui;

public interface MessageListener {
	void onMessage(String message);
}
