/*
 * Downloads updates published into the shared distribution-server fixture through the facade's
 * download service, and checks the files that end up in a temporary folder. It covers a complete
 * download, the resumption of a partial temporary file, and the refusal of a wrong checksum.
 * publish writes an application and one update with fixed content into the served tree and returns
 * the matching unit. download wraps that unit in a one-unit package and blocks on an Observer
 * until the service reports an end. publish, Observer and access are also used by the other facade
 * tests in this package.
 */
package de.daldeto.rts.smartstart.dsupload;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.Collections;
import java.util.Random;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import de.daldeto.distributionserver.upload.service.xml.app_descriptor.ApplicationKindType;
import de.daldeto.distributionserver.upload.service.xml.app_descriptor.ApplicationType;
import de.daldeto.distributionserver.upload.service.xml.update_descriptor.UpdateDescriptorType;
import de.daldeto.rts.smartstart.model.DSDownloadUnit;
import de.daldeto.rts.smartstart.model.IDownloadPackage;
import de.daldeto.rts.smartstart.model.IDownloadUnit;
import de.daldeto.rts.smartstart.properties.DistributionServerProperties;

import distserver.DistributionServerStub;
import distserver.ServerContent;

/** Package downloads through the download service from the distribution-server stand-in. */
class DSDownloadServiceTest {

    /**
     * Filled once with seeded random bytes, so every run serves the same 100000 bytes and the
     * results can be compared byte for byte.
     */
    private static final byte[] CONTENT = new byte[100000];

    @TempDir
    Path dir;

    @BeforeAll
    static void start() throws Exception {
        DistributionServerFixture.start();
        new Random(7).nextBytes(CONTENT);
    }

    /** Waits for the end of a download and tells whether it completed. */
    static final class Observer extends DownloadObserverAdapter {
        /**
         * A count of one suffices because completion, stop and error each end a download;
         * whichever comes first releases the waiter.
         */
        final CountDownLatch done = new CountDownLatch(1);

        @Override
        public void onComplete(final IDownloadPackage pkg) {
            // The adapter's own handling runs before the latch opens, so isSuccessful already
            // reflects the outcome when await reads it.
            super.onComplete(pkg);
            done.countDown();
        }

        @Override
        public void onStopped(final IDownloadPackage pkg) {
            super.onStopped(pkg);
            done.countDown();
        }

        @Override
        public void onError(final IDownloadPackage pkg, final Exception e) {
            super.onError(pkg, e);
            done.countDown();
        }

        boolean await() throws InterruptedException {
            // A download that never ends fails the test after 60 seconds instead of hanging it.
            assertTrue(done.await(60, TimeUnit.SECONDS));
            return isSuccessful();
        }
    }

    /** Puts an update with the content on the served folder and returns its download unit. */
    static DSDownloadUnit publish(final File root, final String app, final String checksum) throws Exception {
        final ServerContent content = new ServerContent(root, "updateroot");
        // The application OID ends with the name's length followed by a zero: "plain" has five
        // characters and gives an OID ending in "000000000050".
        final ApplicationType application = content.application(app, "a0000000-0000-4000-8000-0000000000" + app.length() + "0", app,
                ApplicationKindType.OTHER);
        final UpdateDescriptorType update = content.update(app, "v1", "f0000000-0000-4000-8000-000000000001", "1.0",
                app + ".bin", CONTENT);
        // Null keeps whatever checksum content.update set, an empty string removes it, and any
        // other value replaces it.
        if (checksum != null) {
            update.setChecksum(checksum.isEmpty() ? null : checksum);
        }
        content.write();
        // The unit points at the served folder of version v1 under the update root.
        return new DSDownloadUnit(application, "/updateroot/" + app + "/v1", update, true);
    }

    private boolean download(final IDownloadService service, final DSDownloadUnit unit) throws Exception {
        final IDownloadPackage pkg = DistributionServerFixture.facade.createPackage(
                Collections.<IDownloadUnit> singletonList(unit), dir.toFile());
        final Observer observer = new Observer();
        // The download runs asynchronously, and only the observer tells when it ends.
        service.startOrResumeDwnld(pkg, observer);
        return observer.await();
    }

    @Test
    void packageIsDecryptedCheckedAndRenamed() throws Exception {
        final DSDownloadUnit unit = publish(DistributionServerFixture.root, "plain", null);
        assertTrue(download(DistributionServerFixture.facade.getDownloadService(), unit));
        assertArrayEquals(CONTENT, Files.readAllBytes(dir.resolve("plain.bin")));
        // Data arrive in a file with the suffix _tmp, which is renamed when finished, so no such
        // file may be left over.
        assertFalse(dir.resolve("plain.bin_tmp").toFile().exists());
        // the service drops the package's status just after it reports the completion
        for (int i = 0; i < 50 && !DistributionServerFixture.main.allDownloadsFinished(); i++) {
            Thread.sleep(100);
        }
        assertTrue(DistributionServerFixture.main.allDownloadsFinished());
    }

    @Test
    void partialDownloadIsResumedWithRange() throws Exception {
        // without checksum the result shows that only the missing bytes were fetched
        final DSDownloadUnit unit = publish(DistributionServerFixture.root, "resumed", "");
        // 32 bytes of 'X' pose as an already fetched start. If the service resumes from byte 32,
        // these bytes stay and the rest comes from the server.
        final byte[] start = new byte[32];
        Arrays.fill(start, (byte) 'X');
        Files.write(dir.resolve("resumed.bin_tmp"), start);
        assertTrue(download(DistributionServerFixture.facade.getDownloadService(), unit));
        // The expected result is the served content with its first 32 bytes replaced by the 'X'
        // bytes.
        final byte[] expected = CONTENT.clone();
        System.arraycopy(start, 0, expected, 0, start.length);
        assertArrayEquals(expected, Files.readAllBytes(dir.resolve("resumed.bin")));
    }

    @Test
    void wrongChecksumStopsTheDownload() throws Exception {
        final DSDownloadUnit unit = publish(DistributionServerFixture.root, "corrupt", "00000000000000000000000000000000");
        // The given checksum does not match the served content, so the download ends
        // unsuccessfully and no final file is created.
        assertFalse(download(DistributionServerFixture.facade.getDownloadService(), unit));
        assertFalse(dir.resolve("corrupt.bin").toFile().exists());
    }

    /**
     * Builds an SSL access from the fixture's settings, with the host port replaced by the given
     * stub's port.
     */
    static SSLAccess access(final DistributionServerStub stub) {
        return new SSLAccess(new SSLAccessConfig(DistributionServerFixture.properties(
                Collections.singletonMap(DistributionServerProperties.HOST_PORT, String.valueOf(stub.getPort())))));
    }
}
