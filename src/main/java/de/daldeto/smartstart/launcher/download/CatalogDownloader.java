/*
 * Connects the launcher to a distribution server over HTTPS and fetches files from it: the update
 * catalog, component packages, the application description, a workspace XML and any file by
 * relative path. The constructor sets up the proxy, builds one HttpClient with an SSL scheme and
 * either dialog-driven or configured Basic credentials, and normalizes the base path. Every later
 * request reuses that client and the target host held in serverHost. Absolute URLs are assembled
 * from ServerConfig host, port and path settings and handed to a DownloadTask, which runs on the
 * caller's thread while a second thread copies its progress into a JProgressBar. cancel() sets a
 * shared flag and stops the current task, and getFile() reads a file straight into memory with
 * optional If-Modified-Since handling.
 */
package de.daldeto.smartstart.launcher.download;

import de.daldeto.distributionserver.connection.exception.HandlerException;
import de.daldeto.distributionserver.upload.service.util.XmlHelper;
import de.daldeto.distributionserver.upload.service.xml.workspaces.WorkspacesType;
import de.daldeto.rts.smartstart.dsupload.HttpClientCreator;
import de.daldeto.rts.smartstart.dsupload.SSLAccessException;
import de.daldeto.rts.smartstart.dsupload.SslUtils;
import de.daldeto.rts.smartstart.utils.CryptoUtil;
import de.daldeto.smartstart.launcher.auth.CredentialManager;
import de.daldeto.smartstart.launcher.auth.ProxySetup;
import de.daldeto.smartstart.launcher.download2.DownloadCancelledException;
import de.daldeto.smartstart.launcher.download2.DownloadIncompleteException;
import de.daldeto.smartstart.launcher.settings.LauncherDirectories;
import de.daldeto.smartstart.launcher.settings.ServerConfig;
import de.daldeto.smartstart.launcher.settings.VersionProperties;
import de.daldeto.smartstart.launcher.update.Component2;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.InvalidKeyException;
import java.text.MessageFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.LockSupport;

import javax.net.ssl.SSLException;
import javax.swing.JProgressBar;

import org.apache.commons.codec.binary.Base64;
import org.apache.commons.io.FileUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpHost;
import org.apache.http.HttpMessage;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.CredentialsProvider;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.message.AbstractHttpMessage;
import org.apache.http.util.EntityUtils;

import de.daldeto.smartstart.launcher.util.PathUtils;

public class CatalogDownloader {

    private static final Log log = LogFactory.getLog(CatalogDownloader.class);
    /**
     * Sentinel for getFile meaning that no If-Modified-Since header is sent. checkServerConnection
     * formats it as a date anyway, which gives one millisecond before the epoch, Wed, 31 Dec 1969
     * 23:59:59 GMT.
     */
    public static final int IGNORE_MODIFIED_SINCE = -1;
    /**
     * Key that decryptPassword uses to decrypt the configured WebDAV user password.
     */
    private static final String secretKey = "<SECRET_KEY>";
    /**
     * Built once per instance and sent only by addCommonHeader; DownloadTask requests get a
     * separate agent string passed in by each download method.
     */
    private final String userAgent = "DSA Smartstart Launcher/" + VersionProperties.getInstance().getValue(VersionProperties.version);
    private LauncherDirectories launcherEnvironment;

    /**
     * Most recently started task. Each download method replaces it, and the progress thread and
     * cancel() read it.
     */
    private DownloadTask currentDownload;
    /**
     * Set by cancel() and never reset in this class, so after a cancel every later progress loop
     * exits at once.
     */
    private boolean cancelled;
    /**
     * Filled in by createHttpClient; every execute call is sent to this host.
     */
    private HttpHost serverHost;
    private HttpClient httpClient;
    /**
     * Always ends with "/" after construction, so loadWorkspaces can append a file name directly.
     */
    private String basePath;

    public CatalogDownloader(LauncherDirectories launcherEnvironment) throws DownloadCancelledException {
        this.launcherEnvironment = launcherEnvironment;

        ProxySetup.configureProxy();

        this.httpClient = createHttpClient();
        
        basePath = ServerConfig.getInstance().getValue(ServerConfig.COMMON_PATH);
		// Examples: null or "" becomes "/", "dist" becomes "dist/", and "dist/" stays unchanged.
		if (StringUtils.isEmpty(basePath)) {
			basePath = "/";
		} else if (!basePath.endsWith("/")) { //$NON-NLS-1$
			basePath += "/"; //$NON-NLS-1$
		}
    }

