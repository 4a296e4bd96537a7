package de.daldeto.rts.smartstart.dsupload;

import de.daldeto.distributionserver.connection.exception.HandlerException;
import de.daldeto.distributionserver.upload.service.util.XmlHelper;
import de.daldeto.distributionserver.upload.service.xml.app_descriptor.ApplicationKindType;
import de.daldeto.distributionserver.upload.service.xml.app_descriptor.ApplicationType;
import de.daldeto.distributionserver.upload.service.xml.app_descriptor.UpdateRefType;
import de.daldeto.distributionserver.upload.service.xml.update_catalog.ApplicationRefType;
import de.daldeto.distributionserver.upload.service.xml.update_catalog.DependentUpdateRefType;
import de.daldeto.distributionserver.upload.service.xml.update_catalog.LatestUpdateRefType;
import de.daldeto.distributionserver.upload.service.xml.update_catalog.UpdateCatalogType;
import de.daldeto.distributionserver.upload.service.xml.update_descriptor.UpdateDescriptorType;
import de.daldeto.distributionserver.upload.utils.VersionStringHelper;
import de.daldeto.pshare.core.component.SessionData;
import de.daldeto.pshare.core.component.UserData;
import de.daldeto.pshare.encryptor.DESCipherUtil;
import de.daldeto.pshare.fs.schema.util.XmlSignatureException;
import de.daldeto.rts.smartstart.SmartStartErrorCodes;
import de.daldeto.rts.smartstart.SmartStartException;
import de.daldeto.rts.smartstart.SmartStartMain;
import de.daldeto.rts.smartstart.auth.SessionManager;
import de.daldeto.rts.smartstart.auth.SmartstartSession;
import de.daldeto.rts.smartstart.configuration.SmartStartDirectories;
import de.daldeto.rts.smartstart.feedback.FeedbackService;
import de.daldeto.rts.smartstart.feedback.MessageService;
import de.daldeto.rts.smartstart.feedback.http.HttpFeedbackService;
import de.daldeto.rts.smartstart.io.FileUtils;
import de.daldeto.rts.smartstart.license.LicenseComponentProvider;
import de.daldeto.rts.smartstart.license.LicenseServerAccess;
import de.daldeto.rts.smartstart.model.DSDeliverableDescriptor;
import de.daldeto.rts.smartstart.model.DSDownloadPackage;
import de.daldeto.rts.smartstart.model.DSDownloadUnit;
import de.daldeto.rts.smartstart.model.IDeliverableDescriptor;
import de.daldeto.rts.smartstart.model.IDownloadPackage;
import de.daldeto.rts.smartstart.model.IDownloadUnit;
import de.daldeto.rts.smartstart.model.PreferenceData;
import de.daldeto.rts.smartstart.operations.ApplicationInstallStatusHandler;
import de.daldeto.rts.smartstart.properties.AlibabaCloudCdnConfig;
import de.daldeto.rts.smartstart.properties.AlibabaCloudCdnProperties;
import de.daldeto.rts.smartstart.properties.CloudFrontConfig;
import de.daldeto.rts.smartstart.properties.CloudServerProperties;
import de.daldeto.rts.smartstart.properties.DistributionServerProperties;
import de.daldeto.rts.smartstart.properties.LauncherProperties;
import de.daldeto.rts.smartstart.properties.MirrorServerProperties;
import de.daldeto.rts.smartstart.properties.SmartStartProperties;
import de.daldeto.rts.smartstart.protocol.ProtocolItem;
import de.daldeto.rts.smartstart.storage.StorageLayer;
import de.daldeto.rts.smartstart.utils.ApplicationDescriptionHelper;
import de.daldeto.rts.smartstart.utils.CryptoUtil;
import de.daldeto.rts.smartstart.utils.UrlHelper;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.security.GeneralSecurityException;
import java.security.InvalidKeyException;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Stack;

import javax.xml.bind.JAXBException;
import javax.xml.datatype.DatatypeConstants;
import javax.xml.datatype.XMLGregorianCalendar;

import org.apache.commons.io.IOUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.http.entity.mime.content.StringBody;

/**
 * Product Distribution specific implementation of the IserverFacade interface.
 *
 */
public final class DSProdisFacade implements IServerFacade {

    /** The updateroot uri. */
    protected static final String DEFAULT_UPDATEROOT_URI = "/updateroot/";

    /** The local url protocol. */
    protected static final String LOCAL_URL_PROTOCOL = "file:/";

    /** The logger. */
    private static Log logger = LogFactory.getLog(DSProdisFacade.class);

    /**
     * The single instance.
     */
    private static DSProdisFacade instance = null;

    /**
     * The master file access delegate class.
     */
    private final IFileAccess mMasterFileAccess;

    /**
     * The cloud file access delegate class.
     */
    private IFileAccess mCloudFileAccess;

    /**
     * The cdn access class.
     */
    private AlibabaCloudCdnAccess cdnAccess;

    /**
     * Fallback access classes.
     */
    private final List<IFileAccess> mFileAccessList = new ArrayList<IFileAccess>();

    /**
     * XmlHelper instance.
     */
    private final XmlHelper xmlHelper;

    /** The preferences. */
    private final PreferenceData preferences;

    /**
     * The update root uri.
     */
    private final String updateRootUri;

    /**
     * The download service.
     */
    private final DSDownloadService mDownloadService;

    /**
     * The feedback service.
     */
    private final FeedbackService mFeedbackService;

    /**
     * The http feedback service.
     */
    private final HttpFeedbackService httpFeedbackService;

    /**
     * The message service.
     */
    private final MessageService mMessageService;

    /**
     * SmartStart directories.
     */
    private final SmartStartDirectories mDirectories;

    /**
     * Server label for bottom display.
     */
    private final String mServerBottomLabel;

    /** The can fetch data. */
    private boolean canFetchData;

    /** The b server authentication disabled. */
    private boolean bServerAuthenticationDisabled;

    /** The update catalog wrapper. */
    private UpdateCatalogWrapper updateCatalogWrapper;

    /** The ssl access config. */
    private final SSLAccessConfig sslAccessConfig;

    /** The is remote server connected. */
    private boolean isRemoteServerConnected;

    /** The is offline mode enabled. */
    private boolean isOfflineModeEnabled;

    /** Access to the licence server. */
    private LicenseServerAccess licenseServerAccess;

    /** The update data creator. */
    private final IUpdateDataCreator updateDataCreator = new IUpdateDataCreator() {

        @Override
        public String getUpdateRootUri() {
            // Delegates to the outer facade so that ApplicationNewVersionDownloadUnitFinder, which
            // only receives this object, can read update descriptors and apply the private
            // workshop check.
            return DSProdisFacade.this.getUpdateRootUri();
        }

        @Override
        public UpdateData getUpdate(final String aAppPath, final String aUpdatePath) throws SmartStartException {
            return DSProdisFacade.this.getUpdate(aAppPath, aUpdatePath);
        }

        @Override
        public boolean checkWorkshopRestriction(final UpdateDescriptorType aUpdate) {
            return DSProdisFacade.this.checkWorkshopRestriction(aUpdate);
        }
    };

    /**
     * Factory method with SmartStartMain class.
     */
    public static DSProdisFacade createInstance(final SmartStartMain pSmartStartMain, final PreferenceData aPreferences,
            final SmartStartDirectories pDirectories, final SSLAccessConfig pConfig) {
        // Builds the facade only on the first call; every later call returns that first instance
        // and ignores its arguments, so preferences or SSL settings passed later have no effect.
        // getInstance depends on this having run first.
        if (instance == null) {
            instance = new DSProdisFacade(pSmartStartMain, aPreferences, pDirectories, pConfig);
        }
        return instance;
    }

    /**
     * Factory method.
     *
     * @return the single instance of ProdisFacade
     * @throws NullPointerException
     *             if we did not create the instance before.
     */
    public static IServerFacade getInstance() throws NullPointerException {
        // Throws instead of returning null, so a caller that reaches the facade before
        // createInstance has run fails at once with this message rather than later on a null
        // reference.
        if (instance == null) {
            throw new NullPointerException("DSProdisFacade has not been initialized!");
        }
        return instance;
    }

