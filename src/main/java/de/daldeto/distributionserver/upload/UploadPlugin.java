/*
 * Makes the activator reachable statically and sets default preference values at start. It then
 * forces both handler singletons into being.
 */
package de.daldeto.distributionserver.upload;

import de.daldeto.distributionserver.connection.ConnectHandlerSingleton;

import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.osgi.framework.BundleContext;

/**
 * The activator of the upload plug-in: its preferences (certificate_warning_time, the days before
 * the end of the server certificate from which it warns; server_space_percentage, the free share
 * of the server disk below which it warns) and its images. Its start makes the upload and the
 * connection handler.
 */
public class UploadPlugin extends AbstractUIPlugin {

	private static UploadPlugin plugin;

	public UploadPlugin() {
		// getDefault returns null until the framework constructs the activator.
		plugin = this;
	}

	public static UploadPlugin getDefault() {
		return plugin;
	}

	@Override
	public void start(final BundleContext context) throws Exception {
		super.start(context);
		// setDefault only supplies the value used when the user has stored none; stored
		// preferences are left unchanged.
		getPreferenceStore().setDefault("certificate_warning_time", 30);
		getPreferenceStore().setDefault("server_space_percentage", 10);
		// Creating the handlers here means a bad handler class name fails at bundle start rather
		// than on first use.
		UploadHandlerSingleton.getUploadHandler();
		ConnectHandlerSingleton.getConnectHandler();
	}
}
