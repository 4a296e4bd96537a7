/*
 * Frees whatever a request or response still holds, then prunes the connection pool of the client.
 */
package de.daldeto.rts.smartstart.utils;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import org.apache.http.HttpMessage;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.AbstractExecutionAwareRequest;
import org.apache.http.util.EntityUtils;

/**
 * Releases requests and responses of an HTTP client without throwing.
 */
public final class HttpHelper {

    private HttpHelper() {
    }

    /**
     * Aborts a request, or consumes the entity of a response; then the client's expired connections
     * and those idle for five seconds are closed. Null arguments are skipped.
     */
    public static void releaseQuietly(final HttpClient aClient, final HttpMessage aMessage) {
        // A request is aborted rather than read. The body of a response is read to its end, so its
        // connection goes back to the manager. An IOException while reading it is dropped.
        if (aMessage instanceof AbstractExecutionAwareRequest) {
            ((AbstractExecutionAwareRequest) aMessage).abort();
        } else if (aMessage instanceof HttpResponse) {
            try {
                EntityUtils.consume(((HttpResponse) aMessage).getEntity());
            } catch (final IOException e) {
                // ignore
            }
        }
        if (aClient != null && aClient.getConnectionManager() != null) {
            aClient.getConnectionManager().closeExpiredConnections();
            // A connection counts as idle here after 5 seconds without use.
            aClient.getConnectionManager().closeIdleConnections(5, TimeUnit.SECONDS);
        }
    }
}