    /**
     * creates a HTTP-Client with all needed configurations.
     */
    private HttpClient createHttpClient() throws DownloadCancelledException {
        String hostname = ServerConfig.getInstance().getValue(ServerConfig.HOST_NAME);
    	int hostport = ServerConfig.getInstance().getInt(ServerConfig.HOST_PORT);

    	int timeout = ServerConfig.getInstance().getInt(ServerConfig.DISTRIBUTION_SERVER_TIMEOUT);

    	// The target host always uses the https scheme on HOST_PORT; HTTP_PORT is handed to
    	// HttpClientCreator separately.
    	serverHost = new HttpHost(hostname, hostport, "https");
        // SSL lesen
        URL caCertificate = null;
    	URL clientKeystore = null;
    	URL clientCertificate = null;
        CredentialsProvider credentialsProvider;


        String certificatePath = ServerConfig.getInstance().getValue(ServerConfig.AUTH_STORE);
        // Two authentication modes. With client certificates enabled, the keystore is loaded as a
        // class resource and user credentials come from LoginCredentialsProvider, which prompts
        // only when asked for them. With client certificates disabled, the keystore stays null and
        // fixed Basic credentials are built from the configured realm, user and decrypted
        // password.
        if (!ServerConfig.getInstance().getBoolean(ServerConfig.CLIENT_CERTIFICATE_AUTH_DISABLED)) {
            // Class.getResource resolves a path without a leading "/" relative to this class's
            // package, and returns null when the resource does not exist.
            clientKeystore = certificatePath == null ? null : this.getClass().getResource(certificatePath);
            credentialsProvider = new LoginCredentialsProvider();
        } else {
            credentialsProvider = SslUtils.createCredentials(hostname, hostport,
                    ServerConfig.getInstance().getValue(ServerConfig.WEBDAV_REALM), "Basic",
                    ServerConfig.getInstance().getValue(ServerConfig.WEBDAV_USER),
                    decryptPassword(ServerConfig.getInstance().getValue(ServerConfig.WEBDAV_USER_PASSWORD))
            );
        }



        // Loaded in both modes, from the same path as the keystore.
        clientCertificate = certificatePath == null ? null : this.getClass().getResource(certificatePath);
        try {
            Scheme sslScheme;

            String certificatePw = ServerConfig.getInstance().getValue(ServerConfig.AUTH_PASSWORD);

            String sslSecretKey = "<SSL_SECRET_KEY>";
            // The decrypted password serves for both the keystore and the certificate below;
            // decryptSetting returns "" when AUTH_PASSWORD is null.
            String sslKeystorePw = decryptSetting(sslSecretKey, certificatePw);

            String hostnameVerifierName = ServerConfig.getInstance().getValue(ServerConfig.HOST_NAME_VERIFIER);
            String[] enabledSSLProtocols = ServerConfig.getInstance().getStringArray(ServerConfig.ENABLED_SSL_PROTOCOLS);
            int httpPort = ServerConfig.getInstance().getInt(ServerConfig.HTTP_PORT);
            boolean ignoreTrustCheckExc = ServerConfig.getInstance().getBoolean(ServerConfig.IGNORE_TRUST_CERTIFICATE_CHECK_EXCEPTION);

            sslScheme = SslUtils.createSSLScheme(clientKeystore, sslKeystorePw, clientCertificate, sslKeystorePw, hostnameVerifierName, hostport, enabledSSLProtocols, ignoreTrustCheckExc);


            return new HttpClientCreator().create(serverHost, httpPort, sslScheme, credentialsProvider, timeout);
        } catch (IOException e) {
            // Every setup failure is wrapped in DownloadCancelledException with its cause, so the
            // constructor exposes a single checked exception.
            throw new DownloadCancelledException(e.getMessage(), e);
        } catch (GeneralSecurityException e) {
            throw new DownloadCancelledException(e.getMessage(), e);
        } catch (SSLAccessException e) {
			throw new DownloadCancelledException(e.getMessage(), e);
		}
    }

