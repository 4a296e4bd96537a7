/*
 * Implements IFileAccess over HTTPS against the one host and port given by an SSLAccessConfig.
 * getFile buffers a whole response body, optionally as a conditional request with
 * If-Modified-Since. putFile uploads a stream with PUT, and getFileAsStream hands back a live body
 * stream, optionally starting at a byte offset through a Range header. All requests share one
 * HttpClient held in a field and created on first use, with Digest credentials added when an
 * upload username is configured. isRemoteServerConnected and checkServletsAvailable probe the
 * server through validateConnection; when the config allows it, they retry once after switching
 * the JVM-wide default ProxySelector to no proxy.
 */
package de.daldeto.rts.smartstart.dsupload;

import com.github.markusbernhardt.proxy.selector.direct.NoProxySelector;

import de.daldeto.rts.smartstart.SmartStartException;
import de.daldeto.rts.smartstart.SmartStartMain;
import de.daldeto.rts.smartstart.auth.SessionManager;
import de.daldeto.rts.smartstart.automaticserverconnectionlogger.AutomaticServerConnectionLogger;
import de.daldeto.rts.smartstart.properties.DistributionServerProperties;
import de.daldeto.rts.smartstart.utils.HttpHelper;

import java.io.IOException;
import java.io.InputStream;
import java.net.ProxySelector;
import java.text.MessageFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.ResourceBundle;
import java.util.TimeZone;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpHost;
import org.apache.http.HttpMessage;
import org.apache.http.HttpRequest;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.auth.AuthScope;
import org.apache.http.auth.UsernamePasswordCredentials;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.entity.InputStreamEntity;
import org.apache.http.impl.client.AbstractHttpClient;
import org.apache.http.message.AbstractHttpMessage;
import org.apache.http.util.EntityUtils;

/**
 * httpClient stays null until the first request and is then reused for the object's lifetime. The
 * agent string is "DSA Smartstart/" followed by the SmartStart.version bundle value; it is
 * computed while the object is constructed, so a missing bundle makes the constructor fail.
 */
public class SSLAccess implements IFileAccess {
    private static Log logger = LogFactory.getLog( SSLAccess.class );

    // IGNORE MODIFIED SINCE HEADER
    public static final int IGNORE_MODIFIED_SINCE = -1;

    // the http client
    private HttpClient httpClient;

    // the host
    private final HttpHost httpHost;

    // the smart start agent
    private final String agent = new StringBuilder()//
            .append( "DSA Smartstart/" ).append( smartStartVersion() )//
            .toString();

    // the ssl access configuration
    private final SSLAccessConfig sslAccessConfig;

    /**
     * Initializing Constructor
     *
     * @param aConfig
     *            The ssl config
     */
    public SSLAccess( SSLAccessConfig aConfig ) {
        this.sslAccessConfig = aConfig;

        if( logger.isDebugEnabled() ) {
            logger.debug( "Create http Host." );
        }

        // The scheme is fixed to https. Every request passes only a relative URL and is executed
        // against this host, so all traffic of one instance goes to the configured host and port.
        httpHost = new HttpHost( aConfig.getHost(), aConfig.getHostPort(), "https" );
    }

    @Override
    public String getName() {
        // Returns the bare host name, without port or scheme.
        return httpHost.getHostName();
    }

    void addCommonHeader( AbstractHttpMessage msg, boolean aAllowCache ) {
        msg.addHeader( "User-Agent", agent );
        msg.addHeader( "Connection", "close" );
        if( !aAllowCache ) {
            msg.addHeader( "Pragma", "no-cache" );
            msg.addHeader( "Cache-Control", "no-cache" );
        }

    }