    /**
     * Instantiates a new d s prodis facade.
     *
     * @param pSmartStartMain
     *            the smart start main
     * @param aPreferences
     *            the preferences
     * @param pDirectories
     *            the directories
     * @param pConfig
     *            the config
     */
    private DSProdisFacade(final SmartStartMain pSmartStartMain, final PreferenceData aPreferences,
            final SmartStartDirectories pDirectories, final SSLAccessConfig pConfig) {
        // Starting false makes the first canFetchData() call perform the real server test.
        canFetchData = false;
        preferences = aPreferences;
        mDirectories = pDirectories;
        sslAccessConfig = pConfig;

        // get server authentication setting from the configuration
        try {

            // The flag is copied once here; isServerAuthenticationDisabled reads this copy, and
            // getNewestVersionsFromService returns an empty list while it is set.
            bServerAuthenticationDisabled = pConfig.isServerAuthenticationDisabled();

            // Remote mode builds an SSL master access plus an ordered fallback list. Local mode
            // (source selection 2) reads from the preference source info, uses "/" as update root,
            // and leaves the fallback list empty and the cloud and CDN accesses null.
            if (!this.isLocalMode()) {
                mMasterFileAccess = new SSLAccess(pConfig);

                InputStream tCloudPropertiesAsStream = null;
                try {
                    // The resource stream only tests whether cloud_server.properties is on the
                    // classpath; the settings themselves are loaded through CloudServerProperties
                    // and CloudFrontConfig. A proxy setting of 0 is passed to the config as true.
                    // The cloud access is added first, so it leads the fallback list handed to
                    // DSDownloadService.
                    tCloudPropertiesAsStream = this.getClass().getResourceAsStream("/cloud_server.properties");
                    if (tCloudPropertiesAsStream != null) {
                        SSLAccessConfig sslCloudConfig = null;
                        sslCloudConfig = new SSLAccessConfig(CloudServerProperties.getInstance(),
                                preferences.getProxySetting() == 0);
                        CloudFrontConfig cloudFrontConfig = new CloudFrontConfig();
                        cloudFrontConfig.loadFrom("/cloud_server.properties");
                        // In expert mode the cloud configuration takes the main configuration's
                        // update URI, so paths built from updateRootUri resolve against the same
                        // update URI on the cloud and the master access.
                        if (sslAccessConfig.isExpertModeEnabled()) {
                            // in expert mode use the update uri of the main configuration
                            sslCloudConfig.setExpertMode(true);
                            sslCloudConfig.setUpdateUri(sslAccessConfig.getUpdateUri());
                        }
                        mCloudFileAccess = new CloudAccess(sslCloudConfig, cloudFrontConfig);
                        mFileAccessList.add(mCloudFileAccess);
                    }
                } finally {
                    IOUtils.closeQuietly(tCloudPropertiesAsStream);
                }

                try {
                    // The CDN access is configured the same way, with the same expert-mode
                    // override, and when its resource exists it is appended after the cloud access
                    // in the fallback list.
                    tCloudPropertiesAsStream = this.getClass().getResourceAsStream("/alibaba_cloud_cdn.properties");
                    if (tCloudPropertiesAsStream != null) {
                        AlibabaCloudCdnConfig sslCloudConfig = new AlibabaCloudCdnConfig(
                                AlibabaCloudCdnProperties.getInstance(),
                                preferences.getProxySetting() == 0);
                        if (sslAccessConfig.isExpertModeEnabled()) {
                            // in expert mode use the update uri of the main configuration
                            sslCloudConfig.setExpertMode(true);
                            sslCloudConfig.setUpdateUri(sslAccessConfig.getUpdateUri());
                        }
                        cdnAccess = new AlibabaCloudCdnAccess(sslCloudConfig);
                        mFileAccessList.add(cdnAccess);
                    }
                } finally {
                    IOUtils.closeQuietly(tCloudPropertiesAsStream);
                }

                // check for available mirror access definitions
                boolean mirrorFound = true;
                // Mirrors are probed as mirror_server_0.properties, mirror_server_1.properties and
                // so on, stopping at the first missing index: with resources 0, 1 and 3 present,
                // only mirrors 0 and 1 are loaded. Each mirror becomes an SSLAccess appended after
                // the cloud and CDN accesses.
                int i = 0;
                while (mirrorFound == true) {
                    String mirrorConfigName = MessageFormat.format("/mirror_server_{0}.properties", i);
                    InputStream mirrorProperties = null;
                    try {
                        mirrorProperties = this.getClass().getResourceAsStream(mirrorConfigName);
                        if (mirrorProperties != null) {
                            final SSLAccessConfig mirrorConfig = new SSLAccessConfig(
                                    MirrorServerProperties.getInstance(mirrorConfigName),
                                    preferences.getProxySetting() == 0);
                            mFileAccessList.add(new SSLAccess(mirrorConfig));
                        } else {
                            mirrorFound = false;
                        }
                    } finally {
                        IOUtils.closeQuietly(mirrorProperties);
                    }
                    i++;
                }

                // append "/" to update uri if necessary.
                String tUpdateRootUri = pConfig.getUpdateUri();
                // Every remote path is built by concatenating updateRootUri with a relative name,
                // so it must end in a slash: a configured "/updateroot" becomes "/updateroot/",
                // and the catalog is then requested as "/updateroot/update-catalog.xml".
                if (!tUpdateRootUri.endsWith("/")) {
                    tUpdateRootUri = tUpdateRootUri + "/";
                }
                updateRootUri = tUpdateRootUri;
            } else {
                mMasterFileAccess = new LocalAccess(preferences.getSourceInfo());
                updateRootUri = "/";
            }
            xmlHelper = new XmlHelper();
            // The download service receives the master access and the fallback list in the order
            // built above. The speed limit is set through the DSDownloadService class, not through
            // this instance.
            mDownloadService = new DSDownloadService(mMasterFileAccess, mFileAccessList, this, pSmartStartMain);
            DSDownloadService.setDownloadSpeed(preferences.getDownloadSpeedLimit());
            mFeedbackService = new FeedbackService(pSmartStartMain.getSmartStartUI(), mDirectories);
            final SmartStartProperties props = SmartStartProperties.getInstance();
            // The HTTP feedback service exists only when the property enables it; otherwise
            // getHttpFeedbackService returns null and callers must check for that.
            if (props.getBooleanProperty(SmartStartProperties.HTTP_FEEDBACK_SERVICE_ENABLED)) {
                httpFeedbackService = new HttpFeedbackService(pSmartStartMain.getSmartStartUI(), pDirectories);
            } else {
                httpFeedbackService = null;
            }
            mMessageService = new MessageService(pSmartStartMain.getSmartStartUI(), mDirectories);
            // The bottom label prefers the configured host alias and falls back to the host name;
            // a local-mode facade shows an empty label.
            if (mMasterFileAccess instanceof SSLAccess) {
                // For HTTP use host
                mServerBottomLabel = (StringUtils.isEmpty(pConfig.getHostAlias())) ? pConfig.getHost()
                        : pConfig.getHostAlias();
            } else {
                mServerBottomLabel = "";
            }
            licenseServerAccess = LicenseServerAccess.getInstance();
        } catch (final IOException e) {
            // Initialisation failures are rethrown unchecked, so createInstance propagates them
            // and stores no instance. A SmartStartException is also written to the protocol before
            // it is rethrown.
            logger.error("SSL init error", e);
            throw new RuntimeException(e);
        } catch (final SmartStartException e) {
            SmartStartMain.writeProtocolEntry(ProtocolItem.createLogItem(e.getMessage(), ""));
            logger.error("LocalAcc init error", e);
            throw new RuntimeException(e);
        }
    }

    /**
     * Gets the catalog.
     *
     * @return the catalog
     */
    private UpdateCatalogType getCatalog() {
        // Always forces a fresh catalog read (useCache false), which also replaces the cached
        // wrapper that getUpdateCatalogWrapper() returns. Read failures are written to the
        // protocol and give null, which callers treat as no catalog.
        UpdateCatalogType catalog = null;
        try {
            catalog = getUpdateCatalogWrapper(false).getUpdateCatalog();
        } catch (SmartStartException e) {
            SmartStartMain.writeProtocolEntry(ProtocolItem.createLogItem(e.getMessage(), ""));
            logger.error(e.getMessage(), e);
        }
        return catalog;
    }

    @Override
    public boolean isWorkspaceLocked() {
        // Asks the master access whether the marker path updateRootUri + ".ws_locked" (for example
        // "/updateroot/.ws_locked") is reachable; getNewestVersions returns an empty list while
        // this is true.
        return ((getSslAccess()).isRemoteServerConnected(updateRootUri + ".ws_locked"));
    }

    @Override
    public boolean isDataDownloadLocked() {
        // Same marker check as isWorkspaceLocked, using the ".no_download" file under the update
        // root.
        return ((getSslAccess()).isRemoteServerConnected(updateRootUri + ".no_download"));
    }

    /**
     * Reads the remote catalog.
     *
     * @return the remote catalog.
     * @throws SmartStartException
     *             the smart start exception
     */
    private UpdateCatalogType readCatalog() throws SmartStartException {
        logger.debug("read catalog");
        // The cloud copy is tried first; readCatalogFromCloud returns null when it is skipped or
        // fails, and only then is update-catalog.xml requested from the master access without a
        // modification date (-1).
        byte[] tCatalogFileContent = readCatalogFromCloud();
        String message;
        try {
            if (tCatalogFileContent == null) {
                tCatalogFileContent = ((getSslAccess())).getFile(updateRootUri + "update-catalog.xml",
                        false, -1);
            }
            if (tCatalogFileContent == null) {
                // A missing body from the master access is reported as a catalog failure instead
                // of being parsed.
                throw new SmartStartException(SmartStartErrorCodes.GET_UPDATE_CATALOG_FAILED);
            }
            final UpdateCatalogType tCatalog = xmlHelper.createCatalogFromByteArray(tCatalogFileContent);
            return tCatalog;
        } catch (final HandlerException e) {
            message = MessageFormat.format("XML-Error. Fail to create catalog from {0}",
                    (updateRootUri + "update-catalog.xml"));
            throw new SmartStartException(SmartStartErrorCodes.GET_UPDATE_CATALOG_FAILED, message, e);
        } catch (final SSLAccessException e) {

            // For statuses other than 404 the message names the failed catalog path; a 404 passes
            // on the access exception's own message.
            if (e.getHttpCode() != 404) {
                message = MessageFormat.format("Fail to get file {0}",
                        (updateRootUri + "update-catalog.xml"));
                throw new SmartStartException(SmartStartErrorCodes.GET_UPDATE_CATALOG_FAILED, message, e, false);
            } else {
                throw new SmartStartException(SmartStartErrorCodes.GET_UPDATE_CATALOG_FAILED, e.getMessage(), e);
            }
        }
    }

