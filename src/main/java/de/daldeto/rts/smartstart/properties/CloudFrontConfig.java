/*
 * Holds the CloudFront signing settings that loadFrom reads from a class path resource. The
 * getters return null until loadFrom has succeeded; the private key getter instead decodes the
 * empty default.
 */
package de.daldeto.rts.smartstart.properties;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

import org.apache.commons.codec.binary.Base64;

/**
 * CloudFront URL signing settings: the key pair id, the distribution domain and the private key
 * (DER, Base64 in the file).
 */
public class CloudFrontConfig {

    public static final String KEY_PAIR_ID = "cloudfront.keypair.id";
    public static final String DISTRIBUTION_DOMAIN = "cloudfront.distribution.domain";
    public static final String PRIVATE_KEY = "cloudfront.private.key";

    /**
     * Filled only by loadFrom. A second call adds to the keys already loaded and overrides any
     * with the same name.
     */
    private final Properties properties = new Properties();

    /** Reads the settings from a class path resource. */
    public void loadFrom(final String aResource) throws IOException {
        try (InputStream in = CloudFrontConfig.class.getResourceAsStream(aResource)) {
            if (in == null) {
                // Unlike ResourceProperties, a missing resource is an error here, not empty
                // settings.
                throw new IOException("Resource not found: " + aResource);
            }
            properties.load(in);
        }
    }

    /**
     * Values come back exactly as loaded; unlike ResourceProperties, nothing is trimmed.
     */
    public String getCloudfrontKeyPairId() {
        return properties.getProperty(KEY_PAIR_ID);
    }

    public String getCloudfrontDistributionDomain() {
        return properties.getProperty(DISTRIBUTION_DOMAIN);
    }

    public byte[] getCloudfrontPrivateKeyDerFormat() {
        // The Base64 text is decoded anew on each call, so every caller gets its own array.
        return Base64.decodeBase64(properties.getProperty(PRIVATE_KEY, ""));
    }
}
