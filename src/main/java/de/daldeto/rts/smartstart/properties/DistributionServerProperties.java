/*
 * Names the setting keys shared by every server description and supplies the singleton for the
 * distribution server itself. Subclasses pass their own resource to the protected constructor and
 * so read the same keys from another file. Values come through the inherited getters, trimmed, and
 * unset keys give null, -1, false or an empty array depending on the getter.
 */
package de.daldeto.rts.smartstart.properties;

import de.daldeto.rts.smartstart.dsupload.IServerFacade;

/**
 * Settings of the distribution server, from /distribution_server.properties. The key names of the
 * connection are the ones the launcher uses for its server too; the cloud, CDN and mirror servers
 * are described with the same keys in their own files.
 */
public class DistributionServerProperties extends ResourceProperties {

    public static final String HOST_NAME = "host.name";
    public static final String HOST_PORT = "host.port";
    public static final String HOST_ALIAS = "host.alias";
    public static final String HOST_PATH = "host.path";
    public static final String AUTH_STORE = "auth.store";
    public static final String AUTH_PASSWORD = "auth.pwd";
    /**
     * Flags meant for getBooleanProperty, which gives false for an unset key or for any text other
     * than true in any letter case.
     */
    public static final String AUTHENTICATION_DISABLED = "authentication_disabled";
    public static final String CLIENT_CERTIFICATE_AUTHENTICATION_DISABLED = "client_certificate_authentication_disabled";
    public static final String IGNORE_TRUST_CERTIFICATE_CHECK_EXCEPTION = "ignore_trust_certificate_check_exception";
    public static final String HOSTNAME_VERIFIER = "host.name.verifier";
    /**
     * A comma-separated list for getPropertyArray. LicenseServerAccess passes the resulting array
     * to HttpClientCreator when it builds its client.
     */
    public static final String ENABLED_SSL_PROTOCOLS = "enabled_ssl_protocols";
    public static final String COOKIE_POLICY = "cookie.policy";
    /**
     * Numbers like this timeout read through getIntProperty come back as -1 when unset or not an
     * integer. Callers must treat -1 as missing.
     */
    public static final String DISTRIBUTION_SERVER_TIMEOUT = "distribution.server.timeout";
    public static final String COMMON_PATH = "common.path";
    public static final String WEBDAV_REALM = "webdav.realm";
    public static final String WEBDAV_ROOT = "webdav.root";
    public static final String WEBDAV_USER = "webdav.user";
    public static final String WEBDAV_USERPASSWORD = "webdav.userpwd";
    public static final String WEBDAV_UPLOAD_USERNAME = "webdav.upload.username";
    public static final String WEBDAV_UPLOAD_PASSWORD = "webdav.upload.password";
    public static final String FEED_URL = "feed.url";
    public static final String REMOTE_PROPERTIES_KEYNAME = "remote.properties";
    /**
     * Request URLs of the server's services. LicenseServerAccess sends nothing and returns null
     * for any servlet URL its config reports as empty.
     */
    public static final String LICENSE_REQUEST_URL = "license.request.url";
    public static final String UPDATE_CATALOG_REQUEST_URL = "update.catalog.request.url";
    public static final String GET_USER_INFO_REQUEST_URL = "get.user.info.request.url";
    public static final String EDIT_USER_INFO_REQUEST_URL = "edit.user.info.request.url";
    public static final String EDIT_USER_PASSWORD_REQUEST_URL = "edit.user.password.request.url";
    public static final String RESETCODE_REQUEST_URL = "resetcode.request.url";
    public static final String RESETCODE_REQUEST_TIMEOUT = "resetcode.request.timeout";
    public static final String VINBOM_FETCH_REQUEST_URL = "vinbom.fetch.request.url";
    public static final String VINBOM_UPDATE_REQUEST_URL = "vinbom.update.request.url";
    public static final String FORWARD_FETCH_REQUEST_URL = "forward.fetch.request.url";
    public static final String FORWARD_UPDATE_REQUEST_URL = "forward.update.request.url";
    /**
     * Read through getPropertyArray, a value such as "a, b,,c" yields a, b and c, with the blank
     * entry dropped and the rest trimmed.
     */
    public static final String FORWARD_FETCH_REQUEST_HEADERS = "forward.fetch.request.headers";
    public static final String FORWARD_FETCH_REQUEST_PARAMETERS = "forward.fetch.request.parameters";
    public static final String FORWARD_UPDATE_REQUEST_HEADERS = "forward.update.request.headers";
    public static final String FORWARD_UPDATE_REQUEST_PARAMETERS = "forward.update.request.parameters";
    public static final String FORWARD_SOAPACTION_FETCH_VEHICLEINFO = "forward.soapaction.fetch.vehicleinfo";
    public static final String FORWARD_SOAPACTION_FETCH_FLASHINFO = "forward.soapaction.fetch.flashinfo";
    public static final String FORWARD_SOAPACTION_UPDATE_FLASHINFO = "forward.soapaction.update.flashinfo";
    public static final String FORWARD_FOTA_REQUEST_URL = "forward.fota.request.url";
    public static final String FORWARD_ECUREPLACE_REQUEST_URL = "forward.ecureplace.request.url";
    public static final String FORWARD_CERTIFICATE_REQUEST_URL = "forward.certificate.request.url";
    public static final String FORWARD_REQUEST_TIMEOUT = "forward.request.timeout";

    /**
     * Created while the class initialises, so the resource is read exactly once, before the first
     * getInstance returns. Subclasses keep their own instances.
     */
    private static final DistributionServerProperties INSTANCE = new DistributionServerProperties(IServerFacade.DISTRIBUTION_SERVER_PROPERTIES);

    /**
     * Protected so that the cloud, CDN and mirror settings can reuse the key names with their own
     * resource.
     */
    protected DistributionServerProperties(final String aResource) {
        super(aResource);
    }

    public static DistributionServerProperties getInstance() {
        return INSTANCE;
    }
}
