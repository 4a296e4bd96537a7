/*
 * Reads distribution server connection settings from a DistributionServerProperties instance and
 * hands them out through typed getters: host, ports, keystore location, WebDAV and forward-service
 * URLs, timeouts and cookie policy. Stored passwords are Base64 text of encrypted bytes. The
 * password getters pass them through decryptPassword with one of two built-in keys and fall back
 * to an empty string on any failure. Numeric settings go through getInt, so missing or malformed
 * values become 0, and the port getters then substitute the SslUtils defaults. The object itself
 * holds only the update URI, the expert mode flag and the proxy-retry flag as state.
 */
package de.daldeto.rts.smartstart.dsupload;

import de.daldeto.rts.smartstart.properties.DistributionServerProperties;
import de.daldeto.rts.smartstart.utils.CryptoUtil;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.InvalidKeyException;
import java.util.Arrays;
import java.util.List;

import org.apache.commons.codec.binary.Base64;
import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class SSLAccessConfig {

	private static final Log LOGGER = LogFactory.getLog(SSLAccessConfig.class);

	public static final String WEBDAV_REALM_UPLOAD = "upload";

	/**
	 * Exact, case-sensitive set of names that getCookiePolicy passes through; any other stored
	 * value, including null, is replaced by best-match.
	 */
	private static final List<String> AVAILABLE_COOKIE_POLICIES = Arrays.asList(
			"best-match", "compatibility", "ignoreCookies", "netscape", "rfc2109",
			"rfc2965");

	/**
	 * key for the decryption of the auth store password and the webdav upload password.
	 */
	private static final String PRIVATE_KEY_FOR_AUTHPWD = "<AUTHPWD_DECRYPTION_KEY>";

	/**
	 * key for the decryption of the webdav user password.
	 * for internal use only in the method <code>getWebdavUserPwd()</code>.
	 */
	private static final String PRIVATE_KEY_FOR_WEBDAVUSERPWD = "<WEBDAVUSERPWD_DECRYPTION_KEY>";

	/**
	 * Source of every property lookup in this class except the four forward header and parameter
	 * arrays, which read the DistributionServerProperties singleton instead.
	 */
	private final DistributionServerProperties serverProperties;

	/**
	 * Override or cache for the HOST_PATH property; an empty or null value means getUpdateUri
	 * reads the property again.
	 */
	private String updateUri;

	/**
	 * Held only here; it starts false and changes only through setExpertMode.
	 */
	private boolean isExpertModeEnabled;

	/**
	 * Fixed at construction; the one-argument constructor leaves it false.
	 */
	private boolean retryConnectionWithoutProxy;

	public SSLAccessConfig(final DistributionServerProperties serverProperties) {
		this.serverProperties = serverProperties;
		retryConnectionWithoutProxy = false;
	}

	/**
	 * Same as the one-argument constructor, but lets the caller turn on retrying without a proxy,
	 * which isRetryConnectionWithoutProxyEnabled then reports.
	 */
	public SSLAccessConfig(final DistributionServerProperties serverProperties, boolean retryWihtoutProxy) {
		this.serverProperties = serverProperties;
		retryConnectionWithoutProxy = retryWihtoutProxy;
	}

	public String getHost() {
		return serverProperties.getProperty( //
				DistributionServerProperties.HOST_NAME.toString());
	}

	/**
	 * Returns the raw path string; getAuthResourceURL turns it into a classpath URL.
	 */
	public String getAuthStoreFile() {
		return serverProperties.getProperty( //
				DistributionServerProperties.AUTH_STORE);
	}

	/**
	 * Decrypts the AUTH_PASSWORD property with PRIVATE_KEY_FOR_AUTHPWD. A missing property and a
	 * logged decryption failure both yield an empty string, never null.
	 */
	public String getAuthStorePwd() {
		String authStorePwd = "";
		try {
			authStorePwd = decryptPassword( //
					PRIVATE_KEY_FOR_AUTHPWD, //
					serverProperties.getProperty(DistributionServerProperties.AUTH_PASSWORD));
		} catch (final InvalidKeyException e) {
			LOGGER.error(e.getMessage(), e);
		} catch (final IOException e) {
			LOGGER.error(e.getMessage(), e);
		}

		return authStorePwd;
	}

	public String getWebdavRealm() {
		return serverProperties.getProperty( //
				DistributionServerProperties.WEBDAV_REALM);
	}

	public String getWebdavRoot() {
		return serverProperties.getProperty( //
				DistributionServerProperties.WEBDAV_ROOT);
	}

	public String getWebdavUser() {
		return serverProperties.getProperty( //
				DistributionServerProperties.WEBDAV_USER);
	}

	/**
	 * Same pattern as getAuthStorePwd, but decrypted with its own key,
	 * PRIVATE_KEY_FOR_WEBDAVUSERPWD, rather than the auth store key.
	 */
	public String getWebdavUserPwd() {
		String webdavUserPwd = "";
		try {
			webdavUserPwd = decryptPassword( //
					PRIVATE_KEY_FOR_WEBDAVUSERPWD, //
					serverProperties.getProperty(DistributionServerProperties.WEBDAV_USERPASSWORD));
		} catch (final InvalidKeyException e) {
			LOGGER.error(e.getMessage(), e);
		} catch (final IOException e) {
			LOGGER.error(e.getMessage(), e);
		}

		return webdavUserPwd;
	}

	
	public String getWebdavUploadUsername() {
		return serverProperties.getProperty( //
				DistributionServerProperties.WEBDAV_UPLOAD_USERNAME);
	}
	
	/**
	 * Decrypted with the same key as the auth store password, not the WebDAV user key; errors are
	 * logged and give an empty string.
	 */
	public String getWebdavUploadPassword() {
		String webdavUploadPassword = "";
		try {
			webdavUploadPassword = decryptPassword( //
					PRIVATE_KEY_FOR_AUTHPWD, //
					serverProperties.getProperty(DistributionServerProperties.WEBDAV_UPLOAD_PASSWORD));
		} catch (final InvalidKeyException e) {
			LOGGER.error(e.getMessage(), e);
		} catch (final IOException e) {
			LOGGER.error(e.getMessage(), e);
		}

		return webdavUploadPassword;
	}
	
	public String getLicenseRequestURL() {
		return serverProperties.getProperty( //
				DistributionServerProperties.LICENSE_REQUEST_URL);
	}

	/**
	 * Boolean.parseBoolean is true only for "true" in any letter case, so a missing value, "yes"
	 * or "1" all read as false.
	 */
	public boolean isServerAuthenticationDisabled() {
		return Boolean.parseBoolean( //
				serverProperties.getProperty(DistributionServerProperties.AUTHENTICATION_DISABLED));
	}

	/**
	 * Shared parser for numeric settings: it returns 0 for anything that is not a plain
	 * non-negative int, so callers treat 0 as unset.
	 */
	private int getInt(final String propertyValueString) {
		// isNumeric accepts digits only, so "-1", "+80" or "8.5" return 0 here without a parse
		// being attempted.
		if (StringUtils.isEmpty(propertyValueString) || (!StringUtils.isNumeric(propertyValueString))) {
			return 0;
		}
		// Digit strings outside int range, for example "3000000000", pass the check above but
		// overflow parseInt; the exception is caught and 0 is returned.
		try {
			return Integer.parseInt(propertyValueString);
		} catch (final NumberFormatException nfe) {
			return 0;
		}
	}

	/**
	 * Returns the value set through setUpdateUri if it is non-empty. Otherwise it reads HOST_PATH
	 * and keeps the result, so later property changes are not seen until the field is reset to
	 * empty or null.
	 */
	public String getUpdateUri() {
		if (StringUtils.isEmpty(updateUri)) {
			updateUri = serverProperties.getProperty(DistributionServerProperties.HOST_PATH);
		}
		return updateUri;
	}

	/**
	 * @return the hostAlias of the server
	 */
	public String getHostAlias() {
		return serverProperties.getProperty(DistributionServerProperties.HOST_ALIAS);
	}

	/**
	 * set update uri
	 * @param aUpdateUri
	 */
	public void setUpdateUri(final String aUpdateUri) {
		// An empty or null value makes the next getUpdateUri call fall back to HOST_PATH.
		updateUri = aUpdateUri;

	}

	/**
	 * This method returns the decrypted password from the server information.
	 * @return the decrypted password
	 * @param key the key to be used for decryption
	 * @param password the encrypted password
	 * @throws IOException if decryption could not be done.
	 * @throws InvalidKeyException if the key is invalid.
	 */
	private String decryptPassword(final String key, final String password) throws IOException, InvalidKeyException {
		// A missing key or stored value returns an empty string without calling the decryption,
		// which is how unset password properties end up empty.
		if ((key == null) || (password == null)) {
			return "";
		}
		// The stored password is Base64 text. Its decoded bytes are the ciphertext handed to
		// CryptoUtil.decrypt with the key, and the returned bytes become the plain password
		// string.
		final byte[] encodedValue = new Base64().decode(password.getBytes(StandardCharsets.UTF_8));
		final byte[] hexData = CryptoUtil.decrypt(new ByteArrayInputStream(encodedValue), key);
		return new String(hexData);
	}

	/**
	 * @return if port is not set then it initialized with 443 (https default port)
	 */
	public int getHostPort() {
		
		// HOST_PORT is parsed on each check. An empty, non-numeric or zero value falls back to
		// 443, so "" gives 443 and "8443" gives 8443.
		if (getInt(serverProperties.getProperty(DistributionServerProperties.HOST_PORT)) <= 0) {
			return SslUtils.SSL_PORT;
		}
		return getInt(serverProperties.getProperty(DistributionServerProperties.HOST_PORT));
		
	}
	

	/**
	 * @return if port is not set then it initialized with 80 (HTTP default port)
	 */
	public int getHttpPort() {
		// Reads the same HOST_PORT property but falls back to 80. An unset port gives 80 here and
		// 443 from getHostPort, while "8080" gives 8080 in both.
		int httpPort = getInt(serverProperties.getProperty(DistributionServerProperties.HOST_PORT));
		if (httpPort <= 0) {
			return SslUtils.HTTP_PORT;
		}
		return httpPort;
	}

	public String getHostnameVerifier() {
		return serverProperties.getProperty(DistributionServerProperties.HOSTNAME_VERIFIER);
	}

	public String getCommonUri() {
		return serverProperties.getProperty(DistributionServerProperties.COMMON_PATH);
	}

	public URL getAuthResourceURL() {

		final String authStoreFile = getAuthStoreFile();
		// A blank or missing path returns null rather than looking up a resource.
		if (StringUtils.isBlank(authStoreFile)) {
			return null;
		}
		// Class.getResource resolves a path without a leading slash relative to this class's
		// package and returns null when nothing is found, so callers must handle null in both
		// cases.
		return getClass().getResource(authStoreFile);
	}

	/**
	 * @return the distributionserver URL which fetches the updatecatalog from
	 *         the distribution server
	 */
	public String getUpdateCatalogRequestURL() {
		return serverProperties.getProperty(DistributionServerProperties.UPDATE_CATALOG_REQUEST_URL);
	}

	/**
	 * @return the URL part of to fetch the resetcode for the selected vin
	 */
	public String getResetCodeRequestUrl() {
		return serverProperties.getProperty(DistributionServerProperties.RESETCODE_REQUEST_URL);
	}

	/**
	 * @return the timeout of the resetcode request, 0 if not set
	 */
	public int getResetCodeRequestTimeout() {
		// Unset, negative or malformed values all come back as 0 through getInt.
		return getInt(serverProperties.getProperty(DistributionServerProperties.RESETCODE_REQUEST_TIMEOUT));

	}

	/**
	 * @param b parameter to set the expert mode for smartstart
	 */
	public void setExpertMode(final boolean b) {
		isExpertModeEnabled = b;

	}

	/**
	 * @return to get the expert mode for smartstart
	 */
	public boolean isExpertModeEnabled() {
		return isExpertModeEnabled;

	}

	/**
	 * @return the distributionserver URL which fetches the user related information
	 */
	public String getUserInfoServletURL() {
		return serverProperties.getProperty(DistributionServerProperties.GET_USER_INFO_REQUEST_URL);
	}

	/**
	 * @return the distributionserver URL which edit the password for user
	 */
	public String editUserPasswordServletURL() {

		return serverProperties.getProperty(DistributionServerProperties.EDIT_USER_PASSWORD_REQUEST_URL);
	}

	/**
	 * @return the distributionserver URL which edit the user related information
	 */
	public String editUserInfoServletURL() {

		return serverProperties.getProperty(DistributionServerProperties.EDIT_USER_INFO_REQUEST_URL);
	}

	/**
	 * @return URL for fetching VIN related BOM information
	 */
	public String getVinBomFetchRequestUrl() {
		return serverProperties.getProperty(DistributionServerProperties.VINBOM_FETCH_REQUEST_URL);
	}

	/**
	 * @return URL for updating VIN related BOM information
	 */
	public String getVinBomUpdateRequestUrl() {
		return serverProperties.getProperty(DistributionServerProperties.VINBOM_UPDATE_REQUEST_URL);
	}

	/**
	 * @return URL for fetching forwarded flash information
	 */
	public String getForwardFetchRequestUrl() {
		return serverProperties.getProperty(DistributionServerProperties.FORWARD_FETCH_REQUEST_URL);
	}

	/**
	 * @return URL for updating forwarded flash information
	 */
	public String getForwardUpdateRequestUrl() {
		return serverProperties.getProperty(DistributionServerProperties.FORWARD_UPDATE_REQUEST_URL);
	}

	/**
	 * @return HTTP Header lines to fetch data
	 */
	public String[] getForwardFetchRequestHeaders() {

		// Reads from DistributionServerProperties.getInstance() rather than serverProperties, so
		// these four array getters ignore the instance given to the constructor; that class
		// decides how values are split into an array.
		return DistributionServerProperties.getInstance().getPropertyArray( //
				DistributionServerProperties.FORWARD_FETCH_REQUEST_HEADERS);
	}

	/**
	 * @return Parameter list to fetch data
	 */
	public String[] getForwardFetchRequestParameters() {

		return DistributionServerProperties.getInstance().getPropertyArray( //
				DistributionServerProperties.FORWARD_FETCH_REQUEST_PARAMETERS);
	}

	/**
	 * @return HTTP Header lines to update data
	 */
	public String[] getForwardUpdateRequestHeaders() {

		return DistributionServerProperties.getInstance().getPropertyArray( //
				DistributionServerProperties.FORWARD_UPDATE_REQUEST_HEADERS);
	}

	/**
	 * @return Parameter list to update data
	 */
	public String[] getForwardUpdateRequestParameters() {

		return DistributionServerProperties.getInstance().getPropertyArray( //
				DistributionServerProperties.FORWARD_UPDATE_REQUEST_PARAMETERS);
	}

	/**
	 * @return SOAPACTION-string for webservice VEHICLEINFO
	 */
	public String getForwardSoapactionFetchVehicleinfo() {
		return serverProperties.getProperty(DistributionServerProperties.FORWARD_SOAPACTION_FETCH_VEHICLEINFO);
	}

	/**
	 * @return SOAPACTION-string for webservice FLASHINFO
	 */
	public String getForwardSoapactionFetchFlashinfo() {
		return serverProperties.getProperty(DistributionServerProperties.FORWARD_SOAPACTION_FETCH_FLASHINFO);
	}

	/**
	 * @return SOAPACTION-string for webservice FLASHINFO
	 */
	public String getForwardSoapactionUpdateFlashinfo() {
		return serverProperties.getProperty(DistributionServerProperties.FORWARD_SOAPACTION_UPDATE_FLASHINFO);
	}

	/**
	 * @return URL for starting a FOTA update
	 */
	public String getForwardFotaRequestUrl() {
		return serverProperties.getProperty(DistributionServerProperties.FORWARD_FOTA_REQUEST_URL);
	}
	
	/**
	 * @return URL for replacing an ECU.
	 */
	public String getForwardEcuReplaceRequestUrl() {
		return serverProperties.getProperty(DistributionServerProperties.FORWARD_ECUREPLACE_REQUEST_URL);
	}

	/**
	 * @return URL for requesting a certificate.
	 */
	public String getForwardCertificateRequestUrl() {
		return serverProperties.getProperty(DistributionServerProperties.FORWARD_CERTIFICATE_REQUEST_URL);
	}

	/**
	 * @return retryConnectionWithoutProxy
	 */
	public boolean isRetryConnectionWithoutProxyEnabled() {
		return retryConnectionWithoutProxy;
	}
	
	/**
	 * Parsing is left to getBooleanProperty of DistributionServerProperties, unlike
	 * isServerAuthenticationDisabled, which parses the raw string itself.
	 */
	public boolean isClientCertificateAuthenticationDisabled() {
		return serverProperties.getBooleanProperty(DistributionServerProperties.CLIENT_CERTIFICATE_AUTHENTICATION_DISABLED);
	}
	
	public boolean ignoreTrustCertificateCheckException() {
		return serverProperties.getBooleanProperty(DistributionServerProperties.IGNORE_TRUST_CERTIFICATE_CHECK_EXCEPTION);
	}
	
	/**
	 * @return forward request timeout 
	 */
	public int getForwardRequestTimeout() {
		// Uses getIntProperty of DistributionServerProperties rather than getInt, so that class
		// decides how missing or malformed values are handled.
		return serverProperties.getIntProperty(DistributionServerProperties.FORWARD_REQUEST_TIMEOUT);
	}

	
	/**
	 * @return the configured CookiePolicy if it is one of "best-match", "compatibility", "ignoreCookies",
	 * "netscape", "rfc2109", "rfc2965", otherwise "best-match"
	 */
	public String getCookiePolicy() {
		String cookiePolicy = serverProperties.getProperty(DistributionServerProperties.COOKIE_POLICY);
		// contains tolerates null, so a missing COOKIE_POLICY gives best-match. Matching is
		// case-sensitive, so "IgnoreCookies" also gives best-match.
		return AVAILABLE_COOKIE_POLICIES.contains(cookiePolicy) ? cookiePolicy : "best-match";
		
	}
	
	/**
	 * Takes the same getIntProperty path as getForwardRequestTimeout, not the local getInt.
	 */
	public int getDistributionServerTimeout() {
		return serverProperties.getIntProperty(DistributionServerProperties.DISTRIBUTION_SERVER_TIMEOUT);
	}

}