    // read update-catalog from the Cloud.
    /**
     * Read catalog from cloud.
     *
     * @return the byte[]
     */
    private byte[] readCatalogFromCloud() {
        byte[] tCatalogFileContent = null;
        try {
            // Returns null, leaving the master access to supply the catalog, in expert mode, when
            // no cloud access was configured, when the DOWNLOAD_CATALOG_FROM_CLOUD property is
            // off, in local mode, or when the cloud request throws. A cloud failure is only logged
            // at info level.
            if (sslAccessConfig.isExpertModeEnabled()) {
                // the catalog is not read from the Cloud in expert mode
            } else if ((getCloudAccess()) != null) {
                final SmartStartProperties props = SmartStartProperties.getInstance();
                if (props.getBooleanProperty(SmartStartProperties.DOWNLOAD_CATALOG_FROM_CLOUD) && !this.isLocalMode()) {
                    logger.debug("Read update-catalog.xml from Cloud connection.");
                    tCatalogFileContent = ((getCloudAccess()))
                            .getFile(updateRootUri + "update-catalog.xml", false, -1);
                }
            }
        } catch (final SSLAccessException e) {
            final String message = MessageFormat.format("Fail to get file {0} from Cloud",
                    (updateRootUri + "update-catalog.xml"));
            logger.info(message);
        }
        return tCatalogFileContent;
    }

    /**
     * Reads the update catalog from the license server service.
     */
    private UpdateCatalogType readCatalogFromService() throws SmartStartException {

        logger.debug("Read catalog from the servlet.");

        InputStream in = null;
        try {

            // The request carries the machine's hardware key and the update root URI as two string
            // bodies; the license server's answer is buffered fully into memory before it is
            // parsed as a catalog.
            final LicenseComponentProvider licenseComponentProvider = new LicenseComponentProvider();
            final String requestText = licenseComponentProvider.getHardwareKeyCalculator().getHardwareKey();
            in = this.licenseServerAccess.getUpdateCatalogFromServer(new StringBody(requestText),
                    new StringBody(updateRootUri));

            // No response stream counts as a failure. I/O and XML errors are reported with the
            // configured catalog request URL, and the stream is closed in every case.
            if (in == null) {
                throw new SmartStartException(SmartStartErrorCodes.GET_UPDATE_CATALOG_FAILED);
            }

            final ByteArrayOutputStream out = new ByteArrayOutputStream();
            IOUtils.copy(in, out);

            final UpdateCatalogType updateCatalogType = xmlHelper.createCatalogFromByteArray(out.toByteArray());
            return updateCatalogType;
        } catch (final IOException e) {
            final String message = MessageFormat.format("Fail to get file {0} from {1}",
                    "update-catalog.xml", sslAccessConfig.getUpdateCatalogRequestURL());
            throw new SmartStartException(SmartStartErrorCodes.GET_UPDATE_CATALOG_FAILED, message, e, false);
        } catch (final HandlerException e) {
            final String message = MessageFormat.format("XML-Error. Fail to create catalog from {0}",
                    sslAccessConfig.getUpdateCatalogRequestURL());
            throw new SmartStartException(SmartStartErrorCodes.GET_UPDATE_CATALOG_FAILED, message, e);
        } finally {
            IOUtils.closeQuietly(in);
        }
    }

    /**
     * Gets the application.
     *
     * @param aAppPath
     *            the a app path
     * @return the application
     * @throws SmartStartException
     *             the smart start exception
     */
    public ApplicationType getApplication(final String aAppPath) throws SmartStartException {
        try {
            // Fetches updateRoot + appPath + "/application.xml" without a modification date, so
            // the descriptor is always downloaded in full. A parsed descriptor is also written
            // under the download directory at the application's path.
            final byte[] tFile = ((getSslAccess())).getFile(updateRootUri + aAppPath + "/"
                    + "application.xml", false, -1);
            final ApplicationType tApp = xmlHelper.createApplicationFromByteArray(tFile);
            if (tApp != null) {
                // write application.xml locally
                FileUtils.writeAppDescriptor(new File(mDirectories.getDownloadDirectory(), File.separator + aAppPath
                        + File.separator), tApp);
            }
            return tApp;
        } catch (final HandlerException e) {
            throw new SmartStartException(SmartStartErrorCodes.GET_APPLICATION_FAILED, "XML-Error", e);
        } catch (final SSLAccessException e) {
            // A missing descriptor (HTTP 404) yields null, which getDeliverableDescriptors and
            // getNewestVersions skip; other HTTP failures are thrown with the failed path.
            if (e.getHttpCode() == 404) {
                return null;
            } else {
                final String message = MessageFormat.format("Fail to get file: {0}",
                        (updateRootUri + aAppPath + "/" + "application.xml"));
                throw new SmartStartException(SmartStartErrorCodes.GET_APPLICATION_FAILED, message, e, false);
            }
        }
    }

    /**
     * Gets the local application from local store by ID or from server
     *
     * @param pApplicationRef
     *            the p application ref
     * @return the local application
     * @throws SmartStartException
     *             the smart start exception
     */
    public ApplicationType getLocalApplication(final ApplicationRefType pApplicationRef) throws SmartStartException {
        // The storage layer is consulted first by application OID; only on a miss is the
        // descriptor fetched from the server and written to the download directory.
        ApplicationType result = StorageLayer.getInstance().getApplication(pApplicationRef.getOid());
        if (result == null) {
            String appPath = pApplicationRef.getPath();
            result = getApplication(appPath);

            // Cache application descriptor
            FileUtils.writeAppDescriptor(new File(mDirectories.getDownloadDirectory(), appPath), result);
        }

        return result;
    }

    /**
     * Simple data holder with availability info of the Update based on its
     * origin.
     */
    static class UpdateData {

        /** The descriptor. */
        private final UpdateDescriptorType descriptor;

        /**
         * Availability state of the controlled descriptor. True if available
         * from server, false otherwise
         */
        private final boolean fromServer;

        /**
         * Instantiates a new update data.
         *
         * @param aDescriptor
         *            the a descriptor
         * @param aFromServer
         *            the a from server
         */
        public UpdateData(final UpdateDescriptorType aDescriptor, final boolean aFromServer) {
            // Pairs a descriptor with where it came from; DSDownloadUnit receives fromServer, so a
            // descriptor read from the local store can be told apart from one the server just
            // sent.
            this.descriptor = aDescriptor;
            this.fromServer = aFromServer;
        }

        /**
         * Gets the update descriptor.
         *
         * @return Returns the descriptor.
         */
        public UpdateDescriptorType getDescriptor() {
            return this.descriptor;
        }

        /**
         * Checks is from server.
         *
         * @return True if the descriptor is from the remote server, false if it
         *         is stored locally.
         */
        public boolean isFromServer() {
            return this.fromServer;
        }
    }

    /**
     * Gets the update.
     *
     * @param aAppPath
     *            the a app path
     * @param aUpdatePath
     *            the a update path
     * @return the update
     * @throws SmartStartException
     *             the smart start exception
     */
    public UpdateData getUpdate(final String aAppPath, final String aUpdatePath) throws SmartStartException {
        try {
            // The relative path serves both sides: "app1/v2/update.xml" is read locally from the
            // download directory and remotely as "/updateroot/app1/v2/update.xml".
            final String tRelPath = aAppPath + "/" + aUpdatePath + "/" + "update.xml";
            final File tUpdDescFile = new File(mDirectories.getDownloadDirectory(), tRelPath);
            long tLastModified = -1;
            if (tUpdDescFile.exists()) {
                // The local file's timestamp plus ten minutes is sent as the modification date. A
                // file written 5 minutes ago gives a value 5 minutes in the future, so -1 is sent
                // and the descriptor is fetched in full; a file written 2 hours ago sends its time
                // plus 10 minutes, and the server may answer with no body.
                tLastModified = tUpdDescFile.lastModified();

                // Accept a difference of up to 10 min.
                tLastModified += 10 * 60 * 1000;

                if (tLastModified > System.currentTimeMillis()) {
                    tLastModified = -1;
                }
            }
            final byte[] tUpdateDataFromServer = ((getSslAccess())).getFile(updateRootUri + tRelPath, false,
                    tLastModified);
            UpdateDescriptorType tUpdate;
            boolean tFromServer;
            // A null body means the server did not resend the descriptor, so the local copy is
            // used and marked as not from the server; without a local copy the update counts as
            // missing everywhere.
            if (tUpdateDataFromServer == null) {
                // Not modified (not sended).
                if (tUpdDescFile.exists()) {
                    tUpdate = FileUtils.readUpdateDescriptor(tUpdDescFile);
                    tFromServer = false;
                } else {
                    final String message = MessageFormat.format(
                            "The update {0}/{1} could not be found both in the server and in the local store", aAppPath,
                            aUpdatePath);
                    throw new SmartStartException(SmartStartErrorCodes.GET_UPDATE_FAILED, message);
                }
            } else {
                // Data contains the new Update descriptor.
                tUpdate = xmlHelper.createUpdateFromByteArray(tUpdateDataFromServer);
                tFromServer = true;
            }
            return new UpdateData(tUpdate, tFromServer);
        } catch (final HandlerException e) {
            throw new SmartStartException(SmartStartErrorCodes.GET_UPDATE_FAILED, "XML-Error", e);
        } catch (final SSLAccessException e) {
            // As in getApplication, HTTP 404 returns null instead of throwing; callers skip such
            // updates.
            if (e.getHttpCode() == 404) {
                return null;
            } else {
                final String message = MessageFormat.format("Fail to get file: {0}",
                        (aAppPath + "/" + aUpdatePath + "/" + "update.xml"));
                throw new SmartStartException(SmartStartErrorCodes.GET_UPDATE_FAILED, message, e, false);
            }
        }
    }

