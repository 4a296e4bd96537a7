/*
 * Builds HttpClient HTTPS schemes, SSL manager pairs and credential providers from JKS keystores
 * located by URL. Each keystore URL is opened and loaded by createKeyStore, then turned into key
 * managers or into trust managers that combine the JDK default trust store with the given keystore
 * through CustomTrustManager. These feed an SSLContext, which createSslSocketFactory wraps in a
 * TLSSocketFactory with a hostname verifier chosen by name. The shorter createSSLScheme and
 * createSSLManager overloads only supply defaults, the browser-compatible verifier and a false
 * ignore flag, before delegating to the full versions. Null keystore URLs are allowed and leave
 * the matching JSSE defaults in place.
 */
package de.daldeto.rts.smartstart.dsupload;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;

import javax.net.ssl.KeyManager;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import org.apache.commons.io.IOUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.http.auth.AuthScope;
import org.apache.http.auth.UsernamePasswordCredentials;
import org.apache.http.client.CredentialsProvider;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.ssl.SSLSocketFactory;

/** Utils to connect via SSL/HTTP */
public final class SslUtils {

	/** Logger */
	private static Log logger = LogFactory.getLog(SslUtils.class);


	/** Default ssl port */
	public static final int SSL_PORT = 443;

	/** https scheme name */
	public static final String HTTPS = "https";

	/**
	 * Fallback port that SSLAccessConfig.getHttpPort uses when no valid port is configured.
	 */
	public static final int HTTP_PORT = 80;

	public static final String HTTP = "http";

	/** ssl protocol identifier */
	public static final String SSL = "SSL";

	/** jks file type */
	private static final String JKS = "jks";

	private SslUtils() {
		//Prevent instantiation
	}

	/**
	 * Creates the Authenfication Manager
	 * @param keystore the Keystore which stores the authentification key
	 * @param password The password to use for getting the Key
	 * @return the newly created KeyManager
	 * @throws KeyStoreException if the Keystore is not initialized
	 * @throws NoSuchAlgorithmException if the Algorithim to manage the keystore is not supported
	 * @throws UnrecoverableKeyException if the Key is Unrecoverable
	 */
	private static KeyManager[] createAuthManagers(final KeyStore keystore, final String password)
			throws KeyStoreException, NoSuchAlgorithmException, UnrecoverableKeyException {

		logger.debug("Init auth managers");
		// Uses the platform default key manager algorithm. The same password recovers the private
		// keys, so key entries must share the keystore password, and a null password throws
		// NullPointerException.
		final KeyManagerFactory kmfactory = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		kmfactory.init(keystore, password.toCharArray());
		return kmfactory.getKeyManagers();
	}

	/**
	 * Creates the Trust Manager
	 * @param keystore the Keystore which provides the trust anchors
	 * @param ignoreCheckException whether exceptions of the trust check are ignored
	 * @return the newly created TrustManager
	 * @throws KeyStoreException    in case of an unknown algorithm used by the keystore
	 * @throws NoSuchAlgorithmException if the Algorithim to manage the keystore is not supported
	 */
	private static TrustManager[] createTrustManagers(final KeyStore keystore, boolean ignoreCheckException)
			throws KeyStoreException, NoSuchAlgorithmException {

		logger.debug("Init trust managers");

		// A factory initialised with a null KeyStore uses the JDK default trust store, so
		// certificates the platform trusts remain available alongside the extra keystore.
		final TrustManagerFactory defaultfactory = TrustManagerFactory.getInstance(TrustManagerFactory
				.getDefaultAlgorithm());
		defaultfactory.init((KeyStore) null);
		// Only the first manager is used; one that is not an X509TrustManager is replaced by null
		// before being passed on.
		TrustManager defaultMgr = defaultfactory.getTrustManagers()[0];
		if (!(defaultMgr instanceof X509TrustManager)) {
			defaultMgr = null;
		}

		final TrustManagerFactory additionalfactory = TrustManagerFactory
				.getInstance(TrustManagerFactory.getDefaultAlgorithm());
		// This second factory holds only the certificates from the supplied keystore.
		additionalfactory.init(keystore);
		TrustManager addtionMgr = additionalfactory.getTrustManagers()[0];
		if (!(addtionMgr instanceof X509TrustManager)) {
			addtionMgr = null;
		}
		// The ignore flag is passed for both boolean parameters of CustomTrustManager; that class
		// decides how the two managers are consulted.
		final CustomTrustManager trustManager = new CustomTrustManager((X509TrustManager) defaultMgr,
				(X509TrustManager) addtionMgr, ignoreCheckException, ignoreCheckException);
		return new TrustManager[] { trustManager };
	}