    /**
     * Checks that the server and credentials work by requesting the catalog without cache. Only
     * status 200 counts as success; any other code, including 304, throws. Remembered credentials
     * are saved only after this successful response, so they are stored only once the server has
     * accepted them.
     */
    public void checkServerConnection() throws DownloadCancelledException, SSLAccessException {
    	// buildCatalogUrl returns an absolute URL, and execute still sends it to serverHost; if it
    	// returns null, the HttpGet constructor fails here.
    	HttpGet httpGet = new HttpGet(buildCatalogUrl());
        addCommonHeader(httpGet, false);
        httpGet.addHeader("If-Modified-Since", formatHttpDate(IGNORE_MODIFIED_SINCE));
        HttpResponse response = null;
        try {
            response = httpClient.execute(serverHost, httpGet);
            int statusCode = response.getStatusLine().getStatusCode();
            log.info("Response code: " + statusCode);
            if (statusCode != 200) {
            	throw new DownloadCancelledException("No connection!");
            } else if (CredentialManager.getInstance().isRemembered()) {
            	CredentialManager.getInstance().save();
            }
        } catch (IOException e) {
        	// Wenn der Connect mit dem Server misslingt oder eine SSLException (Cert Auth incorrect), dann tritt dieser Fehler auf.
        	if (e instanceof SSLException || e.getCause() instanceof SSLException) {
                throw new SSLAccessException(e.getMessage(), e);
            } else {
    			throw new DownloadCancelledException(e.getMessage(), e);
    		}
		} finally {
			// The response is an HttpResponse, so its entity is consumed. If execute threw,
			// response is null and only the connection cleanup runs.
			releaseRequest(httpClient, response);
		}
    }

	/**
	 * Example: with a blank UPLOAD_PATH the path becomes "upload/update-catalog.xml", then
	 * "/upload/update-catalog.xml", and the result is https plus the configured host, explicit
	 * port and that path. Returns null after logging if the URL cannot be built.
	 */
	public String buildCatalogUrl() {
		String protocol = "https";
		String hostname = ServerConfig.getInstance().getValue(ServerConfig.HOST_NAME);
		int hostport = ServerConfig.getInstance().getInt(ServerConfig.HOST_PORT);
		String fileRoot = ServerConfig.getInstance().getValue(ServerConfig.UPLOAD_PATH);
		String resource = "update-catalog.xml";
		String serverUpdatePath;
		serverUpdatePath = StringUtils.isBlank(fileRoot) ? "upload" : fileRoot;
		String path = serverUpdatePath + "/" + resource; 
		path = PathUtils.ensureLeadingSlash(path);
		URL url;
		try {
			url = new URL(protocol, hostname, hostport, path);
			return url.toString();
		} catch (MalformedURLException e) {
			log.error(e.getMessage(), e);
		}
		return null;
	}

	/**
     * Downloads the given Component to the (temporar) component directory.
     */
    public File downloadPackage(Component2 component, JProgressBar progressBar) throws DownloadIncompleteException, InterruptedException, SSLAccessException {
        // Fetches the component by name from its server path below getBaseUrl() into the
        // launcher's component download directory.
        return downloadFromBaseUrl(component.getName(), component.getServerPath(), launcherEnvironment.getDownloadComponentDir(), progressBar);
    }