    /**
     * Returns the body on 200. Returns null on 304, but only for a conditional request. It also
     * returns null when execute yields no response or a ClientProtocolException occurs. A 404 or
     * any other status throws SSLAccessException carrying the status code, and other IOExceptions
     * are wrapped with their cause.
     */
    @Override
    public byte[] getFile( String aRelativeUrl, boolean aAllowCache, long aModifiedSince )
            throws SSLAccessException {
        if( logger.isInfoEnabled() ) {
            logger.info( MessageFormat.format( "Get file {0} - Allow Cache: {1}", aRelativeUrl, aAllowCache ) );
        }

        HttpGet get = null;
        HttpResponse resp = null;
        try {
            get = new HttpGet( aRelativeUrl );
            addCommonHeader( get, aAllowCache );
            // aModifiedSince is epoch milliseconds, turned into an HTTP date by convertToString;
            // the sentinel -1 sends no condition at all.
            if( aModifiedSince != IGNORE_MODIFIED_SINCE ) {
                get.addHeader( "If-Modified-Since", convertToString( aModifiedSince ) );
            }

            resp = getHttpClient().execute( httpHost, get );
            if( resp == null ) {
                return null;
            }

            int statusCode = resp.getStatusLine().getStatusCode();
            // 304 Not Modified
            if( aModifiedSince != IGNORE_MODIFIED_SINCE && statusCode == HttpStatus.SC_NOT_MODIFIED ) {
                return null;
            } else if( statusCode == HttpStatus.SC_OK ) {
                // The whole entity is read into memory, so the file size is bounded by the heap.
                byte[] tResponseBody = EntityUtils.toByteArray( resp.getEntity() );
                if( logger.isInfoEnabled() ) {
                    // log header for debug information
                    Header tHeader = getHeaderByName( resp, "Last-Modified" );
                    String tValue = tHeader != null ? tHeader.getValue() : null;
                    logger.info( MessageFormat.format( "Got file content {0} with size {1} - Las mod: {2}:",
                            aRelativeUrl, tResponseBody.length, tValue ) );
                }
                return tResponseBody;
            } else {
                // Both branches throw with statusCode attached, so callers can tell a missing file
                // from other failures by the code rather than by the message text.
                if( statusCode == HttpStatus.SC_NOT_FOUND ) {
                    if( logger.isWarnEnabled() ) {
                        logger.warn( MessageFormat.format( "File [{0}]not found, Server Response {1}", aRelativeUrl, statusCode ) );
                    }
                    throw new SSLAccessException( MessageFormat.format( "File [{0}]not found, Server Response {1}", aRelativeUrl, statusCode ), statusCode );
                }
                if( logger.isWarnEnabled() ) {
                    logger.warn( MessageFormat.format( "File [{0}]not found, Server Response {1}", aRelativeUrl, statusCode ) );
                }
                throw new SSLAccessException( MessageFormat.format( "Unexpected response [{0}] from server [{1}]", statusCode, aRelativeUrl ), statusCode );
            }
        } catch( ClientProtocolException e ) {
            // ClientProtocolException extends IOException, so it must be caught first. Unlike
            // other I/O errors, it ends in a null result instead of an exception.
            logger.error( e.getMessage(), e );
            return null;
        } catch( IOException e ) {
            if( logger.isWarnEnabled() ) {
                logger.warn( MessageFormat.format( "Unknown IOException [{0}] not found, {1}", aRelativeUrl, e.getMessage() ) );
            }
            throw new SSLAccessException( MessageFormat.format( "Error getting {0}", aRelativeUrl ), e );
        } finally {
            // Runs on every exit, including the early null returns and the throws. Release is
            // quiet, so a failure here cannot replace the method's result or exception.
            HttpHelper.releaseQuietly( httpClient, resp );
            HttpHelper.releaseQuietly( httpClient, get );
        }
    }

    /**
     * Formats as "EEE, dd MMM yyyy HH:mm:ss zzz" in GMT with the US locale, so day and month names
     * stay English whatever the default locale is, as HTTP date headers expect.
     */
    private String convertToString( long aModifiedSince ) {
        Calendar tInstance = Calendar.getInstance();
        tInstance.setTimeInMillis( aModifiedSince );
        // Date format
        SimpleDateFormat tDateFormat = new SimpleDateFormat( "EEE, dd MMM yyyy HH:mm:ss zzz", Locale.US );
        // set timezone
        tDateFormat.setTimeZone( TimeZone.getTimeZone( "GMT" ) );
        // format date
        String tDateStr = tDateFormat.format( tInstance.getTime() );
        return tDateStr;
    }