    @Override
    public IDownloadService getDownloadService() {
        return mDownloadService;
    }

    /**
     * Not implemented for Prodis.
     *
     * @return always null!
     */
    @Override
    public MailRelayingService getMailRelayingService() {
        return null;
    }

    @Override
    public IDownloadPackage createPackage(final IDeliverableDescriptor aSelectedDescriptor, final File aFile)
            throws IOException {
        // Packages a single deliverable: the descriptor must be a DSDeliverableDescriptor, and its
        // one download unit defines both the package content and the package size.
        final DSDownloadPackage tDownloadPackage = new DSDownloadPackage();
        tDownloadPackage.setDestinationDir(aFile);
        final IDownloadUnit tDownloadUnit = ((DSDeliverableDescriptor) aSelectedDescriptor).getDownloadUnit();
        tDownloadPackage.setTotalBytes(tDownloadUnit.getTotalBytes());
        tDownloadPackage.setUnits(Collections.singletonList(tDownloadUnit));
        return tDownloadPackage;
    }

    @Override
    public IDownloadPackage createPackage(final List<IDownloadUnit> aUnits, final File aDestination) throws IOException {

        /*
         * The total bytes of the package are taken from the first unit.
         */
        final Iterator<IDownloadUnit> tIterator = aUnits.iterator();
        // Only the first unit's size becomes the package total: units of 300 and 200 bytes give a
        // total of 300. An empty list returns null instead of an empty package.
        if (tIterator.hasNext()) {
            final DSDownloadPackage tDownloadPackage = new DSDownloadPackage();
            tDownloadPackage.setDestinationDir(aDestination);
            tDownloadPackage.setTotalBytes(tIterator.next().getTotalBytes());
            tDownloadPackage.setUnits(aUnits);
            return tDownloadPackage;
        }
        return null;
    }

    @Override
    public Collection<IDeliverableDescriptor> getDeliverableDescriptors() throws SmartStartException {
        final List<IDeliverableDescriptor> tResult = new ArrayList<IDeliverableDescriptor>();

        // getCatalog forces a fresh read; when that read fails the result is an empty list rather
        // than an error.
        final UpdateCatalogType tCatalog = getCatalog();
        if (tCatalog == null) {
            return tResult;
        }
        final List<ApplicationRefType> tApplicationRef = tCatalog.getApplicationRef();
        try {
            for (final ApplicationRefType tApplicationRefType : tApplicationRef) {
                final ApplicationType tApplication = getApplication(tApplicationRefType.getPath());
                // Only applications of kind DELIVERABLE are considered; applications whose
                // descriptor is missing (404) are skipped.
                if (tApplication != null && tApplication.getKind().equals(ApplicationKindType.DELIVERABLE)) {
                    final UpdateRefType tLatestVersion = tApplication.getLatestVersion();

                    // Get latest Version and all required versions
                    final Stack<UpdateRefType> stack = new Stack<UpdateRefType>();
                    stack.push(tLatestVersion);
                    while (!stack.isEmpty()) {
                        final UpdateRefType updateRefType = stack.pop();
                        if (updateRefType == null) {
                            continue;
                        }
                        final UpdateData tUpdate = getUpdate(tApplicationRefType.getPath(), updateRefType.getPath());
                        if (tUpdate == null) {
                            continue;
                        }
                        final boolean tAllowed;

                        /*
                         * Check if the Deliverable is intended for this user (or
                         * workshop) mapping is done through workshop tags in
                         * the update descriptor. If no tag is present, the
                         * Deliverable is applicable to all.
                         */
                        tAllowed = checkWorkshopRestriction(tUpdate.getDescriptor());

                        if (tAllowed) {
                            // The deliverable path joins the update root, application path and
                            // update path, for example "/updateroot/app1/v2"; the unit records
                            // whether its descriptor came from the server.
                            final String tPath = getUpdateRootUri() + tApplicationRefType.getPath() + "/"
                                    + updateRefType.getPath();
                            tResult.add(FileUtils.createDeliverableDescriptor(tUpdate.getDescriptor(),
                                    new DSDownloadUnit(tApplication, tPath, tUpdate.getDescriptor(), tUpdate
                                            .isFromServer())));
                        }
                        // Get required version from this version
                        final List<String> tRequiredUpdateList = tUpdate.getDescriptor().getRequiredUpdates();
                        // Required updates are followed even when the current version was rejected
                        // by the workshop check, so an allowed requirement of a disallowed version
                        // still appears in the result.
                        for (final String tRequiredUpdateId : tRequiredUpdateList) {
                            final List<UpdateRefType> tVersionList = tApplication.getVersions();
                            for (final UpdateRefType type : tVersionList) {
                                if (tRequiredUpdateId.startsWith(type.getOid())) {
                                    stack.push(type);
                                }
                            }
                        }
                    }
                }
            }
        } catch (final UnsupportedEncodingException e) {
            // Encoding errors raised while building the descriptors are reported as a
            // deliverable-descriptor failure.
            throw new SmartStartException(SmartStartErrorCodes.GET_DELIVERABLE_DESCRIPTORS_FAILED,
                    "counld not decode server data", e);
        }
        return tResult;
    }

    /**
     * Check if the Deliverable is intended for this user (or workshop) mapping
     * is done through workshop tags in the update descriptor. If no tag is
     * present, the Deliverable is applicable to all.
     *
     * @param aUpdate
     *            Deliverable update descriptor
     * @return true, if check workshop restriction
     */
    private boolean checkWorkshopRestriction(final UpdateDescriptorType aUpdate) {
        // An empty workshop list allows the update for everyone; otherwise the session's workshop
        // ID must equal one entry. With tags ["W1","W2"], session "W2" is allowed, while session
        // "W3" or a session without a workshop ID is denied.
        final List<String> tWorkshops = aUpdate.getWorkshops();
        boolean tAllowed;

        final SmartstartSession session = SessionManager.getInstance().getSession();
        final String workshopId = session.getWorkshopId();

        if (tWorkshops.size() > 0) {
            tAllowed = false;
            for (final String tWorkshopId : tWorkshops) {
                if (workshopId != null && workshopId.equals(tWorkshopId)) {
                    tAllowed = true;
                    break;
                }
            }
        } else {
            tAllowed = true;
        }
        return tAllowed;
    }

