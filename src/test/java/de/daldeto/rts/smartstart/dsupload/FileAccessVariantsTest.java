/*
 * Tests the IFileAccess variants other than HTTPS. LocalAccess reads a folder and serves a whole
 * download through DSDownloadService, while CloudAccess and AlibabaCloudCdnAccess produce signed
 * relative URLs. The download test reuses DSDownloadServiceTest's publish() and Observer together
 * with the shared fixture facade. The signing tests write temporary settings through the fixture,
 * load them, delete them, and then recompute each signature on their own.
 */
package de.daldeto.rts.smartstart.dsupload;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;
import java.util.Base64;
import java.util.Collections;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.codec.digest.DigestUtils;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import de.daldeto.rts.smartstart.SmartStartErrorCodes;
import de.daldeto.rts.smartstart.SmartStartException;
import de.daldeto.rts.smartstart.model.IDownloadPackage;
import de.daldeto.rts.smartstart.model.IDownloadUnit;
import de.daldeto.rts.smartstart.properties.AlibabaCloudCdnConfig;
import de.daldeto.rts.smartstart.properties.AlibabaCloudCdnProperties;
import de.daldeto.rts.smartstart.properties.CloudFrontConfig;

/** The local source folder and the signing cloud accesses. */
class FileAccessVariantsTest {

    @TempDir
    Path dir;

    /**
     * Starts the shared fixture once, so its facade and main exist before download() needs them.
     */
    @BeforeAll
    static void start() throws Exception {
        DistributionServerFixture.start();
    }

    /**
     * Builds a one-unit package into target, then blocks in Observer.await() until the service
     * reports, and returns its success flag.
     */
    private boolean download(final DSDownloadService service, final IDownloadUnit unit, final Path target) throws Exception {
        final IDownloadPackage pkg = DistributionServerFixture.facade.createPackage(Collections.singletonList(unit),
                target.toFile());
        final DSDownloadServiceTest.Observer observer = new DSDownloadServiceTest.Observer();
        service.startOrResumeDwnld(pkg, observer);
        return observer.await();
    }

    @Test
    void localSourceFolder(@TempDir final Path target) throws Exception {
        // A missing folder must fail in the constructor with CREATE_LOCAL_ACCESS_FAILED, not at
        // the first read.
        assertEquals(SmartStartErrorCodes.CREATE_LOCAL_ACCESS_FAILED, assertThrows(SmartStartException.class,
                () -> new LocalAccess(dir.resolve("missing").toString())).getCode());
        // publish() lays out the update root inside dir; the unit's file is expected as local.bin
        // in the target.
        final IDownloadUnit unit = DSDownloadServiceTest.publish(dir.toFile(), "local", null);
        final LocalAccess local = new LocalAccess(dir.toString());
        assertNotNull(local.getFile("/updateroot/update-catalog.xml", false, -1));
        // A file absent from the folder gives null rather than an exception.
        assertNull(local.getFile("/updateroot/none.xml", false, -1));
        // With an empty mirror list, the local folder is the only source of the download.
        assertTrue(download(new DSDownloadService(local, Collections.<IFileAccess> emptyList(),
                DistributionServerFixture.facade, DistributionServerFixture.main), unit, target));
        assertTrue(target.resolve("local.bin").toFile().isFile());
    }

    @Test
    void cloudFrontUrlIsSignedWithTheKeyPair() throws Exception {
        // A fresh 2048-bit RSA pair per run: the private key goes into the settings as Base64 of
        // its encoded form, and the public key checks the signature below.
        final KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(2048);
        final KeyPair keys = generator.generateKeyPair();
        final File settings = DistributionServerFixture.writeSettings("cloudfront_test.properties", "cloudfront.keypair.id=APKATEST",
                "cloudfront.distribution.domain=d1.cloudfront.test",
                "cloudfront.private.key=" + Base64.getEncoder().encodeToString(keys.getPrivate().getEncoded()));
        final CloudFrontConfig config = new CloudFrontConfig();
        try {
            // The file is deleted in finally right after loading, so it never lingers in the class
            // path for later tests.
            config.loadFrom("/cloudfront_test.properties");
        } finally {
            settings.delete();
        }

        final String signed = new CloudAccess(new SSLAccessConfig(DistributionServerFixture.properties()), config)
                .getRelativeSignedUrl("/updateroot/app/v1/app.bin");
        // The URL must carry Expires, Signature and the key-pair id as query parameters, in
        // exactly this order.
        final Matcher matcher = Pattern.compile("/updateroot/app/v1/app.bin\\?Expires=(\\d+)&Signature=([^&]+)&Key-Pair-Id=APKATEST")
                .matcher(signed);
        assertTrue(matcher.matches(), signed);
        // The policy is rebuilt from the domain, the path and the Expires value taken from the
        // URL; the signature verifies only if CloudAccess signed exactly these bytes.
        final String policy = "{\"Statement\":[{\"Resource\":\"https://d1.cloudfront.test/updateroot/app/v1/app.bin\","
                + "\"Condition\":{\"DateLessThan\":{\"AWS:EpochTime\":" + matcher.group(1) + "}}}]}";
        final Signature verifier = Signature.getInstance("SHA1withRSA");
        verifier.initVerify(keys.getPublic());
        verifier.update(policy.getBytes(StandardCharsets.UTF_8));
        // Undoes the URL-safe mapping of the signature before Base64 decoding: '-' back to '+',
        // '_' to '=' and '~' to '/'.
        assertTrue(verifier.verify(Base64.getDecoder().decode(
                matcher.group(2).replace('-', '+').replace('_', '=').replace('~', '/'))));
    }

    @Test
    void alibabaCdnUrlCarriesItsSignature() throws Exception {
        final File settings = DistributionServerFixture.writeSettings("alibaba_cloud_cdn.properties",
                "url.signing.param.key=auth_key", "url.signing.private.key=cdn-secret");
        final AlibabaCloudCdnAccess cdn;
        try {
            // Built inside try, so the settings file still exists while the config is created.
            cdn = new AlibabaCloudCdnAccess(new AlibabaCloudCdnConfig(AlibabaCloudCdnProperties.getInstance(), false));
        } finally {
            settings.delete();
        }
        final String signed = cdn.getRelativeSignedUrl("/updateroot/cdn/v1/cdn.bin");
        // Expected form is path?auth_key= followed by a number, a 32-character value, the fixed 0
        // and a 32-character hash, separated by dashes.
        final Matcher matcher = Pattern.compile("/updateroot/cdn/v1/cdn.bin\\?auth_key=(\\d+)-(\\w{32})-0-(\\w{32})")
                .matcher(signed);
        assertTrue(matcher.matches(), signed);
        // The hash must equal the MD5 hex of path, number, value, 0 and the private key of the
        // settings, joined by dashes.
        assertEquals(DigestUtils.md5Hex("/updateroot/cdn/v1/cdn.bin-" + matcher.group(1) + "-" + matcher.group(2)
                + "-0-cdn-secret"), matcher.group(3));
    }
}