	/**
	 * Creates the Keystore
	 * @param inputStream Input Stream of the keystore
	 * @param password of the keystore
	 * @return the newly created KeyStore
	 * @throws IOException if the key store could not be created from input data
	 * @throws GeneralSecurityException if the algorithim to build up the keystore is faulty
	 */
	private static KeyStore createKeyStore(final InputStream inputStream, final String password) throws IOException,
			GeneralSecurityException {

		logger.debug("Load store");

		try {
			// Keystores must be in JKS format. A null password throws before load, and the finally
			// block still closes the stream.
			final KeyStore keyStore = KeyStore.getInstance(JKS);
			keyStore.load(inputStream, password.toCharArray());
			return keyStore;
		} finally {// NOSONAR
			// The stream is always closed here on success or failure, so callers must not read
			// from it afterwards.
			IOUtils.closeQuietly(inputStream);
		}
	}

	/**
	 * Creates the SSL Context
	 *@param autKeystore the authentication keystore
	 *@param authStorePwd the password to the authentication keystore
	 *@param trustKeystore the trust keystore
	 * @return the SSLContext instance to use for this connetion
	 * @throws GeneralSecurityException SecurityExeption
	 */
	private static SSLContext createSSLContext(final KeyStore autKeystore, final String authStorePwd,
			final KeyStore trustKeystore, boolean ignoreTrustCheckException) throws GeneralSecurityException {

		// A null keystore leaves a null array, and SSLContext.init then uses the provider's
		// default managers for that side. authStorePwd also serves as the private key password.
		final KeyManager[] keyManagers = (autKeystore == null) ? null : createAuthManagers(autKeystore, authStorePwd);
		final TrustManager[] trustManagers = (trustKeystore == null) ? null : createTrustManagers(trustKeystore,
				ignoreTrustCheckException);

		final SSLContext sslcontext = SSLContext.getInstance(SSL);
		// A null SecureRandom lets the context use its default source of randomness.
		sslcontext.init(keyManagers, trustManagers, null);
		return sslcontext;
	}

	/**
	 * Create a SSL using the specified keystore, with browser compatible hostname verification
	 * @param sslPort target port of ssl connection
	 * @return the scheme to use
	 * @throws IOException if the key store could not be created from input data
	 * @throws GeneralSecurityException if the algorithim to build up the keystore is faulty
	 */
	public static Scheme createSSLScheme(final URL tAuthResource, final String authStorePwd,
			final URL tTrustResource, final String trustStorePwd, final int sslPort,
			final String[] pSslProtocols, boolean ignoreTrustCheckException) throws IOException, GeneralSecurityException {
		// Supplies the browser-compatible verifier name, which is also the choice
		// createSslSocketFactory falls back to for unknown names.
		return createSSLScheme(tAuthResource, authStorePwd, tTrustResource, trustStorePwd,
				"BROWSER_COMPATIBLE_HOSTNAME_VERIFIER", sslPort, pSslProtocols, ignoreTrustCheckException);
	}
		
	public static Scheme createSSLScheme(final URL tAuthResource, final String authStorePwd,
			final URL tTrustResource, final String trustStorePwd, final int sslPort,
			final String[] pSslProtocols) throws IOException, GeneralSecurityException {
		// This overload does not ignore trust check exceptions.
		return createSSLScheme(tAuthResource, authStorePwd, tTrustResource, trustStorePwd, sslPort, pSslProtocols, false);
	}
	
