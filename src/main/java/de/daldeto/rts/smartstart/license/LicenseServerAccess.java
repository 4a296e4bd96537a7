/*
 * Talks to the licence service through one lazily created HTTPS client, shared by every call on
 * the process-wide singleton. Each public request builds a multipart body (hardware key, update
 * root, encrypted user data or password fields) and hands it to post with a servlet URL from
 * SSLAccessConfig. post sends the body to the configured host and returns the whole response body
 * as an in-memory stream. post is synchronized, so requests run one at a time over the shared
 * client. The password change turns its IOException into a SmartStartException.
 */
package de.daldeto.rts.smartstart.license;

import de.daldeto.rts.smartstart.SmartStartErrorCodes;
import de.daldeto.rts.smartstart.SmartStartException;
import de.daldeto.rts.smartstart.dsupload.HttpClientCreator;
import de.daldeto.rts.smartstart.dsupload.SSLAccessConfig;
import de.daldeto.rts.smartstart.dsupload.SSLAccessException;
import de.daldeto.rts.smartstart.properties.DistributionServerProperties;
import de.daldeto.rts.smartstart.utils.HttpHelper;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.lang.StringUtils;
import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.mime.MultipartEntityBuilder;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.util.EntityUtils;

/**
 * Requests to the licence service of the distribution server: multipart POSTs to the servlet URLs
 * of the distribution server settings. A request the service does not answer with 200 fails with
 * an IOException.
 */
public final class LicenseServerAccess {

    private static LicenseServerAccess instance;

    /**
     * Connection settings and servlet URLs come from the distribution server properties and are
     * bound once, when the singleton is built.
     */
    private final SSLAccessConfig config = new SSLAccessConfig(DistributionServerProperties.getInstance());
    /**
     * Created by the first post that has a non-empty URL and reused afterwards. It is only read or
     * written inside the synchronized post.
     */
    private HttpClient httpClient;

    private LicenseServerAccess() {
    }

    /**
     * Synchronized so that concurrent first calls cannot build two instances, and with them two
     * HTTP clients.
     */
    public static synchronized LicenseServerAccess getInstance() {
        if (instance == null) {
            instance = new LicenseServerAccess();
        }
        return instance;
    }

    public InputStream getUpdateCatalogFromServer(final StringBody aHardwareKey, final StringBody aUpdateRoot)
            throws IOException {
        // Sends the hardware key and the update root as two parts. Like every request here, it
        // returns null when its URL is not configured.
        return post(config.getUpdateCatalogRequestURL(),
                MultipartEntityBuilder.create().addPart("hardwarekey", aHardwareKey).addPart("updateroot", aUpdateRoot));
    }

    /** The user data, DES encrypted with the session id; null when no servlet is configured. */
    public InputStream getUserInfoFromServer(final StringBody aHardwareKey) throws IOException {
        return post(config.getUserInfoServletURL(), MultipartEntityBuilder.create().addPart("hardwarekey", aHardwareKey));
    }

    public InputStream submitUserInfoToServer(final StringBody aHardwareKey, final byte[] aEncryptedUserData)
            throws IOException {
        // The already encrypted user data go as a binary part next to the hardware key.
        return post(config.editUserInfoServletURL(), MultipartEntityBuilder.create().addPart("hardwarekey", aHardwareKey)
                .addBinaryBody("userdata", aEncryptedUserData));
    }

    public InputStream editUserPassword(final String aUserName, final String aOldPassword, final String aNewPassword)
            throws SmartStartException {
        try {
            // The user name and both passwords are sent as plain-text parts. post always sends
            // them to an https host.
            return post(config.editUserPasswordServletURL(), MultipartEntityBuilder.create()
                    .addTextBody("username", aUserName, ContentType.TEXT_PLAIN)
                    .addTextBody("oldpassword", aOldPassword, ContentType.TEXT_PLAIN)
                    .addTextBody("newpassword", aNewPassword, ContentType.TEXT_PLAIN));
        } catch (final IOException e) {
            // Any transport failure or non-200 answer becomes a SUBMIT_USERDATA_FAILED
            // SmartStartException that keeps the original message and cause.
            throw new SmartStartException(SmartStartErrorCodes.SUBMIT_USERDATA_FAILED, e.getMessage(), e, false);
        }
    }

    private synchronized InputStream post(final String aUrl, final MultipartEntityBuilder aEntity) throws IOException {
        // A null or empty URL means the servlet is not configured. Nothing is sent and callers get
        // null instead of a stream, so they must check for it.
        if (StringUtils.isEmpty(aUrl)) {
            return null;
        }
        // The scheme is always https, and host and port come from the settings. The URL of the
        // HttpPost is executed against this host.
        final HttpHost host = new HttpHost(config.getHost(), config.getHostPort(), "https");
        if (httpClient == null) {
            try {
                httpClient = new HttpClientCreator().create(host, config, DistributionServerProperties.getInstance()
                        .getPropertyArray(DistributionServerProperties.ENABLED_SSL_PROTOCOLS));
            } catch (final SSLAccessException e) {
                throw new IOException(e.getMessage(), e);
            }
        }
        final HttpPost post = new HttpPost(aUrl);
        post.setEntity(aEntity.build());
        HttpResponse response = null;
        try {
            response = httpClient.execute(host, post);
            final int status = response.getStatusLine().getStatusCode();
            if (status != HttpStatus.SC_OK) {
                throw new IOException("Licence service refused " + aUrl + ": HTTP " + status);
            }
            // The body is copied into memory before the finally block releases the response. The
            // returned stream therefore stays readable after the connection is given back.
            return new ByteArrayInputStream(EntityUtils.toByteArray(response.getEntity()));
        } finally {
            // Runs after success, refusal and exceptions alike, so no request outcome keeps its
            // response or post unreleased.
            HttpHelper.releaseQuietly(httpClient, response);
            HttpHelper.releaseQuietly(httpClient, post);
        }
    }
}
