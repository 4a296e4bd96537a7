/*
 * Loads localized UI strings through Eclipse NLS: at class initialization each public static
 * String field is filled from the properties bundle entry with the same key as the field name.
 * Callers read the fields directly; patterns such as GuiHelper_LockedMessage are filled with
 * NLS.bind, and GENERAL_DISK_INFORMATION_PATTERN with String.format.
 */
package de.daldeto.distributionserver.upload.util;

import org.eclipse.osgi.util.NLS;

public final class Messages extends NLS {
	/**
	 * Base name of the properties bundle; renaming a field here requires renaming its key there.
	 */
	private static final String BUNDLE_NAME = "de.daldeto.distributionserver.upload.util.messages"; //$NON-NLS-1$

	public static String GuiHelper_ApplicationLabel;
	public static String GuiHelper_CatalogLabel;
	public static String GuiHelper_IllegalObjectLabel;
	public static String GuiHelper_IllegalObjectMessage;
	/**
	 * Bound with NLS.bind to one argument, the newline-separated list of refused objects.
	 */
	public static String GuiHelper_LockedMessage;
	public static String GuiHelper_LockedTitle;
	/**
	 * Used as a prefix, with the object label concatenated directly after it.
	 */
	public static String GuiHelper_LockkingErrorMessage;
	public static String GuiHelper_UnlockingErrorMessage;
	public static String GuiHelper_UpdateLabel;
	public static String GuiHelper_WorkspaceLabel;
	public static String GuiHelper_WorkspaceDirectoryLabel;
	
	public static String MessageHelper_TechErrorMessagePrefix;
	public static String MessageHelper_TechErrorTitle;
	public static String MessageHelper_InfoTitle;
	
	/**
	 * Filled by String.format with three arguments in the order available, used, total.
	 */
	public static String GENERAL_DISK_INFORMATION_PATTERN;
	
	
	static {
		// initialize resource bundle
		NLS.initializeMessages(BUNDLE_NAME, Messages.class);
	}

	private Messages() {
	}
}
