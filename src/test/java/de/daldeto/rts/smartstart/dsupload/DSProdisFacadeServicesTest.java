/*
 * Checks the facade's further services against the shared distribution-server fixture by placing
 * or removing files directly in its served folder. The services covered are upload workspaces with
 * their session cache, as-built and as-maintained vehicle data by VIN, RSS feeds and images, the
 * launcher setup, encrypted remote properties, the refusing licence services with the catalog
 * fallback, and downloads through mirrors. Each test writes what the server should answer just
 * before calling the facade, so the served files define the expected results. The session folder
 * is shared, so tests that depend on a cached file delete it first.
 */
package de.daldeto.rts.smartstart.dsupload;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collections;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import de.daldeto.distributionserver.upload.service.util.XmlHelper;
import de.daldeto.distributionserver.upload.service.xml.workspaces.WorkspaceType;
import de.daldeto.distributionserver.upload.service.xml.workspaces.WorkspacesType;
import de.daldeto.pshare.core.component.UserData;
import de.daldeto.rts.smartstart.SmartStartErrorCodes;
import de.daldeto.rts.smartstart.SmartStartException;
import de.daldeto.rts.smartstart.SmartStartMain;
import de.daldeto.rts.smartstart.configuration.SmartStartDirectories;
import de.daldeto.rts.smartstart.model.IDownloadPackage;
import de.daldeto.rts.smartstart.model.IDownloadUnit;
import de.daldeto.rts.smartstart.model.PreferenceData;
import de.daldeto.rts.smartstart.properties.DistributionServerProperties;
import de.daldeto.rts.smartstart.utils.CryptoUtil;

/** The further services of the facade against the distribution-server stand-in. */
class DSProdisFacadeServicesTest {

    @TempDir
    Path dir;

    @BeforeAll
    static void start() throws Exception {
        DistributionServerFixture.start();
    }

    /**
     * Maps a server path to the file under the fixture's served root, so a test can publish or
     * withdraw a resource by writing or deleting that file.
     */
    private static File served(final String path) {
        return new File(DistributionServerFixture.root, path);
    }

    @Test
    void uploadWorkspacesFromServerOrCache() throws Exception {
        final DSUploadWorkspacesFacade workspaces = DSUploadWorkspacesFacade.createInstance(new PreferenceData(),
                new SSLAccessConfig(DistributionServerProperties.getInstance()));
        final File cache = new File(SmartStartDirectories.getSessionDir(), "workspace.xml");
        // Without this delete, a cache left by an earlier run could answer the first call.
        FileUtils.deleteQuietly(cache);
        // Neither a served file nor a cache exists yet, so the result is an empty list rather than
        // an error.
        assertTrue(workspaces.getUploadWorkspaces().isEmpty());

        final WorkspacesType list = new WorkspacesType();
        final WorkspaceType workspace = new WorkspaceType();
        workspace.setLabel("productive");
        list.getWorkspace().add(workspace);
        FileUtils.writeByteArrayToFile(served("common/workspace.xml"), new XmlHelper().toByteArray(list));
        // Now that the list is served, it comes from the server and is also written to the session
        // cache.
        assertEquals("productive", workspaces.getUploadWorkspaces().get(0).getLabel());
        assertTrue(cache.isFile());

        FileUtils.forceDelete(served("common/workspace.xml"));
        // With the server file gone, the same answer comes from the cache.
        assertEquals("productive", workspaces.getUploadWorkspaces().get(0).getLabel());
    }

    @Test
    void vehicleDataByVin() throws Exception {
        final ProdisRTSupportService support = DistributionServerFixture.facade.getProdisRTSupportService();
        // As-built data are served per VIN under vehicle/asbuilt and copied into the given file.
        FileUtils.writeStringToFile(served("vehicle/asbuilt/WVW123.xml"), "<built/>", StandardCharsets.UTF_8);
        final File built = dir.resolve("built.xml").toFile();
        support.getAsBuiltData("WVW123", built);
        assertEquals("<built/>", FileUtils.readFileToString(built, StandardCharsets.UTF_8));

        final File maintained = dir.resolve("maintained.xml").toFile();
        FileUtils.writeStringToFile(maintained, "<maintained/>", StandardCharsets.UTF_8);
        // Storing puts the file under vehicle/asmaintained with the VIN as its name, and reading
        // fetches it from there again.
        support.storeAsMaintainedData("WVW123", maintained);
        assertEquals("<maintained/>", FileUtils.readFileToString(served("vehicle/asmaintained/WVW123.xml"), StandardCharsets.UTF_8));
        final File back = dir.resolve("back.xml").toFile();
        support.getAsMaintainedData("WVW123", back);
        assertEquals("<maintained/>", FileUtils.readFileToString(back, StandardCharsets.UTF_8));

        // No served file exists for this VIN, which the service reports as an unknown VIN.
        assertThrows(UnknownVINException.class, () -> support.getAsBuiltData("UNKNOWN", dir.resolve("u.xml").toFile()));
    }

