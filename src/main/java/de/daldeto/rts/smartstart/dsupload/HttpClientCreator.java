/*
 * Builds Apache HttpClient instances with pooled thread-safe connections, timeouts, a cookie
 * policy, system proxy routing and a credentials provider. The config-based create derives an SSL
 * scheme from the configured auth resource, plus Basic credentials when client certificate
 * authentication is disabled. It and the other public overloads funnel into the private builder at
 * the bottom. They get there either through the overload that rejects a null HTTPS scheme and adds
 * plain HTTP on the given port, or directly for a plain-HTTP-only client.
 */
package de.daldeto.rts.smartstart.dsupload;

import java.io.IOException;
import java.net.ProxySelector;
import java.net.URL;
import java.security.GeneralSecurityException;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.http.HttpHost;
import org.apache.http.client.CredentialsProvider;
import org.apache.http.client.HttpClient;
import org.apache.http.client.params.ClientPNames;
import org.apache.http.client.params.CookiePolicy;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.conn.params.ConnPerRouteBean;
import org.apache.http.conn.routing.HttpRoute;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.ProxySelectorRoutePlanner;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.params.HttpParams;

public class HttpClientCreator {

    private static Log logger = LogFactory.getLog(HttpClientCreator.class);

    private static final int DEFAULT_TIMEOUT = 20000;


    /**
     * Get a new Apache HttpClient based on the given configuration.
     * @param httpHost The HTTP host the connection limits apply to
     * @param config The SSL configuration
     * @param sslProtocols The SSLs protocols accepted for a working SSL connection
     * @return An (already configured) <tt>HttpClient</tt> object
     * @exception SSLAccessException if the SSL scheme can't be created
     */
    public HttpClient create(final HttpHost httpHost,
                             final SSLAccessConfig config,
                             final String[] sslProtocols) throws SSLAccessException {
        // IO and security failures from loading the stores or building credentials are rethrown as
        // SSLAccessException, keeping the original as cause.
        try {
            Scheme sslScheme = createScheme(config, sslProtocols);
            CredentialsProvider credsProvider = null;
            // Without client certificates the client logs in with Basic credentials for the
            // configured host, port and WebDAV realm. With them, credsProvider stays null and the
            // builder installs the interactive DSUploadCredentialsProvider.
            if (config.isClientCertificateAuthenticationDisabled()) {
                credsProvider = SslUtils.createCredentials(config.getHost(), config.getHostPort(),
                        config.getWebdavRealm(), "Basic",
                        config.getWebdavUser(), config.getWebdavUserPwd());
            }
            return create(httpHost, config.getHttpPort(), sslScheme, credsProvider,
                          config.getCookiePolicy(), config.getDistributionServerTimeout());
        } catch (IOException e) {
            throw new SSLAccessException(e.getMessage(), e);
        } catch (GeneralSecurityException e) {
            throw new SSLAccessException(e.getMessage(), e);
        }
    }

    public HttpClient create(final HttpHost httpHost,
                             final int httpPort,
                             final Scheme httpsScheme,
                             final CredentialsProvider credsProvider,
                             final int timeout) throws SSLAccessException {
        // Uses the BEST_MATCH cookie policy; a null credsProvider falls back to the interactive
        // default.
        return create(httpHost, httpPort, httpsScheme, credsProvider,
                      CookiePolicy.BEST_MATCH, timeout);
    }

    public HttpClient create(final HttpHost httpHost,
                             final int httpPort,
                             final Scheme httpsScheme,
                             final int timeout) throws SSLAccessException {
        // Passes no credentials provider, so the builder installs a DSUploadCredentialsProvider.
        return create(httpHost, httpPort, httpsScheme, null,
                      CookiePolicy.BEST_MATCH, timeout);
    }

    public HttpClient create(final HttpHost httpHost, final int httpPort, final int timeout) {
        Scheme httpScheme = new Scheme("http", httpPort, PlainSocketFactory.getSocketFactory());
        // The null argument cannot be an int, so this resolves to the scheme-based builder with no
        // HTTPS scheme. That gives a client that speaks plain HTTP only and skips the null-scheme
        // check.
        return create(httpHost, null, httpScheme, null, CookiePolicy.BEST_MATCH, timeout);
    }

    private HttpClient create(final HttpHost httpHost,
                              final int httpPort,
                              final Scheme httpsScheme,
                              final CredentialsProvider credsProvider,
                              final String cookiePolicy,
                              final int timeout) throws SSLAccessException {
        // Every client built through here gets both an HTTPS scheme and a plain HTTP scheme on
        // httpPort; a null HTTPS scheme is rejected.
        if (httpsScheme == null) {
            throw new SSLAccessException("Can't create scheme for SSL!");
        }
        Scheme httpScheme = new Scheme("http", httpPort, PlainSocketFactory.getSocketFactory());
        return create(httpHost, httpsScheme, httpScheme, credsProvider, cookiePolicy, timeout);
    }

