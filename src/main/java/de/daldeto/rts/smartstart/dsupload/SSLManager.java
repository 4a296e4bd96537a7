/*
 * Pairs one KeyManager and one TrustManager built by SslUtils.createSSLManager. The
 * package-private constructor keeps creation inside this package, and either manager may be null
 * when its keystore was absent or failed to load.
 */
package de.daldeto.rts.smartstart.dsupload;

import javax.net.ssl.KeyManager;
import javax.net.ssl.TrustManager;

/**
 * This class provides both of KeyManager and TrustManager as suitable for SSLContext#init.
 */
public class SSLManager {

	/**
	 * key manager
	 */
	private KeyManager keyManager;

	/**
	 * trust manager
	 */
	private TrustManager trustManager;

	/**
	 * Constructor
	 * @param keyMan the key manager
	 * @param trustMan the trust manager
	 */
	SSLManager(final KeyManager keyMan, final TrustManager trustMan) {

		keyManager = keyMan;
		trustManager = trustMan;
	}

	/**
	 * Returns the key manager
	 * @return the key manager
	 */
	public KeyManager getKeyManager() {
		return keyManager;
	}

	/**
	 * Returns the trust manager
	 * @return the trust manager
	 */
	public TrustManager getTrustManager() {
		return trustManager;
	}
}
