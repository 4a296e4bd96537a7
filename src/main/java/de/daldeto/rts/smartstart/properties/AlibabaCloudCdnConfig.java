/*
 * Extends the SSL connection settings with the two URL signing values of the CDN. Both are read
 * from the CDN properties on each call, never cached.
 */
package de.daldeto.rts.smartstart.properties;

import de.daldeto.rts.smartstart.dsupload.SSLAccessConfig;

/**
 * Connection and URL signing settings of the Alibaba cloud CDN.
 */
public class AlibabaCloudCdnConfig extends SSLAccessConfig {

    public static final String URL_SIGNING_PARAM_KEY = "url.signing.param.key";
    public static final String URL_SIGNING_PRIVATE_KEY = "url.signing.private.key";

    private final AlibabaCloudCdnProperties properties;

    /**
     * One properties object serves both the inherited connection settings and the signing keys.
     * The flag is passed on to SSLAccessConfig unchanged.
     */
    public AlibabaCloudCdnConfig(final AlibabaCloudCdnProperties aProperties, final boolean aRetryWithoutProxy) {
        super(aProperties, aRetryWithoutProxy);
        properties = aProperties;
    }

    /** Name of the query parameter carrying the signature. */
    public String getUrlSigningParamKey() {
        return properties.getProperty(URL_SIGNING_PARAM_KEY);
    }

    public String getUrlSigningPrivateKey() {
        // Returns the trimmed value, or null when the CDN resource does not set it or is absent.
        return properties.getProperty(URL_SIGNING_PRIVATE_KEY);
    }
}
