/*
 * Wraps the content stream of a download so that closing it also aborts the HttpGet it came from.
 * The abort is in finally, so the request is released even when closing the stream throws.
 */
package de.daldeto.rts.smartstart.dsupload;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.http.client.methods.HttpGet;

/**
 * The content stream of a download; closing it also releases the request it came from.
 */
class SSLAccessInputStreamDecorator extends FilterInputStream {

    private final HttpGet request;

    SSLAccessInputStreamDecorator(final InputStream aContent, final HttpGet aRequest) {
        super(aContent);
        request = aRequest;
    }

    @Override
    public void close() throws IOException {
        try {
            super.close();
        } finally {
            request.abort();
        }
    }
}