    /**
     * 200 and 201 return the response body, and 204 returns an empty array rather than null. A 404
     * or any other status throws with the code, and IOExceptions are wrapped. aSize is passed to
     * the entity as the content length of aInput.
     */
    @Override
    public byte[] putFile( String aRelativeUrl, InputStream aInput, long aSize )
            throws SSLAccessException {
        HttpPut put = null;
        HttpResponse resp = null;
        try {
            put = new HttpPut( aRelativeUrl );
            HttpEntity entity = new InputStreamEntity( aInput, aSize );
            put.setEntity( entity );
            // Caching is allowed, so uploads carry no no-cache headers.
            addCommonHeader( put, true );
            resp = getHttpClient().execute( httpHost, put );
            int statusCode = resp.getStatusLine().getStatusCode();
            if( statusCode == HttpStatus.SC_OK || statusCode == HttpStatus.SC_CREATED ) {
                byte[] tResponseBody = EntityUtils.toByteArray( resp.getEntity() );
                return tResponseBody;
            } else if( statusCode == HttpStatus.SC_NO_CONTENT ) {
                return new byte[0];
            } else if( statusCode == HttpStatus.SC_NOT_FOUND ) {
                throw new SSLAccessException( new StringBuilder( "File not found on server for:" )//
                        .append( aRelativeUrl ).toString(), statusCode );
            }
            throw new SSLAccessException( new StringBuilder().append( statusCode )//
                    .append( ": unexpected response from server for:" )//
                    .append( aRelativeUrl ).toString(), statusCode );

        } catch( IOException e ) {
            throw new SSLAccessException( new StringBuilder().append( "error getting " )//
                    .append( aRelativeUrl ).toString(), e );
        } finally {
            if( put != null ) {
                // Abort runs on every exit, after the body has been fully read on success. It
                // discards the request's connection instead of returning it for reuse.
                put.abort();
            }
            HttpHelper.releaseQuietly( httpClient, resp );
        }
    }

    @Override
    public InputStream getFileAsStream( String aRelativeUrl, boolean aAllowCache ) throws SSLAccessException {
        // Offset 0 means the whole file, sent with no Range header.
        return getFileAsStream( aRelativeUrl, aAllowCache, 0 );
    }

    @Override
    public InputStream getFileAsStream( String aRelativeUrl, boolean aAllowCache, long aStartOffset ) throws SSLAccessException {
        if( logger.isDebugEnabled() ) {
            logger.debug( new StringBuilder().append( "get file stream:" ).append( aRelativeUrl ).append( " - Cache:" )//
                    .append( aAllowCache ).append( " - Offset:" ).append( aStartOffset ).toString() );
        }
        HttpGet get = null;
        HttpResponse resp = null;
        boolean success = false;
        try {
            get = new HttpGet( aRelativeUrl );
            addCommonHeader( get, aAllowCache );
            int successCode = HttpStatus.SC_OK;
            // For example, offset 1024 sends "bytes=1024-" and then only 206 is accepted. A server
            // that ignores Range and answers 200 is treated as an error, because serving from byte
            // 0 would not match the requested offset.
            if( aStartOffset != 0 ) {
                get.addHeader( "Range", new StringBuilder( "bytes=" ).append( aStartOffset ).append( "-" ).toString() );
                successCode = HttpStatus.SC_PARTIAL_CONTENT;
            }
            resp = getHttpClient().execute( httpHost, get );
            int statusCode = resp.getStatusLine().getStatusCode();
            if( statusCode != successCode ) {
                if( statusCode == HttpStatus.SC_NOT_FOUND ) {
                    throw new SSLAccessException( new StringBuilder( "File not found on server for:" )//
                            .append( aRelativeUrl ).toString(), statusCode );
                }
                throw new SSLAccessException( new StringBuilder().append( statusCode )//
                        .append( ": unexpected response from server for:" )//
                        .append( aRelativeUrl ).toString(), statusCode );
            }
            // Set just before wrapping, so the finally block leaves the response open for the
            // returned stream; on any earlier throw, the response is released.
            success = true;
            // The decorator gets both the live content stream and the request, so the request is
            // still reachable once the stream is in the caller's hands.
            SSLAccessInputStreamDecorator warpper = new SSLAccessInputStreamDecorator( resp.getEntity().getContent(), get );
            return warpper;
        } catch( IOException e ) {
            throw new SSLAccessException( new StringBuilder().append( "error getting " )//
                    .append( aRelativeUrl ).toString(), e );
        } finally {
            if( !success ) {
                HttpHelper.releaseQuietly( httpClient, resp );
            }
        }
    }