    /**
     * Creates a pooled HTTP client with timeouts, cookie policy, proxy route
     * planner and credentials provider.
     * @param httpHost The http host
     * @param httpsScheme The SSL scheme
     * @param httpScheme The HTTP scheme
     * @param credsProvider The credentials provider
     * @param cookiePolicy The cookie policy
     * @param timeout The connection timeout
     * @return The HTTP client
     */
    private HttpClient create(final HttpHost httpHost,
                              final Scheme httpsScheme,
                              final Scheme httpScheme,
                              final CredentialsProvider credsProvider,
                              final String cookiePolicy,
                              final int timeout) {
        assert(httpHost != null);
        assert(httpsScheme != null || httpScheme != null);

        final HttpParams params = new BasicHttpParams();
        // Pool limits are at most 200 connections overall and 50 per route. The per-route default
        // is already 50, so the explicit entry for httpHost keeps that route at the same limit.
        final int maxConnTotal = 200;
        final int maxConnPerHost = 50;
        ConnManagerParams.setMaxTotalConnections(params, maxConnTotal);
        ConnPerRouteBean connPerRoute = new ConnPerRouteBean(maxConnPerHost);
        connPerRoute.setMaxForRoute(new HttpRoute(httpHost), maxConnPerHost);
        ConnManagerParams.setMaxConnectionsPerRoute(params, connPerRoute);

        // A negative timeout selects the 20000 ms default for both connect and socket read, so -1
        // gives 20000 and 5000 stays 5000. Zero passes through, and HttpClient treats it as no
        // timeout.
        params.setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT,
                            (timeout < 0) ? DEFAULT_TIMEOUT : timeout);
        params.setParameter(CoreConnectionPNames.SO_TIMEOUT,
                            (timeout < 0) ? DEFAULT_TIMEOUT : timeout);
        params.setParameter(ClientPNames.COOKIE_POLICY, cookiePolicy);

        // Only the non-null schemes are registered, so this client cannot route requests for a
        // scheme it lacks.
        SchemeRegistry schemeRegistry = new SchemeRegistry();
        if (httpsScheme != null) {
            schemeRegistry.register(httpsScheme);
        }
        if (httpScheme != null) {
            schemeRegistry.register(httpScheme);
        }

        ClientConnectionManager cm = new ThreadSafeClientConnManager(params, schemeRegistry);
        logger.debug("Create http client");
        DefaultHttpClient httpClient = new DefaultHttpClient(cm, params);

        // Routes follow the JVM default ProxySelector, so system proxy settings decide whether a
        // proxy is used; proxy authentication also goes through the credentials provider set
        // below.
        ProxySelectorRoutePlanner routePlanner =
                new ProxySelectorRoutePlanner(httpClient.getConnectionManager().getSchemeRegistry(),
                                              ProxySelector.getDefault());
        httpClient.setRoutePlanner(routePlanner);
        httpClient.setCredentialsProvider(credsProvider == null
                                          ? new DSUploadCredentialsProvider()
                                          : credsProvider);

        return httpClient;
    }

    /**
     * When client certificate authentication is disabled, the auth resource serves only as trust
     * store and no key store is passed. Otherwise the same resource and password serve as both key
     * store and trust store.
     */
    private Scheme createScheme(final SSLAccessConfig sslAccessConfig,
                                final String[] sslProtocols)
    throws IOException, GeneralSecurityException {
        logger.debug("preapare key-stores and SSL scheme");
        URL ks = null;
        URL ts = null;
        if (sslAccessConfig.isClientCertificateAuthenticationDisabled()) {
            ts = sslAccessConfig.getAuthResourceURL();
        } else {
            ks = sslAccessConfig.getAuthResourceURL();
            ts = sslAccessConfig.getAuthResourceURL();
        }
        String pwd = sslAccessConfig.getAuthStorePwd();
        String hostnameVerifier = sslAccessConfig.getHostnameVerifier();
        Scheme sslScheme = SslUtils.createSSLScheme(ks, pwd, ts, pwd, hostnameVerifier,
                                                    sslAccessConfig.getHostPort(),
                                                    sslProtocols,
                                                    sslAccessConfig
                                                        .ignoreTrustCertificateCheckException());
        return sslScheme;
    }

}
