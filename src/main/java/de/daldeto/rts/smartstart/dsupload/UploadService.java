/*
 * Contract for a single-slot upload: a caller starts an upload from a stream, then uses the
 * returned handle to poll its status or abort it.
 */
package de.daldeto.rts.smartstart.dsupload;

import java.io.IOException;
import java.io.InputStream;

public interface UploadService {
	/**
	 * Opaque token with no members; it only identifies one upload across the other calls.
	 */
	public interface UploadHandle {
	}

	/**
	 * Tries to start an upload. Only one upload may happen at a time
	 * 
	 * @param content
	 *            the content to upload
	 * @return A handle to the running upload or null if the upload could not be
	 *         started because another upload is already in progress
	 */
	public UploadHandle startUpload(InputStream content) throws IOException;

	/**
	 * Gets the status of a running upload
	 */
	public UploadStatus getStatus(final UploadHandle handle);

	/**
	 * Tries to abort an active upload
	 * 
	 * @return true if the upload could be aborted, false if there was no such
	 *         upload that could be aborted
	 */
	public boolean abort(UploadHandle handle);
}
