/*
 * Fixed storage paths and an upload size limit; the common and license paths are built from the
 * hidden root and end in a slash, so file names can be appended directly.
 */
package de.daldeto.distributionserver.connection;

public final class AccessConstants {
	public static final String WEBDAV_HIDDEN_PATH = "/data/pshare";
	public static final String COMMON_FOLDER_PATH = WEBDAV_HIDDEN_PATH
			+ "/common/";
	public static final String LICENSE_FOLDER_PATH = WEBDAV_HIDDEN_PATH
			+ "/license/";
	/**
	 * 500 * 1024 * 1024 is computed in int arithmetic and gives 524,288,000, which fits below the
	 * int maximum before widening to long.
	 */
	public static final long UPLOAD_PACKAGE_SIZE = 500 * 1024 * 1024;

	private AccessConstants() {
		// utility class

	}

}