    private String smartStartVersion() {
        // Looked up with the default locale; a missing bundle or key throws a
        // MissingResourceException out of the agent initialisation.
        ResourceBundle bundle = ResourceBundle.getBundle( "de.daldeto.rts.smartstart.version" );
        return bundle.getString( "SmartStart.version" );
    }

    /**
     * Lazily creates the client on the first request. All later requests, and the release calls in
     * the finally blocks, use the same field.
     */
    private HttpClient getHttpClient() throws SSLAccessException {
        if( httpClient == null ) {
            httpClient = createHttpClient();
        }
        return httpClient;
    }

    private HttpClient createHttpClient() throws SSLAccessException {
        if( logger.isDebugEnabled() ) {
            logger.debug( "create http client." );
        }
        // The enabled SSL protocol list is read from DistributionServerProperties each time a
        // client is created, not each time a request is sent.
        String[] sslProtocols = DistributionServerProperties.getInstance().//
                getPropertyArray( DistributionServerProperties.ENABLED_SSL_PROTOCOLS );
        httpClient = new HttpClientCreator().create( httpHost, sslAccessConfig, sslProtocols );
        // Credentials are set only for an AbstractHttpClient with a non-empty upload username.
        // They are scoped to realm "upload", scheme Digest and the configured host and port, so
        // other realms or Basic challenges get nothing from here.
        if( httpClient instanceof AbstractHttpClient &&
                StringUtils.isNotEmpty( sslAccessConfig.getWebdavUploadUsername() ) ) {
            String realm = "upload";
            String schema = "Digest";
            AuthScope authscope =
                new AuthScope( sslAccessConfig.getHost(), sslAccessConfig.getHostPort(), realm, schema );
            UsernamePasswordCredentials credentials =
                new UsernamePasswordCredentials( sslAccessConfig.getWebdavUploadUsername(), sslAccessConfig.getWebdavUploadPassword() );
            ( ( AbstractHttpClient )httpClient ).getCredentialsProvider().
            setCredentials( authscope, credentials );
        }
        return httpClient;
    }

    /**
     * Returns the first header whose name equals the given one exactly, or null when the message
     * is null or nothing matches. The comparison is case-sensitive.
     */
    private Header getHeaderByName( HttpMessage msg, String name ) {
        if( msg != null ) {
            Header[] headers = msg.getAllHeaders();
            for( Header head : headers ) {
                if( head.getName().equals( name ) ) {
                    return head;
                }
            }
            return null;
        }
        return null;
    }

    @Override
    public boolean requiresSignedURL() {
        // Always false, consistent with getRelativeSignedUrl below, which throws
        // UnsupportedOperationException for any input.
        return false;
    }

    @Override
    public String getRelativeSignedUrl( String aRelativePath ) throws SmartStartException {
        throw new UnsupportedOperationException();
    }

    @Override
    public boolean isRemoteServerConnected( String aRelativeUrl ) {
        // True only when a no-cache GET on aRelativeUrl answers 200. Every failure is logged and
        // yields false instead of an exception.
        boolean isConnected = false;
        HttpGet get = new HttpGet( aRelativeUrl );
        addCommonHeader( get, false );
        try {
            // If an earlier retry left the no-proxy selector installed, proxy handling is set up
            // again first, so each check starts by trying the proxied route.
            if( ProxySelector.getDefault() == NoProxySelector.getInstance() ) {
                SmartStartMain.setupProxyHandler();
            }
            isConnected = validateConnection( get );
        } catch( SSLAccessException e ) {
            logger.error( e.getMessage(), e );
            // The JVM-wide default selector is switched to no proxy, and the same request is
            // retried once. The switch stays in effect until a later check finds it and sets up
            // the proxy handler again.
            if( sslAccessConfig.isRetryConnectionWithoutProxyEnabled() ) {
                ProxySelector.setDefault( NoProxySelector.getInstance() );
                try {
                    // A second failure is only logged, leaving the result false.
                    isConnected = validateConnection( get );
                } catch( SSLAccessException exc ) {
                    logger.error( exc.getMessage(), exc );
                }
            }
        } finally {
            HttpHelper.releaseQuietly( httpClient, get );
        }
        return isConnected;
    }

