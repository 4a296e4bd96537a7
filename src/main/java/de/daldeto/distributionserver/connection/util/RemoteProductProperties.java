/*
 * Holds only constant system property keys, which RemoteProductPropertiesHelper reads; the class
 * cannot be instantiated.
 */
package de.daldeto.distributionserver.connection.util;

/**
 * Names of the system properties that describe the upload server's product.
 */
public final class RemoteProductProperties {

	/** true: each workspace tells whether it is productive; else only the default path is. */
	public static final String SYS_PROPERTY_NAME_MULTIPLE_PRODUCTIVE_ENABLED = "multiple.productive.enabled";
	/**
	 * The helper returns an empty string when this property is unset.
	 */
	public static final String SYS_PROPERTY_NAME_CLOUD_URL = "cloud.url";
	/**
	 * Like the URL and the private key, this is read with an empty string as its default.
	 */
	public static final String SYS_PROPERTY_NAME_CLOUD_PARAM_KEY = "cloud.url.signing.param.key";
	/** Encrypted with CryptoUtil. */
	public static final String SYS_PROPERTY_NAME_CLOUD_PRIVATE_KEY = "cloud.url.signing.private.key";
	/** A command that prints the end date of the server certificate ("MMM dd HH:mm:ss yyyy z"). */
	public static final String SYS_PROPERTY_NAME_CERTIFICATE_CHECK_COMMAND = "certificate.check.command";

	private RemoteProductProperties() {
	}
}