    /**
     * Works like downloadFile, but takes the file name from the component. Example: serverPath
     * "pkg" and name "a.zip" give buildServerUrl("pkg") + "a.zip", ending in "/pkg/a.zip". Returns
     * null if the URL is malformed; a null from buildServerUrl yields "nulla.zip", which also
     * fails as malformed.
     */
    public File downloadPackageFrom(Component2 component, String serverPath, File directory, JProgressBar progressBar) throws DownloadIncompleteException, InterruptedException, SSLAccessException {
        String filename = component.getName();
        log.debug("Download file: " + filename);
        log.debug("Serverpath: " + serverPath);
        try {

        	// mkdirs creates missing parent directories too; its boolean result is not checked.
        	if (!directory.exists()) {
        		directory.mkdirs();
        	}
            String fullUrl = buildServerUrl(serverPath) + filename;
            currentDownload = new DownloadTask(new URL(fullUrl), directory, httpClient, "SmartstartLauncher " + VersionProperties.getInstance()
                .getValue(VersionProperties.version), false);

            // Polls every 200 ms and stops as soon as the task leaves the DOWNLOADING state or
            // cancel() has been called, so the join below can finish.
            Thread progressThread = new Thread() {

                @Override
                public void run() {
                    while (currentDownload.getState() == DownloadTask.DownloadState.DOWNLOADING && !cancelled) {
                        // getProgress is truncated to int for the progress bar.
                        progressBar.setValue((int) currentDownload.getProgress());
                        LockSupport.parkNanos(TimeUnit.MILLISECONDS.toNanos(200));
                    }
                }
            };

            progressThread.start();
            // run() is called directly, so the download happens on the caller's thread; this
            // method blocks until it ends, and any exception it throws reaches the caller.
            currentDownload.run();
            // Waits at most about one poll interval after the task ends; an interrupt here
            // surfaces as InterruptedException.
            progressThread.join();
            File file = currentDownload.getFile();
            log.debug("Download succesfull: " + file.getAbsolutePath());
            return file;
        } catch (MalformedURLException e) {
            log.error(e.getMessage(), e);
        }
        return null;
    }

    /**
     * Downloads serverPath/filename, with the server path normalized by buildServerUrl, into
     * directory, which is created if missing. Returns the file, or null if the URL is malformed.
     */
    public File downloadFile(String filename, String serverPath, File directory, JProgressBar progressBar) throws DownloadIncompleteException, InterruptedException, SSLAccessException {
        log.debug("Download file: " + filename);
        log.debug("Serverpath: " + serverPath);
        try {
        	if (!directory.exists()) {
        		directory.mkdirs();
        	}
            String fullUrl = buildServerUrl(serverPath) + filename;
            currentDownload = new DownloadTask(new URL(fullUrl), directory, httpClient, "SmartstartLauncher " + VersionProperties.getInstance()
                .getValue(VersionProperties.version), false);

            Thread progressThread = new Thread() {

                @Override
                public void run() {
                    while (currentDownload.getState() == DownloadTask.DownloadState.DOWNLOADING && !cancelled) {
                        progressBar.setValue((int) currentDownload.getProgress());
                        LockSupport.parkNanos(TimeUnit.MILLISECONDS.toNanos(200));
                    }
                }
            };

            progressThread.start();
            currentDownload.run();
            progressThread.join();
            File file = currentDownload.getFile();
            log.debug("Download succesfull: " + file.getAbsolutePath());
            return file;
        } catch (MalformedURLException e) {
            log.error(e.getMessage(), e);
        }
        return null;
    }

    /**
     * Unlike downloadFile, this method does no slash handling and creates no directory. The URL is
     * getBaseUrl() + serverPath + filename verbatim. Example: root "dist", serverPath "setup/" and
     * file "x.jar" give ".../dist/setup/x.jar", while serverPath "setup" would give
     * ".../dist/setupx.jar".
     */
    public File downloadFromBaseUrl(String filename, String serverPath, File directory, JProgressBar progressBar) throws DownloadIncompleteException, InterruptedException, SSLAccessException {
        log.debug("Download file: " + filename);
        log.debug("Serverpath: " + serverPath);
        try {
        	String fullUrl = getBaseUrl() + serverPath + filename;
        	currentDownload = new DownloadTask(new URL(fullUrl), directory, httpClient, "SmartstartLauncher " + VersionProperties.getInstance()
        			.getValue(VersionProperties.version), false);

        	Thread progressThread = new Thread() {

        		@Override
        		public void run() {
        			while (currentDownload.getState() == DownloadTask.DownloadState.DOWNLOADING && !cancelled) {
        				progressBar.setValue((int) currentDownload.getProgress());
        				LockSupport.parkNanos(TimeUnit.MILLISECONDS.toNanos(200));
        			}
        		}
        	};

        	progressThread.start();
        	currentDownload.run();
        	progressThread.join();
        	File file = currentDownload.getFile();
        	log.debug("Download succesfull: " + file.getAbsolutePath());
        	return file;
        } catch (MalformedURLException e) {
        	log.error(e.getMessage(), e);
        }
        return null;
    }