	/**
	 * Create a SSL using the specified keystore
	 * @param sslPort target port of ssl connection
	 * @return the scheme to use
	 * @throws IOException if the key store could not be created from input data
	 * @throws GeneralSecurityException if the algorithim to build up the keystore is faulty
	 */
	public static Scheme createSSLScheme(final URL authResource, final String authStorePwd,
			final URL trustResource, final String trustStorePwd, final String hostNameVerifier, final int sslPort,
			final String[] sslProtocols, boolean ignoreTrustCheckException) throws IOException, GeneralSecurityException {

		InputStream authResStream = null;
		InputStream trustResStream = null;
		try {
			final KeyStore autKeystore;
			// With no auth resource there is no client keystore, so the context falls back to
			// default key managers.
			if (authResource == null) {
				autKeystore = null;
			} else {
				// openStream can throw IOException, which propagates to the caller after the
				// finally block runs.
				authResStream = authResource.openStream();
				autKeystore = createKeyStore(authResStream, authStorePwd);
			}
			final KeyStore trustKeystore;
			// Likewise, a null trust resource leaves the context with default trust managers, and
			// ignoreTrustCheckException then has no effect, since only createTrustManagers reads
			// it.
			if (trustResource == null) {
				trustKeystore = null;
			} else {
				trustResStream = trustResource.openStream();
				trustKeystore = createKeyStore(trustResStream, trustStorePwd);
			}

			// Create SSL context
			final SSLContext sslContext = createSSLContext(autKeystore, authStorePwd, trustKeystore, ignoreTrustCheckException);

			// Create SSL socket factory
			final SSLSocketFactory socketFactory = createSslSocketFactory(hostNameVerifier, sslProtocols, sslContext);

			// Initialize scheme with URL and port
			final Scheme scheme = new Scheme(HTTPS, sslPort, socketFactory);
			// Binds the socket factory to the https scheme name and sslPort.
			return scheme;
		} finally {// NOSONAR
			IOUtils.closeQuietly(authResStream);
			IOUtils.closeQuietly(trustResStream);
		}
	}

	/**
	 * Create a SSL using the specified keystore
	 * @param sslPort target port of ssl connection
	 * @return the scheme to use
	 * @throws IOException if the key store could not be created from input data
	 * @throws GeneralSecurityException if the algorithim to build up the keystore is faulty
	 */
	public static Scheme createSSLScheme(final URL authResource, final String authStorePwd,
			final URL trustResource, final String trustStorePwd, final String hostNameVerifier, final int sslPort,
			final String[] sslProtocols) throws IOException, GeneralSecurityException {
		// Delegates with trust check exceptions not ignored.
		return createSSLScheme(authResource, authStorePwd, trustResource, trustStorePwd, hostNameVerifier, sslPort, sslProtocols, false);
	}

	/**
	 * Create a SSL using the common SSL libraries
	 * @param pHostNameVerifier the hostname verifier
	 * @param port port to connect to (e.g. 443)
	 * @param pSslProtocols optional sslProtocols for handshake, e.g. "SSL" or "TLS,SSL"
	 * @return the scheme to use
	 * @throws IOException if the ssl certificates could not be found
	 * @throws GeneralSecurityException if the algorithim to build up the keystore is faulty
	 */
	public static Scheme createSSLScheme(final String pHostNameVerifier, final int port,
			final String[] pSslProtocols) throws IOException, GeneralSecurityException {

		// Create SSL context
		final SSLContext sslContext = SSLContext.getInstance(SSL);
		// Null managers and a null random make JSSE pick its defaults, so no keystore from this
		// class is involved here.
		sslContext.init(null, null, null);

		// Create SSL socket factory
		final SSLSocketFactory socketFactory = createSslSocketFactory(pHostNameVerifier, pSslProtocols, sslContext);

		// Initialize scheme with URL and port
		final Scheme scheme = new Scheme(HTTPS, port, socketFactory);
		return scheme;
	}

	/**create Ssl SocketFactory
	 * @param hostNameVerifier hostNameVerifier
	 * @param sslProtocols ssl protocls
	 * @param sslContext sslContext
	 * @return SSLSocketFactory
	 */
	private static SSLSocketFactory createSslSocketFactory(final String hostNameVerifier,
			final String[] sslProtocols, final SSLContext sslContext) {
		final SSLSocketFactory socketFactory;
		// Verifier names match case-insensitively; null or any unrecognised name falls through to
		// the browser-compatible verifier.
		if ("BROWSER_COMPATIBLE_HOSTNAME_VERIFIER".equalsIgnoreCase(hostNameVerifier)) {
			socketFactory = new TLSSocketFactory(sslContext, SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER,
					sslProtocols);
		} else if ("STRICT_HOSTNAME_VERIFIER".equalsIgnoreCase(hostNameVerifier)) {
			socketFactory = new TLSSocketFactory(sslContext, SSLSocketFactory.STRICT_HOSTNAME_VERIFIER, sslProtocols);
		} else if ("ALLOW_ALL_HOSTNAME_VERIFIER".equalsIgnoreCase(hostNameVerifier)) {
			socketFactory = new TLSSocketFactory(sslContext, SSLSocketFactory.ALLOW_ALL_HOSTNAME_VERIFIER, sslProtocols);
		} else {
			socketFactory = new TLSSocketFactory(sslContext, SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER,
					sslProtocols);
		}
		return socketFactory;
	}