    @Test
    void feedsSetupAndRemoteProperties() throws Exception {
        final DSProdisFacade facade = DistributionServerFixture.facade;
        facade.checkRemoteServerConnection();
        FileUtils.writeStringToFile(served("updateroot/rss/feed.xml"), "<rss/>", StandardCharsets.UTF_8);
        FileUtils.writeStringToFile(served("updateroot/rss/feed_de.xml"), "<rss lang=\"de\"/>", StandardCharsets.UTF_8);
        // For "de", the language-specific feed_de.xml is served.
        try (InputStream in = facade.getFeedInputStream("de")) {
            assertEquals("<rss lang=\"de\"/>", IOUtils.toString(in, StandardCharsets.UTF_8));
        }
        // No French feed exists, so the plain feed.xml is returned instead.
        try (InputStream in = facade.getFeedInputStream("fr")) {
            assertEquals("<rss/>", IOUtils.toString(in, StandardCharsets.UTF_8));
        }
        FileUtils.writeByteArrayToFile(served("updateroot/rss/img/news.png"), new byte[] { 1, 2, 3 });
        // The image is stored locally and returned as a file: URL; the prefix is cut off to read
        // the copy.
        final String local = facade.downloadFeedImage("https://localhost:18443/updateroot/rss/img/news.png");
        assertArrayEquals(new byte[] { 1, 2, 3 }, Files.readAllBytes(new File(local.substring("file:".length())).toPath()));

        FileUtils.writeStringToFile(served("launcher/setup.exe"), "setup", StandardCharsets.UTF_8);
        // The setup is saved under its served name into the given folder, and the call reports
        // success.
        assertTrue(facade.downloadLauncherSetup(dir.toString()));
        assertEquals("setup", FileUtils.readFileToString(dir.resolve("setup.exe").toFile(), StandardCharsets.UTF_8));

        FileUtils.writeStringToFile(served("common/remote.properties"), "feature.x=on", StandardCharsets.UTF_8);
        final File stored = new File(SmartStartDirectories.getSessionDir(), "remote.properties");
        FileUtils.deleteQuietly(stored);
        // The properties are stored encrypted in the session folder; decrypting them with the same
        // key string gives back the served text.
        facade.downloadPropertiesFiles();
        try (InputStream in = new FileInputStream(stored)) {
            assertEquals("feature.x=on", new String(CryptoUtil.decrypt(in, "<PROPERTIES_KEY>"), StandardCharsets.UTF_8));
        }
        // unchanged on the server: the stored copy stays
        final long storedAt = stored.lastModified() - 5000;
        stored.setLastModified(storedAt);
        served("common/remote.properties").setLastModified(storedAt - 60000);
        facade.downloadPropertiesFiles();
        assertEquals(storedAt, stored.lastModified());
    }

    @Test
    void licenceServiceRefusesAndCatalogFallsBack() throws Exception {
        final DSProdisFacade facade = DistributionServerFixture.facade;
        // Each user-data call fails with its own error code; the password change is only required
        // to throw a SmartStartException.
        assertEquals(SmartStartErrorCodes.GET_USERDATA_FAILED,
                assertThrows(SmartStartException.class, facade::getUserInfoFromService).getCode());
        assertEquals(SmartStartErrorCodes.SUBMIT_USERDATA_FAILED,
                assertThrows(SmartStartException.class, () -> facade.submitUserInfoByService(new UserData())).getCode());
        assertThrows(SmartStartException.class, () -> facade.changeUserPasswordByService("meister", "alt", "neu"));

        // Writes an empty update tree, catalog included, into the served root.
        new distserver.ServerContent(DistributionServerFixture.root, "updateroot").write();
        // Drops cached data so that the catalog is fetched anew.
        facade.cleanCache();
        assertNotNull(facade.getUpdateCatalogWrapper().getUpdateCatalog());
        final String protocol = FileUtils.readFileToString(new File(SmartStartDirectories.getSessionDir(),
                SmartStartMain.PROTOCOL_FILE), StandardCharsets.UTF_8);
        // The protocol shows that the licence catalog path was requested, while a catalog was
        // still obtained.
        assertTrue(protocol.contains("/license/updatecatalog"), protocol);
    }

    @Test
    void mirrorsOfTheSettingsAreUsed() throws Exception {
        // only the second mirror has the package
        final DSDownloadServiceTest.Observer observer = new DSDownloadServiceTest.Observer();
        // The download succeeds only if the service goes on to the mirrors from the settings.
        final IDownloadUnit unit = DSDownloadServiceTest.publish(DistributionServerFixture.mirrorRoots[1], "mirrored", null);
        final IDownloadPackage pkg = DistributionServerFixture.facade.createPackage(
                Collections.singletonList(unit), dir.toFile());
        DistributionServerFixture.facade.getDownloadService().startOrResumeDwnld(pkg, observer);
        assertTrue(observer.await());
        assertTrue(dir.resolve("mirrored.bin").toFile().isFile());
    }
}