    /**
     * Removes any earlier copy of the description file from the component download directory, then
     * downloads it synchronously without a progress bar. Unlike the other download methods, a
     * MalformedURLException is thrown here, not logged.
     */
    public File downloadApplicationDescription() throws MalformedURLException, DownloadIncompleteException, SSLAccessException {
        FileUtils.deleteQuietly(new File(launcherEnvironment.getDownloadComponentDir() + File.separator + ServerConfig.getInstance().getValue(ServerConfig.APPLICATION_DESCRIPTION_FILE)));
        String dlURL = buildDescriptionUrl();
        log.debug("Downloading application description from " + dlURL);
        String version = VersionProperties.getInstance().getValue(VersionProperties.version);
        DownloadTask downloadTask = new DownloadTask(new URL(dlURL), launcherEnvironment.getDownloadComponentDir(), httpClient, "SmartstartLauncher " + version, false);
        downloadTask.run();
        return downloadTask.getFile();
    }

	/**
	 * Downloads the launcher setup into a temp subdirectory named alias-version with spaces
	 * removed; for example, alias "Test Server" and version "1.2" give "TestServer-1.2". The empty
	 * file name makes the URL the base URL plus LAUNCHER_SETUP_PATH alone.
	 */
	public File downloadCatalog(JProgressBar progressBar) throws DownloadIncompleteException, InterruptedException, SSLAccessException {
		String setupDirectory = ServerConfig.getInstance().getValue(ServerConfig.HOST_ALIAS)+ "-" +  VersionProperties.getInstance().getValue(VersionProperties.version);
		setupDirectory = StringUtils.replace(setupDirectory, " ", "");
		File file = new File(LauncherDirectories.getTempDirectory(), setupDirectory);
		file.mkdirs();
    	String serverPath = ServerConfig.getInstance().getValue(ServerConfig.LAUNCHER_SETUP_PATH);
        File catalogFile = downloadFromBaseUrl("", serverPath, file, progressBar);
		return catalogFile;
	}

	/**
	 * Can be called from another thread while a download is blocking: the flag stops the progress
	 * loop, and the task itself is told to cancel.
	 */
	public void cancel() {
        cancelled = true;
        if (currentDownload != null) {
            currentDownload.cancel();
        }
    }

    private String buildDescriptionUrl() {
        // Appends the configured file name directly, which relies on getBaseUrl ending with "/".
        return getBaseUrl() + ServerConfig.getInstance().getValue(ServerConfig.APPLICATION_DESCRIPTION_FILE);
    }

    /**
     * Example: HOST_ROOT "dist" becomes "/dist", and the result is the https URL for host and port
     * with path "/dist/". Returns null after logging on a malformed URL, which callers then
     * concatenate into a string that fails again as a URL.
     */
    public String getBaseUrl() {
    	String protocol = "https";
    	String hostname = ServerConfig.getInstance().getValue(ServerConfig.HOST_NAME);
    	int hostport = ServerConfig.getInstance().getInt(ServerConfig.HOST_PORT);
    	String root = ServerConfig.getInstance().getValue(ServerConfig.HOST_ROOT);

        URL url;
		try {
			root = PathUtils.ensureLeadingSlash(root);
			url = new URL(protocol, hostname, hostport, root);
			return PathUtils.ensureTrailingSlash(url.toString());
		} catch (MalformedURLException e) {
			log.error(e.getMessage(), e);
		}
		return null;
    }
    
    /**
     * Same construction as getBaseUrl, but for the given path; the trailing slash lets callers
     * append a file name.
     */
    public String buildServerUrl(String path) {
    	String protocol = "https";
		String hostname = ServerConfig.getInstance().getValue(ServerConfig.HOST_NAME);
		int hostport = ServerConfig.getInstance().getInt(ServerConfig.HOST_PORT);

		URL url;
		try {
			path = PathUtils.ensureLeadingSlash(path);
			url = new URL(protocol, hostname, hostport, path);
			return PathUtils.ensureTrailingSlash(url.toString());
		} catch (MalformedURLException e) {
			log.error(e.getMessage(), e);
		}
		return null;
    }
    
