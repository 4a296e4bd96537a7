/*
 * File names shared across the upload service: three dot-prefixed names, which default listings on
 * Unix-like systems hide, followed by fixed names ending in .xml that are matched as exact,
 * case-sensitive strings.
 */
package de.daldeto.distributionserver.upload.service;

public  final class UploadConstants {
	public static final String WORKSPACE_LOCKED_FILENAME =".ws_locked";
	public static final String SYNCHRONIZATION_LOCKED_FILENAME =".sync_locked";
	public static final String NO_DOWNLOAD_FILENAME =".no_download";
	
	public static final String  CATALOG_FILENAME="update-catalog.xml";
	public static final String  APPLICATON_FILENAME="application.xml";
	public static final String  UPDATE_FILENAME="update.xml";
	public static final String WORKSHOPS_FILENAME = "workshops.xml";
	
	public static final String ROLE_FILENAME = "role.xml";
	public static final String WORKSPACE_FILENAME = "workspace.xml";

	public static final String MESSAGE_FILENAME="message-catalog.xml";
	
	
	private UploadConstants() {
		// utility class
	}
	

}
