/*
 * Holds one upload handler, created lazily by reflection through the public no-argument
 * constructor of the class named by the system property.
 */
package de.daldeto.distributionserver.upload;

import de.daldeto.distributionserver.upload.service.IUploadHandler;

/**
 * The one upload handler of the plug-in, made on first use from the class named by the system
 * property {@value #HANDLER_PROPERTY}; null when none is configured.
 */
public final class UploadHandlerSingleton {

	public static final String HANDLER_PROPERTY = "de.daldeto.distributionserver.upload.handler";

	private static IUploadHandler handler;

	private UploadHandlerSingleton() {
	}

	public static synchronized IUploadHandler getUploadHandler() {
		// While the property is unset, null is returned and creation is tried again on the next
		// call. After the first success, the property is no longer read.
		if (handler == null && System.getProperty(HANDLER_PROPERTY) != null) {
			try {
				handler = (IUploadHandler) Class.forName(System.getProperty(HANDLER_PROPERTY)).getDeclaredConstructor().newInstance();
			} catch (ReflectiveOperationException e) {
				// A missing class, a missing constructor or a failing constructor all become this
				// unchecked exception, thrown to whichever caller triggered creation.
				throw new IllegalStateException("Cannot create the upload handler " + System.getProperty(HANDLER_PROPERTY), e);
			}
		}
		return handler;
	}
}