    /**
     * Base64-decodes the UTF-8 bytes of value, then decrypts them with CryptoUtil using the given
     * key. A null key or value yields "" instead of an error.
     */
    private String decryptSetting(String secretKey, String value) throws IOException, InvalidKeyException {
    	if(secretKey == null || value == null) {
    		return "";
    	}
    	
    	Base64 decoderText = new Base64();
    	byte[] charsUtf8 = value.getBytes(StandardCharsets.UTF_8);
    	byte[] decryptedText = decoderText.decode(charsUtf8);
    	byte[] clearDecryptedText = CryptoUtil.decrypt(new ByteArrayInputStream(decryptedText), secretKey);
    	
    	// Uses the platform default charset to turn the decrypted bytes into text.
    	value = new String(clearDecryptedText);
    	return value;
    }
    
    /*
	 * Loads workspace.xml from the distribution server and parses it into a
	 * WorkspacesType; returns null on failure.
	 */
	public WorkspacesType loadWorkspaces() {
		WorkspacesType workspaceSetup = null;
		try {
			// With the default basePath this requests "/workspace.xml", without cache and without
			// If-Modified-Since. A null from getFile is passed to XmlHelper unchanged.
			byte[] workspaceSetupFile = getFile(basePath + "workspace.xml", false, IGNORE_MODIFIED_SINCE);
			workspaceSetup = new XmlHelper().createWorkspacesTypeFromByteArray(workspaceSetupFile);
		} catch (SSLAccessException e) {
			// Both failure kinds are only logged, so the caller receives null.
			log.error(e.getMessage(), e);
		} catch (HandlerException e) {
			log.error(e.getMessage(), e);
		}
		return workspaceSetup;
    }
    
    /**
     * Returns the contents of the file with the given name.
     * 
     * @param relativeFileName
     *            the relative path name of the file to load
     * @param allowCache
     *            indicates whether cached content is acceptable.
     * @param modifyDateIn
     *            the If-Modified-Since date in millis, or IGNORE_MODIFIED_SINCE to send none.
     * @return the content of the file as byte array, or null, if the file content has not been changed in meanwhile or a
     *         protocol error occurred.
     * @throws SSLAccessException
     *            on an unexpected server response or an I/O error.
     */
    public byte[] getFile(String relativeFileName, boolean allowCache, long modifyDateIn) throws SSLAccessException {
        if (log.isInfoEnabled()) log.info(MessageFormat.format("Get file {0} - Allow Cache: {1}", relativeFileName, allowCache));
        HttpGet get = null;
        HttpResponse response = null;
        try {
            // The relative name becomes the request URI, and the host comes from serverHost at
            // execute time.
            get = new HttpGet(relativeFileName);
            addCommonHeader(get, allowCache);
            if (modifyDateIn != IGNORE_MODIFIED_SINCE) {
                get.addHeader("If-Modified-Since", formatHttpDate(modifyDateIn));
            }
            response = httpClient.execute(serverHost, get);

            if (response == null) {
                // Wenn die Antwort vom Server NULL ist, geben wir NULL zurueck
            	return null;
            }
            int serverCode = response.getStatusLine().getStatusCode();

            // 304 is treated as "unchanged" only when the caller sent a date; without one, a 304
            // falls into the error branch below and throws.
            if (modifyDateIn != IGNORE_MODIFIED_SINCE && serverCode == 304) {
                return null;
            }

            if (serverCode != 200) {
                // Both branches throw SSLAccessException carrying the status code; only the
                // message differs between 404 and other codes.
                if (serverCode == 404) {
                    if (log.isWarnEnabled()) log.warn(MessageFormat.format("File [{0}]not found, Server Response {1}", relativeFileName, serverCode));
                    throw new SSLAccessException(MessageFormat.format("File [{0}]not found, Server Response {1}", relativeFileName, serverCode),
                            serverCode);
                } else {
                    if (log.isWarnEnabled()) log.warn(MessageFormat.format("File [{0}]not found, Server Response {1}", relativeFileName, serverCode));
                    throw new SSLAccessException(MessageFormat.format("Unexpected response [{0}] from server [{1}]", serverCode, relativeFileName),
                            serverCode);
                }
            }

            // The whole body is buffered in memory.
            byte[] data = EntityUtils.toByteArray(response.getEntity());
            if (log.isInfoEnabled()) {
                // Last-Modified is looked up only for the log message.
                Header lastModified = findHeader(response, "Last-Modified");
                String lastMod = lastModified != null ? lastModified.getValue() : null;
                log.info(MessageFormat.format("Got file content {0} with size {1} - Las mod: {2}:", relativeFileName, data.length, lastMod));
            }
            return data;
        } catch (ClientProtocolException e1) {
            log.error(e1.getMessage(), e1);
        } catch (IOException e) {
            if (log.isWarnEnabled()) log.warn(MessageFormat.format("Unknown IOException [{0}] not found, {1}", relativeFileName, e.getMessage()));
            throw new SSLAccessException(MessageFormat.format("Error getting {0}", relativeFileName), e);
        } finally {
            // Runs after the return of data as well, aborting the request and consuming any
            // remaining entity.
            if (get != null) get.abort();
            consumeResponse(response);
        }
        return null;
    }

