/*
 * Fills each public static String field from the bundle key of the same name; the static block
 * does this when the class loads.
 */
package de.daldeto.distributionserver.upload.wizard;

import org.eclipse.osgi.util.NLS;

/**
 * Texts of the upload wizard's pages.
 */
public final class Messages extends NLS {
	private static final String BUNDLE_NAME = "de.daldeto.distributionserver.upload.wizard.messages"; //$NON-NLS-1$

	public static String CloudDetailPage_errorTitle;
	public static String CloudDetailPage_errorText;

	static {
		NLS.initializeMessages(BUNDLE_NAME, Messages.class);
	}

	private Messages() {
	}
}
