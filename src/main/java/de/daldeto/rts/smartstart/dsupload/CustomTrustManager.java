/*
 * Combines two optional X509 trust managers into one. A chain is accepted if the default manager
 * accepts it, or failing that the additional one. Accepted issuers are the union of both. Two
 * flags, fixed at construction, let client or server checks pass even when both managers reject
 * the chain or neither exists. When rejection is not ignored, the additional manager's failure is
 * rethrown in preference to the default manager's.
 */
package de.daldeto.rts.smartstart.dsupload;

import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.net.ssl.X509TrustManager;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * The class <code>CustomTrustManager</code> holds default and additional
 * TrustManager and allows to ignore check certificate exceptions (defined by
 * parameter).
 */
public class CustomTrustManager implements X509TrustManager {

	private static Log logger = LogFactory.getLog(CustomTrustManager.class);
	/**
	 * Either manager may be null; every method checks both for null before use.
	 */
	private final X509TrustManager defaultTrustMagr;
	private final X509TrustManager additionalTrustMagr;
	/**
	 * When true, client chains are accepted even when no manager exists or all present managers
	 * reject them.
	 */
	private boolean ignoreClientCheckException;
	/**
	 * When true, server chains are accepted even when no manager exists or all present managers
	 * reject them.
	 */
	private boolean ignoreServerCheckException;

	public CustomTrustManager(X509TrustManager pDefault, X509TrustManager pAdditional) {
		// With this constructor failures are never ignored.
		this(pDefault, pAdditional, false, false);
	}

	public CustomTrustManager(X509TrustManager defaultTrustManager, X509TrustManager additionalTrustManager,
			boolean ignoreClientCheckException, boolean ignoreServerCheckException) {

		defaultTrustMagr = defaultTrustManager;
		additionalTrustMagr = additionalTrustManager;
		this.ignoreClientCheckException = ignoreClientCheckException;
		this.ignoreServerCheckException = ignoreServerCheckException;
	}

	/**
	 * Default issuers come first, then additional ones; with both managers null the result is an
	 * empty array.
	 */
	public X509Certificate[] getAcceptedIssuers() {

		List<X509Certificate> list = new ArrayList<X509Certificate>();
		if (defaultTrustMagr != null) {
			Collections.addAll(list, defaultTrustMagr.getAcceptedIssuers());
		}
		if (additionalTrustMagr != null) {
			Collections.addAll(list, additionalTrustMagr.getAcceptedIssuers());
		}
		return list.toArray(new X509Certificate[list.size()]);
	}

	public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {

		// With no manager at all there is nothing to consult, so only the ignore flag decides.
		if (defaultTrustMagr == null && additionalTrustMagr == null) {
			String errorMessage = "Failed to check certificates, no trust manager exists!";
			if (ignoreClientCheckException) {
				logger.info("Ignore the exception of checking the client certificates: " + errorMessage);
				return;
			}
			throw new CertificateException(errorMessage);
		}
		CertificateException defaultCertificateException = null;
		RuntimeException defaultIRuntimeException = null;
		// Acceptance by the default manager returns at once, so the additional manager is never
		// consulted.
		if (defaultTrustMagr != null) {
			try {
				defaultTrustMagr.checkClientTrusted(chain, authType);
				return;
			} catch (CertificateException e) {
				defaultCertificateException = e;
				logger.info("Failed to check the client certificates with the default trust manager: " + e.getMessage());
			} catch (RuntimeException e) {
				defaultIRuntimeException = e;
				logger.info("Failed to check the client certificates with the default trust manager: " + e.getMessage());
			}
		}
		CertificateException additionalCertificateException = null;
		RuntimeException additionalRuntimeException = null;
		// Reached only when the default manager is absent or rejected the chain.
		if (additionalTrustMagr != null) {
			try {
				additionalTrustMagr.checkClientTrusted(chain, authType);
				return;
			} catch (CertificateException e) {
				additionalCertificateException = e;
				logger.info("Failed to check the client certificates with the additional trust manager: "
						+ e.getMessage());
			} catch (RuntimeException e) {
				additionalRuntimeException = e;
				logger.info("Failed to check the client certificates with the additional trust manager: "
						+ e.getMessage());
			}
		}
		// The ignore flag overrides every failure recorded above.
		if (ignoreClientCheckException) {
			logger.info("Ignore the exception of checking the client certificates");
			return;
		}
		// The additional manager's exception takes precedence; the default manager's exception is
		// thrown only when the additional manager is absent.
		if (additionalCertificateException != null) {
			throw additionalCertificateException;
		}
		if (additionalRuntimeException != null) {
			throw additionalRuntimeException;
		}
		if (defaultCertificateException != null) {
			throw defaultCertificateException;
		}
		if (defaultIRuntimeException != null) {
			throw defaultIRuntimeException;
		}
	}

	/**
	 * Same fallback, ignore and precedence order as checkClientTrusted, for server chains and the
	 * server ignore flag.
	 */
	public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {

		if (defaultTrustMagr == null && additionalTrustMagr == null) {
			// Unlike the client path, this message is logged by itself when it is ignored.
			String errorMessage = "Failed to check certificates, no TrustManager exists!";
			if (ignoreServerCheckException) {
				logger.info(errorMessage);
				return;
			}
			throw new CertificateException(errorMessage);
		}
		CertificateException defaultCertificateException = null;
		RuntimeException defaultRuntimeException = null;
		if (defaultTrustMagr != null) {
			try {
				defaultTrustMagr.checkServerTrusted(chain, authType);
				return;
			} catch (CertificateException e) {
				defaultCertificateException = e;
				logger.info("Failed to check the server certificates with the default trust manager: " + e.getMessage());
			} catch (RuntimeException e) {
				defaultRuntimeException = e;
				logger.info("Failed to check the server certificates with the default trust manager: " + e.getMessage());
			}
		}
		CertificateException additionalCertificateException = null;
		RuntimeException additionalRuntimeException = null;
		if (additionalTrustMagr != null) {
			try {
				additionalTrustMagr.checkServerTrusted(chain, authType);
				return;
			} catch (CertificateException e) {
				additionalCertificateException = e;
				logger.info("Failed to check the server certificates with the additional trust manager: "
						+ e.getMessage());
			} catch (RuntimeException e) {
				additionalRuntimeException = e;
				logger.info("Failed to check the server certificates with the additional trust manager: "
						+ e.getMessage());
			}
		}
		// The server ignore flag overrides every failure recorded above.
		if (ignoreServerCheckException) {
			logger.info("Ignore the exception of checking the server certificates");
			return;
		}
		if (additionalCertificateException != null) {
			throw additionalCertificateException;
		}
		if (additionalRuntimeException != null) {
			throw additionalRuntimeException;
		}
		if (defaultCertificateException != null) {
			throw defaultCertificateException;
		}
		if (defaultRuntimeException != null) {
			throw defaultRuntimeException;
		}
	}
}