    /**
     * Gets the newest versions.
     *
     * @param ignoreApplicationType
     *            application kinds which are skipped
     * @return list of IDownloadUnit which the found newest versions
     * @throws SmartStartException
     *             the smart start exception
     */
    @Override
    public List<IDownloadUnit> getNewestVersions(List<ApplicationKindType> ignoreApplicationType)
            throws SmartStartException {

        // A locked workspace stops the whole lookup before any catalog is read.
        if (this.isWorkspaceLocked()) {
            return new ArrayList<IDownloadUnit>();
        }

        // Code for Requested Packages

        if (!this.isLocalMode()) {
            // Code for RequestNew Application
            if (isUpdateCatalogServiceEnabled()) {
                // When a catalog request URL is configured in remote mode, the license server path
                // is tried first. Only an exception from it falls back to the ordinary path below;
                // an empty list it returns is passed on as the result.
                try {
                    return getNewestVersionsFromService(ignoreApplicationType);
                } catch (final SmartStartException ex) {
                    SmartStartMain.writeProtocolEntry(ProtocolItem.createLogItem(ex.getMessage(), ""));
                    logger.warn(ex.getMessage());
                }
            }
        }

        // Ordinary way
        final List<IDownloadUnit> tResult = new ArrayList<IDownloadUnit>();

        UpdateCatalogType tCatalog;
        try {
            // A catalog read failure is written to the protocol and gives an empty result, not an
            // exception.
            tCatalog = readCatalog();
        } catch (final SmartStartException e) {
            SmartStartMain.writeProtocolEntry(ProtocolItem.createLogItem(e.getMessage(), ""));
            return tResult;
        }

        // Save the newest catalog locally
        FileUtils.writeCatalog(mDirectories.getDownloadDirectory(), tCatalog);

        // Refs whose latest version is already installed, or whose cached kind is ignored, are
        // dropped before any application descriptor is fetched.
        final List<ApplicationRefType> tApplicationRefs = filterApplicationsByInstalledVersions(
                tCatalog.getApplicationRef(), ignoreApplicationType);

        // The LinkedHashMap keeps catalog order and maps each fetched descriptor back to its path,
        // because the role filter returns descriptors, not refs. Descriptors that could not be
        // fetched are logged and left out.
        Map<ApplicationType, String> appTypePathMap = new LinkedHashMap<ApplicationType, String>();

        for (final ApplicationRefType tApplicationRef : tApplicationRefs) {
            if (tApplicationRef == null) {
                continue;
            }
            final ApplicationType tApplicationType = getApplication(tApplicationRef.getPath());
            if (tApplicationType != null) {
                appTypePathMap.put(tApplicationType, tApplicationRef.getPath());
            } else {
                logger.warn("Application information not retrieved: " + tApplicationRef.getPath());
            }
        }

        List<ApplicationType> applicationTypes = new ArrayList<ApplicationType>();
        applicationTypes.addAll(appTypePathMap.keySet());

        final UserRoleRestriction rst = new UserRoleRestriction();
        // The role filter is told whether server authentication is disabled and whether local mode
        // is active, and returns the subset of descriptors to search.
        applicationTypes = rst.filterApplications(applicationTypes, this.isServerAuthenticationDisabled(),
                this.isLocalMode());

        // The finder reads update descriptors and applies the workshop check through
        // updateDataCreator, which delegates back to this facade.
        final ApplicationNewVersionDownloadUnitFinder finder = new ApplicationNewVersionDownloadUnitFinder(
                updateDataCreator);

        for (final ApplicationType applicationType : applicationTypes) {
            if (applicationType == null) {
                continue;
            }

            final ApplicationKindType kind = applicationType.getKind();
            // A null kind is skipped as well as an ignored one; the kind is checked again here
            // because refs without a cached kind passed the earlier filter.
            if (kind == null || ignoreApplicationType.contains(kind)) {
                continue;
            }

            final String appPath = appTypePathMap.get(applicationType);
            try {
                tResult.addAll(finder.find(applicationType, appPath));
            } catch (final SmartStartException sme) {
                // In remote mode a finder failure aborts the whole lookup; in local mode it only
                // drops that application and the rest are still searched.
                if (!this.isLocalMode()) {
                    throw sme;
                }
            }
        }

        return tResult;
    }

    /**
     * Gets the newest versions from license server by request new application
     *
     * @param ignoreApplicationType
     *            application kinds which are skipped
     * @return the newest versions from service
     * @throws SmartStartException
     *             the smart start exception
     */
    private List<IDownloadUnit> getNewestVersionsFromService(List<ApplicationKindType> ignoreApplicationType)
            throws SmartStartException {

        final List<IDownloadUnit> result = new ArrayList<IDownloadUnit>();

        // Returns an empty list, not an error, when authentication is disabled or in local mode;
        // getNewestVersions returns that list as is.
        if (this.isServerAuthenticationDisabled() || this.isLocalMode()) {
            return result;
        }

        // Unlike the ordinary path, a catalog read failure here is thrown; getNewestVersions
        // catches it and falls back to update-catalog.xml.
        final UpdateCatalogType tCatalog = readCatalogFromService();

        // Save the newest catalog locally
        FileUtils.writeCatalog(mDirectories.getDownloadDirectory(), tCatalog);

        final List<ApplicationRefType> applicationRefs = filterApplicationsByInstalledVersions(
                tCatalog.getApplicationRef(), ignoreApplicationType);
        // Resolves each remaining ref to a descriptor from local storage or the server, keyed by
        // path. Optional applications are included only when the user confirms them, so an
        // unconfirmed optional ref has no entry and is skipped below.
        final Map<String, ApplicationType> appTypePathMap = parseApplicaionRef(applicationRefs);

        for (final ApplicationRefType applicationRef : applicationRefs) {

            final String appPath = applicationRef.getPath();
            final ApplicationType applicationType = appTypePathMap.get(appPath);
            if (applicationType == null) {
                continue;
            }
            final ApplicationKindType kind = applicationType.getKind();
            if (kind == null || ignoreApplicationType.contains(kind)) {
                continue;
            }

            // skip updates of other kinds which were already downloaded
            final LatestUpdateRefType latestUpdateRefType = applicationRef.getLatestVersion();
            if (latestUpdateRefType == null) {
                continue;
            }
            // Kinds other than BY_REQUEST and BY_REQUEST_FILES are skipped once the storage layer
            // records their latest update as downloaded; by-request kinds are offered on every
            // call.
            if ((kind != ApplicationKindType.BY_REQUEST
                    && kind != ApplicationKindType.BY_REQUEST_FILES)
                    && StorageLayer.getInstance().wasApplicationUpdateDownloaded(applicationRef.getOid(),
                            latestUpdateRefType.getOid())) {
                continue;
            }

            // The descriptor is fetched from the server again, so the download units and the
            // protocol entry use the server's copy rather than the stored one.
            final ApplicationType newApplicationType = getApplication(appPath);

            final List<IDownloadUnit> parseLatestUpdateRef = parseLatestUpdateRef(newApplicationType, appPath,
                    latestUpdateRefType);

            // The size written to the protocol is the sum over the latest and dependent units, for
            // example units of 100 and 250 bytes give "350".
            long totalBytes = 0;
            for (IDownloadUnit p : parseLatestUpdateRef) {
                totalBytes += p.getTotalBytes();
            }

            result.addAll(parseLatestUpdateRef);

            // log the download action on user interface
            Calendar c = Calendar.getInstance();
            // The time entry has the form "(millis,calendar text)" using the Calendar's toString,
            // and the application entry "(applicationOid,updateOid)" with the catalog's latest
            // update OID.
            String time = new StringBuilder("(").append(c.getTimeInMillis()).append(",").append(c).append(")")
                    .toString();
            String application = new StringBuilder("(").append(newApplicationType.getOid()).append(",")
                    .append(latestUpdateRefType.getOid()).append(")").toString();
            SessionManager.getInstance().getSession().logByRequestUserAction(time, application);

            // write the by-request action to the protocol
            HashMap<String, String> byRequestMap = new HashMap<String, String>();
            // Name, ID and version come from the fetched descriptor's own latest version, which
            // can differ from the catalog's latest update OID logged in the user action above.
            byRequestMap.put("name", newApplicationType.getDisplayName());
            byRequestMap.put("id", newApplicationType.getLatestVersion().getOid());
            byRequestMap.put("applicationid", newApplicationType.getOid());
            byRequestMap.put("size", Long.toString(totalBytes));
            byRequestMap.put("version", newApplicationType.getLatestVersion().getVersion());
            SmartStartMain.writeProtocolEntry(ProtocolItem.createByRquestAction(
                    "BY_REQUEST User Action: " + byRequestMap.toString(), byRequestMap));
        }
        return result;
    }

    /**
     * Parses the applicaion ref.
     *
     * @param applicationRefs
     *            the application refs
     * @return the map
     * @throws SmartStartException
     *             the smart start exception
     */
    private Map<String, ApplicationType> parseApplicaionRef(List<ApplicationRefType> applicationRefs)
            throws SmartStartException {
        // Non-optional refs go straight into the path-keyed result in catalog order; optional ones
        // are collected by descriptor and added after them only if the user confirms them through
        // UserRoleRestriction after init().
        LinkedHashMap<String, ApplicationType> appTypePathMap = new LinkedHashMap<String, ApplicationType>();
        LinkedHashMap<ApplicationType, String> optionalAppTypePathMap = new LinkedHashMap<ApplicationType, String>();
        for (final ApplicationRefType tApplicationRef : applicationRefs) {

            final ApplicationType tApplicationType = getLocalApplication(tApplicationRef);
            final String appPath = tApplicationRef.getPath();
            if (Boolean.TRUE.equals(tApplicationRef.isOptional())) {
                optionalAppTypePathMap.put(tApplicationType, appPath);
            } else {
                appTypePathMap.put(appPath, tApplicationType);
            }
        }
        final UserRoleRestriction rst = new UserRoleRestriction();
        rst.init();
        LinkedHashSet<ApplicationType> userConfirmedAppSet = rst.filterByUserConfirm(optionalAppTypePathMap.keySet());
        for (ApplicationType userConfirmedApp : userConfirmedAppSet) {
            appTypePathMap.put(optionalAppTypePathMap.get(userConfirmedApp), userConfirmedApp);
        }
        return appTypePathMap;
    }