	/**
	 * Creates the SSLManager
	 * @param authResource URL to the authentication keystore
	 * @param authStorePwd the password to the authentication keystore
	 * @param trustResource the URL to the trust keystore
	 * @param trustStorePwd the password to the trust keystore
	 * @return the ready made SSLManager stored with the data
	 */
	public static SSLManager createSSLManager(final URL authResource, final String authStorePwd,
			final URL trustResource, final String trustStorePwd, boolean ignoreTrustCheckException) {

		KeyManager keyManager = null;
		TrustManager trustManager = null;

		InputStream authResStream = null;
		InputStream trustResStream = null;
		// Any IOException or GeneralSecurityException is logged, not thrown. The result then holds
		// whatever was built before the failure, for example a key manager with a null trust
		// manager when only the trust keystore fails.
		try {
			if (authResource != null) {
				authResStream = authResource.openStream();
				final KeyStore autKeystore = createKeyStore(authResStream, authStorePwd);
				final KeyManager[] keyMans = createAuthManagers(autKeystore, authStorePwd);
				// Only the first key manager is kept; an empty array gives null.
				keyManager = (keyMans.length == 0) ? null : keyMans[0];
			}
			if (trustResource != null) {
				trustResStream = trustResource.openStream();
				final KeyStore trustKeystore = createKeyStore(trustResStream, trustStorePwd);
				final TrustManager[] trustmans = createTrustManagers(trustKeystore,
						ignoreTrustCheckException);
				trustManager = (trustmans.length == 0) ? null : trustmans[0];
			}
		} catch (final IOException e) {
			logger.error(e.getMessage(), e);
		} catch (final GeneralSecurityException e) {
			logger.error(e.getMessage(), e);
		} finally {// NOSONAR
			IOUtils.closeQuietly(authResStream);
			IOUtils.closeQuietly(trustResStream);
		}
		// An SSLManager is returned even when nothing could be loaded, in which case both managers
		// are null.
		return new SSLManager(keyManager, trustManager);
	}
	
	/**
	 * Creates the SSLManager
	 * @param authResource URL to the authentication keystore
	 * @param authStorePwd the password to the authentication keystore
	 * @param trustResource the URL to the trust keystore
	 * @param trustStorePwd the password to the trust keystore
	 * @return the ready made SSLManager stored with the data
	 */
	public static SSLManager createSSLManager(final URL authResource, final String authStorePwd,
			final URL trustResource, final String trustStorePwd) {

		// Delegates with trust check exceptions not ignored.
		return createSSLManager(authResource, authStorePwd, trustResource, trustStorePwd, false);
	}

	/**
	 * Creates the credential provider with the given host, port, realm and
	 * policy information.
	 * @param host This is the exact host name.
	 * @param port This is the exact port number.
	 * @param realm This is the realm name (case-insensitive).
	 * @param policy This is the policy name (case-insensitive).
	 * @param username the username
	 * @param password the password
	 * @return the newly created creds provider
	 */
	public static CredentialsProvider createCredentials(final String host, final int port, final String realm,
			final String policy, final String username, final String password) {

		final DSUploadCredentialsProvider credsProvider = new DSUploadCredentialsProvider();
		// The scope combines host, port, realm and scheme name; DSUploadCredentialsProvider
		// decides how a request is matched against it.
		final AuthScope authscope = new AuthScope(host, port, realm, policy);
		final UsernamePasswordCredentials credentials = new UsernamePasswordCredentials(username, password);
		credsProvider.setCredentials(authscope, credentials);
		return credsProvider;
	}
}
