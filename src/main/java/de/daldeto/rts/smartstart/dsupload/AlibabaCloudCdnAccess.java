/*
 * SSLAccess variant whose downloads always need signed URLs. getRelativeSignedUrl builds each
 * signature from the current second, a fresh random value, uid 0 and the private key of the
 * config, so two calls never give the same URL.
 */
package de.daldeto.rts.smartstart.dsupload;

import de.daldeto.rts.smartstart.SmartStartErrorCodes;
import de.daldeto.rts.smartstart.SmartStartException;
import de.daldeto.rts.smartstart.properties.AlibabaCloudCdnConfig;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

import org.apache.commons.codec.digest.DigestUtils;
import org.apache.commons.lang.StringUtils;

/**
 * Downloads through the Alibaba cloud CDN, whose URLs carry a signature: the parameter
 * "path?key=seconds-rand-uid-MD5(path-seconds-rand-uid-privatekey)", with uid 0.
 */
class AlibabaCloudCdnAccess extends SSLAccess {

    private final AlibabaCloudCdnConfig config;

    AlibabaCloudCdnAccess(final AlibabaCloudCdnConfig aConfig) {
        super(aConfig);
        config = aConfig;
    }

    @Override
    public boolean requiresSignedURL() {
        return true;
    }

    @Override
    public String getRelativeSignedUrl(final String aRelativePath) throws SmartStartException {
        // A blank parameter key or private key stops with SIGNED_URL_NOT_RETRIEVED instead of
        // producing an unsigned URL.
        if (StringUtils.isBlank(config.getUrlSigningParamKey()) || StringUtils.isBlank(config.getUrlSigningPrivateKey())) {
            throw new SmartStartException(SmartStartErrorCodes.SIGNED_URL_NOT_RETRIEVED);
        }
        // Whole seconds since the epoch, truncated. For example, 5123 ms gives "5".
        final String seconds = String.valueOf(System.currentTimeMillis() / 1000);
        // 32 hex characters with the dashes removed, so the random part adds no extra "-"
        // separators.
        final String rand = UUID.randomUUID().toString().replace("-", "");
        final String uid = "0";
        final String hash = DigestUtils.md5Hex(StringUtils.join(
                new String[] { aRelativePath, seconds, rand, uid, config.getUrlSigningPrivateKey() }, "-")
                .getBytes(StandardCharsets.UTF_8));
        // For path "/a/b.zip" and key name k, the result is "/a/b.zip?k=<seconds>-<rand>-0-<md5>".
        // The hash covers the path exactly as passed, so the same string must reach the CDN.
        return aRelativePath + "?" + config.getUrlSigningParamKey() + "="
                + StringUtils.join(new String[] { seconds, rand, uid, hash }, "-");
    }
}
