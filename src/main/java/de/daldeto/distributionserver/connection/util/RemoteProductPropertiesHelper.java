/*
 * Wraps System.getProperty so that unset cloud settings come back as empty strings rather than
 * null. The certificate check falls back to a built-in shell command.
 */
package de.daldeto.distributionserver.connection.util;

/**
 * Reads the properties of the upload server's product from the system properties.
 */
public final class RemoteProductPropertiesHelper {

	/**
	 * This is a shell pipeline and needs a shell to run it. cut keeps the second '='-separated
	 * field of the line openssl prints, which leaves only the date.
	 */
	private static final String DEFAULT_CERTIFICATE_CHECK_COMMAND =
		"openssl x509 -enddate -noout -in /etc/ssl/certs/server.pem | cut -d= -f2";

	private RemoteProductPropertiesHelper() {
	}

	public static String getCloudURL() {
		return System.getProperty(RemoteProductProperties.SYS_PROPERTY_NAME_CLOUD_URL, "");
	}

	public static String getCloudParamKey() {
		return System.getProperty(RemoteProductProperties.SYS_PROPERTY_NAME_CLOUD_PARAM_KEY, "");
	}

	public static String getCloudPrivateKey() {
		return System.getProperty(RemoteProductProperties.SYS_PROPERTY_NAME_CLOUD_PRIVATE_KEY, "");
	}

	public static String getCertificateCheckCommand() {
		return System.getProperty(RemoteProductProperties.SYS_PROPERTY_NAME_CERTIFICATE_CHECK_COMMAND, DEFAULT_CERTIFICATE_CHECK_COMMAND);
	}

	/**
	 * Boolean.getBoolean is true only when the property exists and equals "true", ignoring case;
	 * an unset property or any other value gives false.
	 */
	public static boolean isFeatureEnabled(final String aPropertyName) {
		return Boolean.getBoolean(aPropertyName);
	}
}
