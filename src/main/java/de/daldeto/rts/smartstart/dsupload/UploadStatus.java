package de.daldeto.rts.smartstart.dsupload;

/**
 * Provides information about the status of the distribution server upload.
 */
public enum UploadStatus {
	/**
	 * Upload finished
	 */
	FINISHED,

	/**
	 * Upload was accepted
	 */
	ACCEPTED,

	/**
	 * Catalog file and content is uploading
	 */
	TRANSFERRRING
}
