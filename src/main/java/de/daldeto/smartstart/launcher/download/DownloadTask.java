/*
 * Fetches one URL with a shared Apache HttpClient and streams the body into a file named after the
 * decoded last path segment. The state moves from DOWNLOADING to COMPLETE, CANCELLED or ERROR.
 * Both state and progress are volatile, so another thread can poll them while run blocks. cancel
 * only changes the state. The copy loop notices the change after its next buffer read; run then
 * deletes the partial file and throws.
 */
package de.daldeto.smartstart.launcher.download;

import de.daldeto.rts.smartstart.dsupload.SSLAccessException;
import de.daldeto.smartstart.launcher.download2.DownloadIncompleteException;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URISyntaxException;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;

import javax.net.ssl.SSLException;

import org.apache.commons.io.FileUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;

/**
 * Downloads one URL into a folder, under the last segment of the URL path. {@link #run()} blocks
 * until the download ended; another thread can follow {@link #getProgress()} and {@link #cancel()} it.
 */
public class DownloadTask {

    private static final Log log = LogFactory.getLog(DownloadTask.class);

    public enum DownloadState {
        DOWNLOADING, COMPLETE, CANCELLED, ERROR
    }

    private final URL url;
    private final File file;
    private final HttpClient httpClient;
    private final String userAgent;
    private final boolean allowCache;

    /**
     * The state starts as DOWNLOADING before run is called, so a task can be cancelled before it
     * starts. run then still sends the request and stops after its first read.
     */
    private volatile DownloadState state = DownloadState.DOWNLOADING;
    private volatile float progress;

    public DownloadTask(final URL url, final File directory, final HttpClient httpClient, final String userAgent,
            final boolean allowCache) {
        this.url = url;
        this.httpClient = httpClient;
        this.userAgent = userAgent;
        this.allowCache = allowCache;
        final String path = url.getPath();
        // URLDecoder turns my%20app.jar or my+app.jar into my app.jar. File.getName keeps only the
        // part after a decoded separator, so ..%2Fx.jar becomes x.jar inside the target folder. A
        // name of . or .. is rejected.
        final String name = new File(URLDecoder.decode(path.substring(path.lastIndexOf('/') + 1), StandardCharsets.UTF_8)).getName();
        if (name.equals(".") || name.equals("..")) {
            throw new IllegalArgumentException("Invalid file name in " + url);
        }
        this.file = new File(directory, name);
    }

    /**
     * Downloads the file.
     *
     * @throws DownloadIncompleteException if the server does not answer 200, the connection
     *             breaks or the download is cancelled; the partial file is deleted
     * @throws SSLAccessException if the secure connection cannot be made
     */
    public void run() throws DownloadIncompleteException, SSLAccessException {
        final HttpGet get;
        try {
            get = new HttpGet(url.toURI());
        } catch (final URISyntaxException e) {
            state = DownloadState.ERROR;
            throw new DownloadIncompleteException(e.getMessage(), e);
        }
        get.addHeader("User-Agent", userAgent);
        if (!allowCache) {
            get.addHeader("Pragma", "no-cache");
            get.addHeader("Cache-Control", "no-cache");
        }
        try {
            final HttpResponse response = httpClient.execute(get);
            final int status = response.getStatusLine().getStatusCode();
            // Any status other than 200, such as 206 or 404, takes the same path as a broken
            // connection.
            if (status != HttpStatus.SC_OK) {
                throw new IOException("Server answered " + status + " for " + url);
            }
            final HttpEntity entity = response.getEntity();
            // The content length is -1 when the server sends none. Progress then stays at 0 until
            // it jumps to 100 at the end.
            final long length = entity.getContentLength();
            // The result of mkdirs is not checked. If it fails, FileOutputStream throws, and that
            // becomes a DownloadIncompleteException.
            file.getParentFile().mkdirs();
            try (InputStream in = entity.getContent(); OutputStream out = new FileOutputStream(file)) {
                final byte[] buffer = new byte[8192];
                long done = 0;
                // The loop checks the state after every read, so a cancel takes effect within one
                // 8192-byte buffer. The buffer read last is not written.
                for (int read = in.read(buffer); read >= 0 && state == DownloadState.DOWNLOADING; read = in.read(buffer)) {
                    out.write(buffer, 0, read);
                    done += read;
                    // For example, 4096 of 16384 bytes gives 25.0. With integer math, small
                    // fractions would be cut down to whole percents.
                    progress = length > 0 ? 100f * done / length : 0;
                }
            }
            // A cancel that ended the loop is turned into an IOException here, so it goes through
            // the same cleanup as a broken connection.
            if (state == DownloadState.CANCELLED) {
                throw new IOException("Download cancelled: " + url);
            }
            progress = 100;
            state = DownloadState.COMPLETE;
        } catch (final SSLException e) {
            fail(get);
            throw new SSLAccessException(e.getMessage(), e);
        } catch (final IOException e) {
            fail(get);
            log.warn(e.getMessage());
            throw new DownloadIncompleteException(e.getMessage(), e);
        }
    }

    /**
     * Aborting the request releases its connection. A cancel keeps its CANCELLED state. The file
     * is deleted even if the failure came before anything was written, so a 404 also removes a
     * file left by an earlier run.
     */
    private void fail(final HttpGet get) {
        get.abort();
        if (state != DownloadState.CANCELLED) {
            state = DownloadState.ERROR;
        }
        FileUtils.deleteQuietly(file);
    }

    public DownloadState getState() {
        return state;
    }

    /** Percent done, 0 to 100. */
    public float getProgress() {
        return progress;
    }

    public File getFile() {
        return file;
    }

    public void cancel() {
        if (state == DownloadState.DOWNLOADING) {
            state = DownloadState.CANCELLED;
        }
    }
}