    /**
     * Add default headers to sett browser informations (User-Agent) and setting up the "no-cache" options by default.
     * 
     * @param request
     *            the prepared {@link AbstractHttpMessage}
     * @param allowCache
     *            indicates whether the server can cache the requested file or not.
     */
    private void addCommonHeader(AbstractHttpMessage request, boolean allowCache) {
        request.addHeader("User-Agent", userAgent);
        if (!allowCache) {
            request.addHeader("Pragma", "no-cache");
            request.addHeader("Cache-Control", "no-cache");
        }
    }

    /**
     * Format the given "millies" value to a valid HTTP date value to send within the header information.
     * 
     * @param millis
     *            the value to format
     * @return the created formatted string.
     */
    private String formatHttpDate(long millis) {
        Calendar lastModifiedDate = Calendar.getInstance();
        lastModifiedDate.setTimeInMillis(millis);

        // Locale.US keeps day and month names in English, and GMT makes zzz print "GMT". For
        // example, 0 ms formats as "Thu, 01 Jan 1970 00:00:00 GMT".
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss zzz", Locale.US);
        simpleDateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
        return simpleDateFormat.format(lastModifiedDate.getTime());
    }

    /**
     * Returns the first header whose name matches exactly, case-sensitively, or null for a null
     * message or no match.
     */
    private Header findHeader(HttpMessage message, String name) {
        if (message != null) {
            for (int i = 0; i < message.getAllHeaders().length; i++) {
                Header header = message.getAllHeaders()[i];
                if (header.getName().equals(name)) return header;
            }
        }
        return null;
    }

    /**
     * Consuming the entity finishes reading its content so the connection can be released. A null
     * response is skipped, and read errors are ignored.
     */
    private void consumeResponse(HttpResponse response) {
        if (response != null) {
            HttpEntity entity = response.getEntity();
            try {
                EntityUtils.consume(entity);
            } catch (IOException e) {
                // ignore
            }
        }
    }
    
	/**
	 * Decryption failures are logged and "" is returned, so the Basic credentials receive an empty
	 * password instead of an exception.
	 */
	private String decryptPassword(String pwEncrypted) {
		String pwClear = "";
		try {
			pwClear = decryptSetting(CatalogDownloader.secretKey, pwEncrypted);
		} catch (InvalidKeyException e) {
			log.error(e.getMessage(), e);
		} catch (IOException e) {
			log.error(e.getMessage(), e);
		}
		return pwClear;
	}

	/**
	 * Aborts a GET or POST, or consumes the entity of a response. On every call it then closes
	 * expired connections and those idle for more than 5 seconds in the client's connection
	 * manager.
	 */
	private void releaseRequest(HttpClient client, HttpMessage message) {
		// Stop current client request stream
		if (message instanceof HttpGet) {
			((HttpGet) message).abort();
		} else if (message instanceof HttpPost) {
			((HttpPost) message).abort();
		} else if (message instanceof HttpResponse) {
			HttpEntity responseEntity = ((HttpResponse) message).getEntity();
			try {
			    EntityUtils.consume(responseEntity);
			} catch (IOException e) {
			}
		}

		if (client != null && client.getConnectionManager() != null) {
			client.getConnectionManager().closeExpiredConnections();
			client.getConnectionManager().closeIdleConnections(5, TimeUnit.SECONDS);
		}
	}

}