    /**
     * Parses the latest update ref.
     *
     * @param applicationType
     *            the application type
     * @param appPath
     *            the app path
     * @param latestUpdateRefType
     *            the latest update ref type
     * @return the list
     * @throws SmartStartException
     *             the smart start exception
     */
    private List<IDownloadUnit> parseLatestUpdateRef(final ApplicationType applicationType, final String appPath,
            final LatestUpdateRefType latestUpdateRefType) throws SmartStartException {
        final List<IDownloadUnit> updateList = new ArrayList<IDownloadUnit>();

        // Get Latest Update
        final UpdateData latestVersionUpdate = updateDataCreator.getUpdate(appPath, latestUpdateRefType.getPath());
        // Paths join the update root, application path and update path. A latest or dependent
        // update that returns null (HTTP 404) is left out, and every unit is marked as coming from
        // the server.
        final String latestVersionUpdatePath = updateDataCreator.getUpdateRootUri() + appPath + "/"
                + latestUpdateRefType.getPath();
        if (latestVersionUpdate != null) {
            updateList.add(new DSDownloadUnit(applicationType, latestVersionUpdatePath,
                    latestVersionUpdate.getDescriptor(), true));
        }

        // Get Dependent Update
        final List<DependentUpdateRefType> dependentVersionList = latestUpdateRefType.getDependentVersion();
        for (final DependentUpdateRefType dependentUpdateRefType : dependentVersionList) {
            final UpdateData dependentUpdate = updateDataCreator.getUpdate(appPath, dependentUpdateRefType.getPath());
            if (dependentUpdate == null) {
                continue;
            }
            final String dependentUpdatePath = updateDataCreator.getUpdateRootUri() + appPath + "/"
                    + dependentUpdateRefType.getPath();
            updateList.add(new DSDownloadUnit(applicationType, dependentUpdatePath, dependentUpdate.getDescriptor(),
                    true));
        }

        // Orders the latest and dependent units by VersionStringHelper's comparison of their
        // version strings instead of catalog order; Collections.sort is stable, so equal versions
        // keep their insertion order.
        Collections.sort(updateList, new Comparator<IDownloadUnit>() {

            @Override
            public int compare(IDownloadUnit o1, IDownloadUnit o2) {

                return VersionStringHelper.compareVersions(o1.getVersionNumber(), o2.getVersionNumber());
            }
        });
        return updateList;
    }

    /**
     * Filter applications by installed versions.
     *
     * @param applicationRefs
     *            the application refs
     * @param ignoreApplicationType
     *            the ignore application type
     * @return the list
     * @throws SmartStartException
     *             the smart start exception
     */
    private List<ApplicationRefType> filterApplicationsByInstalledVersions(List<ApplicationRefType> applicationRefs,
            List<ApplicationKindType> ignoreApplicationType) throws SmartStartException {
        // Collects the OIDs of installed update descriptors, counting only those whose application
        // kind can be read from the download directory; an installed update of an application with
        // no cached descriptor is treated as not installed.
        List<String> installedOids = new ArrayList<String>();
        final List<UpdateDescriptorType> installedVersions = FileUtils
                .readInstalledVersions(mDirectories.getInstallationDirectory());
        for (UpdateDescriptorType updateDescriptor : installedVersions) {
            ApplicationKindType appKind = ApplicationDescriptionHelper
                    .getApplicationType(mDirectories.getDownloadDirectory(), updateDescriptor.getApplicationOid());
            if (appKind == null) {
                continue;
            }
            installedOids.add(updateDescriptor.getOid());
        }
        List<ApplicationRefType> filteredApplicationRefTypes = new ArrayList<ApplicationRefType>();
        for (ApplicationRefType applicationRefType : applicationRefs) {
            ApplicationKindType appKind = ApplicationDescriptionHelper
                    .getApplicationType(mDirectories.getDownloadDirectory(), applicationRefType.getOid());
            // A ref is dropped when its cached kind is ignored or its latest version OID is
            // installed. With installed {"u7"}, a ref whose latest is "u7" is dropped, "u8" is
            // kept, and a ref without a latest version or with an empty OID is always kept. Refs
            // with no cached kind pass the kind test.
            if (appKind != null && ignoreApplicationType.contains(appKind)) {
                continue;
            }
            final LatestUpdateRefType latestVersion = applicationRefType.getLatestVersion();
            if (latestVersion == null || StringUtils.isEmpty(latestVersion.getOid())) {
                filteredApplicationRefTypes.add(applicationRefType);
            } else if (!installedOids.contains(latestVersion.getOid())) {
                filteredApplicationRefTypes.add(applicationRefType);
            }

        }
        return filteredApplicationRefTypes;
    }

    @Override
    public ProdisRTSupportService getProdisRTSupportService() throws SmartStartException {
        // A new support service is built on each call, sharing the master access.
        return new DSSupportService(this, mMasterFileAccess);
    }

    /**
     * Returns the master file access.
     *
     * @return the master file access
     */
    protected IFileAccess getSslAccess() {
        // All primary server reads go through this access: SSLAccess in remote mode, LocalAccess
        // in local mode.
        return mMasterFileAccess;
    }

    /**
     * Gets the cloud access.
     *
     * @return the cloud access
     */
    protected IFileAccess getCloudAccess() {
        // Null in local mode or when no cloud properties resource exists; readCatalogFromCloud
        // checks for that before using it.
        return mCloudFileAccess;
    }

    @Override
    public Lease getNewestValidLease() {
        // No lease is ever available from this facade.
        return null;
    }

    @Override
    public long getExpirationDate(final Lease aLease) {
        // A fixed value is returned whatever lease is passed in.
        return 1L;
    }

    @Override
    public String getUpdateRootUri() {
        return updateRootUri;
    }

    @Override
    public FeedbackService getFeedbackService() {
        return mFeedbackService;
    }

    @Override
    public HttpFeedbackService getHttpFeedbackService() {
        return httpFeedbackService;
    }

    @Override
    public MessageService getMessageService() {
        return mMessageService;
    }

    @Override
    public String getServerLabel() {
        return mServerBottomLabel;
    }

    @Override
    public boolean canFetchData() {
        // Only a positive result is cached: a failed test is repeated on the next call, while a
        // success stays until cleanCache. Local and offline mode return false without testing, but
        // a true cached earlier is still returned after offline mode is switched on.
        if (canFetchData == false) {
            if (this.isLocalMode() || isOfflineModeEnabled) {
                return false;
            }
            // checked lazily, not in the constructor
            canFetchData = testFetchData();
        }
        return this.canFetchData;
    }

    /**
     * Test fetch data.
     *
     * @return true, if successful
     */
    private boolean testFetchData() {
        try {
            logger.debug("checking connecting to remote server servlets");
            // The server counts as usable only if its servlets respond and update-catalog.xml
            // downloads with a non-empty body; any access exception means false.
            if (!getSslAccess().checkServletsAvailable()) {
                logger.debug("servlets not reachable!");
                return false;
            }

            logger.debug("Get catalog file from " + getServerLabel());
            final byte[] tFile = ((getSslAccess())).getFile(updateRootUri + "update-catalog.xml",
                    false, -1);
            if (tFile == null || tFile.length <= 0) {
                return false;
            }
        } catch (final SSLAccessException e) {
            return false;
        }
        return true;
    }

    @Override
    public boolean isServerAuthenticationDisabled() {
        return bServerAuthenticationDisabled;
    }

    @Override
    public List<IDownloadUnit> getNewApplications(ApplicationInstallStatusHandler installStatusHandler,
            ApplicationKindType kind) throws SmartStartException {
        List<IDownloadUnit> newRequestApplications = new ArrayList<IDownloadUnit>();
        // The handler is asked for the given kind with 0 as second argument; the values are
        // returned in the map's iteration order and the keys are dropped.
        Map<String, IDownloadUnit> result = installStatusHandler.getApplicationInstallStatus(kind, 0);
        for (Map.Entry<String, IDownloadUnit> e : result.entrySet()) {
            newRequestApplications.add(e.getValue());
        }
        return newRequestApplications;
    }