    @Override
    public boolean checkServletsAvailable() {
        try {
            // True only when both the license request URL and the user info servlet URL pass. An
            // empty URL counts as passing, so with neither configured no request is made and the
            // result is true. Any SSLAccessException gives false.
            if( !isServletAccessible( sslAccessConfig.getLicenseRequestURL() ) ) {
                return false;
            }
            // check user info servlet, when it is configured
            if( isServletAccessible( sslAccessConfig.getUserInfoServletURL() ) ) {
                return true;
            }
            return false;
        } catch( SSLAccessException sse ) {
            logger.warn( sse.getMessage(), sse );
            return false;
        }
    }

    /**
     * A null or empty URL returns true without contacting the server. Otherwise a bare POST is
     * sent with no common headers and no body, and only a 200 counts as accessible.
     */
    private boolean isServletAccessible( String servletUrl ) throws SSLAccessException {
        if( StringUtils.isEmpty( servletUrl ) ) {
            return true;
        } else {
            logger.debug( new StringBuilder( "Check servlet accessibility: " ).append( servletUrl ).toString() );
            HttpPost post = new HttpPost( servletUrl );
            try {
                if( ProxySelector.getDefault() == NoProxySelector.getInstance() ) {
                    SmartStartMain.setupProxyHandler();
                }
                return validateConnection( post );
            } catch( SSLAccessException e ) {
                logger.error( e.getMessage(), e );
                if( sslAccessConfig.isRetryConnectionWithoutProxyEnabled() ) {
                    ProxySelector.setDefault( NoProxySelector.getInstance() );
                    // An exception from this retry is not caught here; it propagates to
                    // checkServletsAvailable, which turns it into false.
                    return validateConnection( post );
                }
                return false;
            } finally {
                if( post != null ) {
                    // Runs on every exit, including after a successful check, so the POST's
                    // connection is never reused.
                    post.abort();
                }
            }
        }
    }

    /**
     * Returns true on 200. Any other status returns false without throwing. Protocol and I/O
     * errors are wrapped in SSLAccessException, after the elapsed time is reported when automatic
     * connection testing is enabled.
     */
    private boolean validateConnection( HttpRequest request ) throws SSLAccessException {
        long timer = System.currentTimeMillis();
        boolean isConnected = false;
        HttpResponse resp = null;
        try {
            resp = getHttpClient().execute( httpHost, request );
            int statusCode = resp.getStatusLine().getStatusCode();
            logger.debug( new StringBuilder( "Response code: " ).append( statusCode ).toString() );
            if( statusCode == HttpStatus.SC_OK ) {
                isConnected = true;
            }
            // Success timing is reported only if the test is enabled, the status was 200 and a
            // session is active. Failure timing below needs only the test to be enabled. For
            // example, a request that began 120 ms earlier reports 120.
            if( //
            // if Automatic Server Connection test is not enabled don't calculate the response time
            AutomaticServerConnectionLogger.getInstance().isAutomaticConnectionTestEnabled() && isConnected &&
                // only log while a session is active
                SessionManager.getInstance().getSession().isSessionActive() ) {
                // connected, store the response time for logging
                timer = System.currentTimeMillis() - timer;
                AutomaticServerConnectionLogger.getInstance().logServerConnectionEstablished( timer );
            }
        } catch( ClientProtocolException e ) {
            if( AutomaticServerConnectionLogger.getInstance().isAutomaticConnectionTestEnabled() ) {
                timer = System.currentTimeMillis() - timer;
                AutomaticServerConnectionLogger.getInstance().logServerConnectionFailed( e, timer );
            }
            // Handled the same way as the IOException below; the separate catch only keeps the
            // more specific type first.
            throw new SSLAccessException( e.getMessage(), e );
        } catch( IOException e ) {
            if( AutomaticServerConnectionLogger.getInstance().isAutomaticConnectionTestEnabled() ) {
                timer = System.currentTimeMillis() - timer;
                AutomaticServerConnectionLogger.getInstance().logServerConnectionFailed( e, timer );
            }
            throw new SSLAccessException( e.getMessage(), e );
        } finally {
            // The response is released after the success logging above has run.
            HttpHelper.releaseQuietly( httpClient, resp );
        }
        return isConnected;
    }

}