    /**
     * Checks if is local mode.
     *
     * @return true, if is local mode
     */
    public boolean isLocalMode() {
        // Source selection 2 means local mode. It is read from the preferences on every call,
        // while the file accesses chosen in the constructor stay as they were.
        if (preferences.getSourceSelection() == 2) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public boolean isRemoteServerConnected() {
        // Returns the value stored by the last checkRemoteServerConnection call; false until that
        // method has run.
        return isRemoteServerConnected;
    }

    @Override
    public void checkRemoteServerConnection() {
        logger.debug("checking connecting to remote server");
        // Probes the update root through the master access and stores the result read by
        // isRemoteServerConnected and getFeedInputStream.
        isRemoteServerConnected = (getSslAccess()).isRemoteServerConnected(updateRootUri);
        logger.debug("isRemoteServerConnected is " + isRemoteServerConnected);
    }

    @Override
    public boolean isUpdateExpired() throws SmartStartException {
        // Compares a freshly read catalog with update-catalog.xml in the download directory. The
        // update counts as expired only when the new catalog's date is earlier than the old one's,
        // or when the new catalog has no date but the old one has. Both dates missing, or either
        // catalog missing, gives false.
        boolean isUpdateExpired = true;
        UpdateCatalogType newCatalog = getCatalog();
        UpdateCatalogType oldCatalog = null;
        File oldCatalogFile = new File(mDirectories.getDownloadDirectory(), "update-catalog.xml");
        if (oldCatalogFile.exists()) {
            try {
                oldCatalog = FileUtils.readCatalog(oldCatalogFile);
            } catch (SmartStartException sm) {
                // An unreadable local catalog is deleted before the exception is rethrown, so the
                // next call finds no old catalog and returns false.
                logger.warn("Old catalog could not be parsed. The catalog file will be deleted.");
                SmartStartMain.writeProtocolEntry(ProtocolItem.createLogItem(sm.getMessage(), ""));
                org.apache.commons.io.FileUtils.deleteQuietly(oldCatalogFile);
                throw sm;
            }
        }

        if (newCatalog != null && oldCatalog != null) {
            XMLGregorianCalendar newDate = newCatalog.getDate();
            XMLGregorianCalendar oldDate = oldCatalog.getDate();
            if (newDate == null || oldDate == null) {
                isUpdateExpired = oldDate != null;
            } else {
                logger.debug("New Date :" + newDate.toXMLFormat());
                logger.debug("Old Date :" + oldDate.toXMLFormat());
                // XMLGregorianCalendar.compare can also return EQUAL, GREATER or INDETERMINATE;
                // only LESSER counts as expired.
                final int relationship = newDate.compare(oldDate);
                isUpdateExpired = relationship == DatatypeConstants.LESSER;
            }

        } else {
            isUpdateExpired = false;
        }
        logger.debug("Is Update Expired: " + isUpdateExpired);
        return isUpdateExpired;
    }

    @Override
    public UpdateCatalogWrapper getUpdateCatalogWrapper() throws SmartStartException {
        // The public accessor uses the cached wrapper; only the private refresh path used by
        // getCatalog bypasses it.
        return getUpdateCatalogWrapper(true);
    }

    /**
     * Gets the update catalog wrapper.
     *
     * @param useCache
     *            the use cache
     * @return the update catalog wrapper
     * @throws SmartStartException
     *             the smart start exception
     */
    private UpdateCatalogWrapper getUpdateCatalogWrapper(boolean useCache) throws SmartStartException {
        // The wrapper is rebuilt when none is cached or when the caller forces a refresh, and the
        // new one replaces the cache in both cases.
        if (updateCatalogWrapper == null || !useCache) {
            updateCatalogWrapper = createUpdateCatalogWrapper();
        }
        return updateCatalogWrapper;
    }

    /**
     * Creates the update catalog wrapper.
     *
     * @return the update catalog wrapper
     * @throws SmartStartException
     *             the smart start exception
     */
    private UpdateCatalogWrapper createUpdateCatalogWrapper() throws SmartStartException {
        UpdateCatalogWrapper catalogWrapper = null;
        UpdateCatalogType catalog = null;
        // Same order as getNewestVersions: the license server service first when configured in
        // remote mode, then readCatalog, whose failures are thrown to the caller.
        if (!this.isLocalMode()) {
            if (isUpdateCatalogServiceEnabled()) {
                try {
                    catalog = readCatalogFromService();
                } catch (SmartStartException sse) {
                    SmartStartMain.writeProtocolEntry(ProtocolItem.createLogItem(sse.getMessage(), ""));
                    logger.warn(sse.getMessage());

                }
            }
        }
        if (catalog == null) {
            catalog = readCatalog();
        }

        if (catalog != null) {
            catalogWrapper = new UpdateCatalogWrapper(catalog);
        }
        return catalogWrapper;
    }

    @Override
    public void cleanCache() {
        // Resets both lazy values, so the next canFetchData call retests the server and the next
        // getUpdateCatalogWrapper call rereads the catalog.
        canFetchData = false;
        updateCatalogWrapper = null;
    }

    @Override
    public InputStream getFeedInputStream(String languageCode) {
        // Without a known server connection only local mode continues and remote mode returns
        // null; the flag is the one set by checkRemoteServerConnection.
        if (!isRemoteServerConnected()) {
            if (!this.isLocalMode()) {
                return null;
            }
        }
        InputStream in = null;
        String rssUrl = DistributionServerProperties.getInstance().getProperty(DistributionServerProperties.FEED_URL);
        // A feed URL starting with "/" is served by the master access: in remote mode the update
        // URI is prefixed, and the language-specific variant from UrlHelper is tried before the
        // plain URL. Any other value is opened directly as an absolute URL.
        if (rssUrl.startsWith("/")) {
            if (!this.isLocalMode()) {
                rssUrl = sslAccessConfig.getUpdateUri() + rssUrl;
            }
            try {
                in = getSslAccess().getFileAsStream(UrlHelper.getLanguageRssUrl(rssUrl, languageCode), true);
            } catch (SSLAccessException e) {
                in = null;
            }
            if (in == null) {
                try {
                    in = getSslAccess().getFileAsStream(rssUrl, true);
                } catch (SSLAccessException e) {
                    in = null;
                }
            }
        } else {

            // Absolute feed URLs bypass the file accesses; an I/O failure gives null like the
            // other failure paths.
            try {
                in = new URL(rssUrl).openStream();
            } catch (IOException e) {
                return null;
            }
        }

        return in;
    }

    @Override
    public String downloadFeedImage(String url) {
        // The returned path always points at the local image file, built as "file:/" + feed image
        // directory + "/" + file name with backslashes turned into slashes: directory C:\feeds\img
        // and image a.png give "file:/C:/feeds/img/a.png". It is returned even when the download
        // fails.
        String normalizedUrl = UrlHelper.normalizeUrlString(url);
        String imageName = UrlHelper.getFileName(normalizedUrl);

        String localRelativePath = LOCAL_URL_PROTOCOL + mDirectories.getRssFeedImgDirectory().getPath() + "/"
                + imageName;
        localRelativePath = StringUtils.replace(localRelativePath, "\\", "/");
        // mkdirs also returns false when the directory already exists, so this debug line does not
        // by itself mean an error.
        boolean created = mDirectories.getRssFeedImgDirectory().mkdirs();
        if (!created) {
            logger.debug("Dir: " + mDirectories.getRssFeedImgDirectory().getAbsolutePath() + " could not be created!");
        }
        File tmpFile = new File(mDirectories.getRssFeedImgDirectory(), imageName + ".tmp");
        File imgFile = new File(mDirectories.getRssFeedImgDirectory(), imageName);
        // An existing image is reused without any download; a leftover .tmp file from an earlier
        // attempt is removed before a new one is written.
        if (imgFile.exists()) {
            return localRelativePath;
        }
        if (tmpFile.exists()) {
            org.apache.commons.io.FileUtils.deleteQuietly(tmpFile);
        }
        String host = DistributionServerProperties.getInstance().getProperty(DistributionServerProperties.HOST_NAME);

        InputStream in = null;
        try {
            // URLs naming neither the configured host nor the file protocol are fetched directly;
            // the others are mapped to a path on the master access. For a file URL the part from
            // "/img" gets "/rss" in front, so "file:/C:/feeds/img/a.png" becomes "/rss/img/a.png";
            // for a host URL the part from "/rss" is kept. In remote mode the update URI is
            // prepended.
            if (normalizedUrl.indexOf(host) < 0 && normalizedUrl.indexOf(LOCAL_URL_PROTOCOL) < 0) {
                try {
                    in = new URL(normalizedUrl).openStream();
                } catch (IOException e) {
                    // stream stays null
                }
            } else {
                String relativeUrl = normalizedUrl.substring(normalizedUrl.indexOf(host) + host.length());
                if (normalizedUrl.indexOf(LOCAL_URL_PROTOCOL) >= 0) {
                    relativeUrl = "/rss" + normalizedUrl.substring(normalizedUrl.toLowerCase().indexOf("/img"));
                } else {
                    relativeUrl = normalizedUrl.substring(normalizedUrl.toLowerCase().indexOf("/rss"));
                }
                if (!this.isLocalMode()) {
                    relativeUrl = sslAccessConfig.getUpdateUri() + relativeUrl;
                }
                in = getSslAccess().getFileAsStream(relativeUrl, true);

            }
            if (in == null) {
                return localRelativePath;
            }
            // The image is written to the .tmp file and moved to its final name only after the
            // copy completes, so a failed copy leaves no partial image under the real name; the
            // finally block removes any remaining .tmp file.
            org.apache.commons.io.FileUtils.copyInputStreamToFile(in, tmpFile);
            if (tmpFile.exists()) {
                org.apache.commons.io.FileUtils.moveFile(tmpFile, imgFile);
            }
        } catch (SSLAccessException e) {
            logger.error(e.getMessage() + " " + url, e);
            return localRelativePath;
        } catch (IOException e) {
            logger.error(e.getMessage() + " " + url, e);
            return localRelativePath;
        } finally {
            if (tmpFile.exists()) {
                org.apache.commons.io.FileUtils.deleteQuietly(tmpFile);
            }
            IOUtils.closeQuietly(in);
        }

        return localRelativePath;
    }

    @Override
    public boolean downloadLauncherSetup(String destDirPath) {
        // The setup URL from LauncherProperties is normalised and fetched through the master
        // access; the file name is taken from the URL.
        String url = UrlHelper.normalizeUrlString(LauncherProperties.getInstance().getSetupDownloadUrl());
        logger.debug("Download Launcher Setup from :" + url);
        File destDir = new File(destDirPath);
        String setupName = UrlHelper.getFileName(url);
        String setupTmpName = setupName + ".tmp";
        File tmpFile = new File(destDir, setupTmpName);
        logger.debug("Download Launcher to temporal file: " + tmpFile.getAbsolutePath());
        // Same temp-file pattern as downloadFeedImage: download to name.tmp, move it to name in
        // the destination directory, and delete any leftover .tmp in finally. Returns false when
        // nothing is received or an access or I/O error occurs.
        if (tmpFile.exists()) {
            org.apache.commons.io.FileUtils.deleteQuietly(tmpFile);
        }
        InputStream in = null;

        try {
            in = getSslAccess().getFileAsStream(url, true);
            if (in == null) {
                logger.debug("Download not successful!");
                return false;
            }
            logger.debug("Download successful!");

            org.apache.commons.io.FileUtils.copyInputStreamToFile(in, tmpFile);
            logger.debug("Copy to  destination");
            if (tmpFile.exists()) {
                File dstFile = new File(destDir, setupName);
                logger.debug("Destination: " + dstFile.getAbsolutePath());
                org.apache.commons.io.FileUtils.moveFile(tmpFile, dstFile);
            }
        } catch (SSLAccessException e) {
            logger.error(e.getMessage() + " " + url, e);
            return false;
        } catch (IOException e) {
            logger.error(e.getMessage() + " " + url, e);
            return false;
        } finally {
            if (tmpFile.exists()) {
                org.apache.commons.io.FileUtils.deleteQuietly(tmpFile);
            }
            IOUtils.closeQuietly(in);
        }
        return true;

    }

    @Override
    public void downloadPropertiesFiles() {
        String[] remoteProperties = DistributionServerProperties.getInstance()
                .getPropertyArray(DistributionServerProperties.REMOTE_PROPERTIES_KEYNAME);
        // No configured remote property names means there is nothing to download.
        if (remoteProperties == null || remoteProperties.length <= 0) {
            return;
        }
        String commonUri = sslAccessConfig.getCommonUri();
        // The common URI is normalised to end in a slash: empty becomes "/", and "common" becomes
        // "common/", so a file named x.properties is requested as "common/x.properties".
        if (StringUtils.isEmpty(commonUri)) {
            commonUri = "/";
        } else {
            if (!commonUri.endsWith("/")) {
                commonUri += "/";
            }
        }
        FileOutputStream out = null;
        File sessionDir = SmartStartDirectories.getSessionDir();
        File dstFile = null;
        byte[] tFile = null;

        for (String file : remoteProperties) {
            dstFile = new File(sessionDir, file);
            // Each file is requested with the local copy's timestamp as modification date, or 0
            // when there is no copy; an empty or missing body leaves the existing session file
            // untouched.
            long modifiedSince = 0;
            if (dstFile.exists()) {
                modifiedSince = dstFile.lastModified();
            }
            try {
                tFile = ((getSslAccess())).getFile(commonUri + file, true, modifiedSince);
                if (tFile == null || tFile.length <= 0) {
                    continue;
                }
                // The downloaded bytes are stored encrypted in the session directory under the
                // same name. Errors are logged per file and the loop continues with the next name;
                // the stream is closed in finally on every pass.
                out = new FileOutputStream(dstFile);
                CryptoUtil.encrypt(tFile, out, "<PROPERTIES_KEY>");
            } catch (SSLAccessException e) {
                logger.debug("Download of properties file not possible: " + file);
            } catch (IOException e) {
                logger.warn("Download of properties could not be written: " + file);
            } catch (InvalidKeyException e) {
                logger.warn("Invalid Key Exception: " + file);
            } finally {
                IOUtils.closeQuietly(out);
            }
        }
    }

    /**
     * Checks whether an update catalog request URL is configured.
     */
    private boolean isUpdateCatalogServiceEnabled() {
        // The service path is enabled by nothing more than a non-empty catalog request URL in the
        // SSL configuration.
        return StringUtils.isNotEmpty(sslAccessConfig.getUpdateCatalogRequestURL());
    }

    /**
     * Get UserData from license server.
     *
     * @return the user info from service
     * @throws SmartStartException
     *             the smart start exception
     */
    @Override
    public UserData getUserInfoFromService() throws SmartStartException {

        logger.info("Read user info from the service.");

        InputStream encryptedXmlIs = null;

        SmartstartSession session = SessionManager.getInstance().getSession();
        String sessionid = session.getSessionId();

        // The session ID is required because it is passed to DESCipherUtil to decrypt the server's
        // answer.
        if (StringUtils.isBlank(sessionid)) {
            throw new SmartStartException(SmartStartErrorCodes.GET_USERDATA_FAILED, "Session ID is empty!");
        }

        ByteArrayOutputStream decryptedXmlBos = null;
        try {

            final LicenseComponentProvider licenseComponentProvider = new LicenseComponentProvider();
            // The request carries only the hardware key; a missing response or an empty decrypted
            // result gives null.
            final String requestText = licenseComponentProvider.getHardwareKeyCalculator().getHardwareKey();
            encryptedXmlIs = this.licenseServerAccess.getUserInfoFromServer(new StringBody(requestText));

            if (encryptedXmlIs == null) {
                return null;
            }

            decryptedXmlBos = new ByteArrayOutputStream();
            DESCipherUtil.decrypt(sessionid, encryptedXmlIs, decryptedXmlBos);

            if (decryptedXmlBos.size() == 0) {
                return null;
            }

            // convert to UserData
            final de.daldeto.pshare.fs.schema.util.XmlHelper helper = new de.daldeto.pshare.fs.schema.util.XmlHelper();
            // The decrypted XML is parsed into UserData with an XML signature check. A result
            // carrying an invalid-result entry is returned as is for the caller to handle;
            // otherwise the session data's user name must equal the logged-in user's, and a blank
            // or different name gives null.
            UserData userData = (UserData) helper.createObjectFromByteArrayWithXmlSignatureCheck(UserData.class,
                    decryptedXmlBos.toByteArray());

            // an invalid result is passed on to the caller
            if (userData.getInvalidResult() != null) {
                return userData;
            }

            // check username
            String username = null;
            SessionData sessionData = userData.getSessionData();
            if (sessionData != null) {
                username = sessionData.getUserName();
            }

            if (StringUtils.isBlank(username)) {
                logger.error("The username of UserData from server is blank");
                return null;
            }

            if (username.equals(session.getUsername())) {
                return userData;
            } else {
                logger.error("The username [" + session.getUsername()
                        + "] of local session does not match the one [" + username + "] from server ");
            }

        } catch (IOException e) {
            // I/O, JAXB and security failures are all reported as GET_USERDATA_FAILED.
            throw new SmartStartException(SmartStartErrorCodes.GET_USERDATA_FAILED, e.getMessage(), e);
        } catch (JAXBException e) {
            throw new SmartStartException(SmartStartErrorCodes.GET_USERDATA_FAILED, e.getMessage(), e);
        } catch (GeneralSecurityException e) {
            throw new SmartStartException(SmartStartErrorCodes.GET_USERDATA_FAILED, e.getMessage(), e);
        } finally {
            IOUtils.closeQuietly(encryptedXmlIs);
        }

        return null;
    }

    @Override
    public UserData submitUserInfoByService(UserData userData) throws SmartStartException {

        logger.debug("Submit user data to service.");

        InputStream in = null;
        try {
            // Serialises the data with an XML signature, encrypts it with the session ID through
            // DESCipherUtil, and sends it with the hardware key. The response stream is closed
            // unread and the argument is returned unchanged, so success means only that no
            // exception was thrown.
            final LicenseComponentProvider licenseComponentProvider = new LicenseComponentProvider();
            final String hardwareKey = licenseComponentProvider.getHardwareKeyCalculator().getHardwareKey();

            // convert user data to byte array
            final de.daldeto.pshare.fs.schema.util.XmlHelper helper = new de.daldeto.pshare.fs.schema.util.XmlHelper();
            final byte[] xmlByteArray = helper.toByteArrayWithXmlSignature(userData);

            final ByteArrayInputStream xmlBis = new ByteArrayInputStream(xmlByteArray);
            final String sessionid = SessionManager.getInstance().getSession().getSessionId();

            final ByteArrayOutputStream xmlBos = new ByteArrayOutputStream();
            DESCipherUtil.encrypt(sessionid, xmlBis, xmlBos);

            // send to server
            in = this.licenseServerAccess.submitUserInfoToServer(new StringBody(hardwareKey), xmlBos.toByteArray());
            return userData;

        } catch (IOException e) {
            throw new SmartStartException(SmartStartErrorCodes.SUBMIT_USERDATA_FAILED, e.getMessage(), e);
        } catch (JAXBException e) {
            throw new SmartStartException(SmartStartErrorCodes.SUBMIT_USERDATA_FAILED, e.getMessage(), e);
        } catch (GeneralSecurityException e) {
            throw new SmartStartException(SmartStartErrorCodes.SUBMIT_USERDATA_FAILED, e.getMessage(), e);
        } catch (XmlSignatureException e) {
            throw new SmartStartException(SmartStartErrorCodes.SUBMIT_USERDATA_FAILED, e.getMessage(), e);
        } finally {
            IOUtils.closeQuietly(in);
        }
    }

    @Override
    public void changeUserPasswordByService(String userName, String oldPassword, String newPassword)
            throws SmartStartException {

        // The response stream is closed without being read.
        InputStream in = null;
        try {
            in = this.licenseServerAccess.editUserPassword(userName, oldPassword, newPassword);
        } finally {
            IOUtils.closeQuietly(in);
        }
    }

    @Override
    public void setOfflineMode(boolean offlineMode) {
        // Read only by canFetchData, and only while no successful fetch test is cached.
        this.isOfflineModeEnabled = offlineMode;
    }

}
