/*
 * Checks how the facade reads the served update tree for a session user of workshop W1 with role
 * mechanic. The set-up publishes a core application with three versions linked by requirements, a
 * core application denied to mechanics, and a workshop application whose newer version is limited
 * to another workshop. It also publishes an application whose descriptor is removed after the
 * catalog is written. The tests cover the connection and lock marker files, the switch to a cloud
 * catalog with its fallback, the selection of newest versions, and the choice between a local and
 * a served update descriptor by file age. All tests share one fixture facade, so each restores the
 * markers, settings and caches it changes.
 */
package de.daldeto.rts.smartstart.dsupload;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Properties;

import org.apache.commons.io.FileUtils;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import de.daldeto.distributionserver.upload.service.xml.app_descriptor.ApplicationKindType;
import de.daldeto.distributionserver.upload.service.xml.app_descriptor.ApplicationType;
import de.daldeto.distributionserver.upload.service.xml.app_descriptor.RestrictionKindType;
import de.daldeto.distributionserver.upload.service.xml.app_descriptor.UserRoleRestrictionType;
import de.daldeto.distributionserver.upload.service.xml.app_descriptor.UserRoleRestrictionsType;
import de.daldeto.distributionserver.upload.service.xml.update_descriptor.UpdateDescriptorType;
import de.daldeto.rts.smartstart.model.DSDownloadUnit;
import de.daldeto.rts.smartstart.model.IDownloadUnit;
import de.daldeto.rts.smartstart.properties.ResourceProperties;
import de.daldeto.rts.smartstart.properties.SmartStartProperties;

import distserver.ServerContent;

/** The facade against the distribution-server stand-in (session user in workshop W1 with role mechanic). */
class DSProdisFacadeTest {

    /**
     * These are the OIDs of the three core updates. A requirement entry is an OID with its version
     * appended directly, as in CORE_1 + "1.0".
     */
    static final String CORE_1 = "c0000000-0000-4000-8000-000000000001";
    static final String CORE_2 = "c0000000-0000-4000-8000-000000000002";
    static final String CORE_3 = "c0000000-0000-4000-8000-000000000003";
    static File updateRoot;

    @BeforeAll
    static void content() throws Exception {
        DistributionServerFixture.start();
        updateRoot = new File(DistributionServerFixture.root, "updateroot");
        final ServerContent content = new ServerContent(DistributionServerFixture.root, "updateroot");
        content.application("core", "a0000000-0000-4000-8000-00000000000c", "Core", ApplicationKindType.CORE);
        content.update("core", "v1", CORE_1, "1.0", "core-1.0.zip", "core one".getBytes());
        content.update("core", "v2", CORE_2, "2.0", "core-2.0.zip", "core two".getBytes())
                .getRequiredUpdates().add(CORE_1 + "1.0");
        // 3.0 requires 1.0 directly and through 2.0: each is to be downloaded once
        content.update("core", "v3", CORE_3, "3.0", "core-3.0.zip", "core three".getBytes())
                .getRequiredUpdates().addAll(java.util.Arrays.asList(CORE_1 + "1.0", CORE_2 + "2.0"));

        // A DENY restriction for role mechanic, the session user's role, keeps this application
        // out of the newest versions.
        final ApplicationType denied = content.application("denied", "a0000000-0000-4000-8000-00000000000d", "Denied",
                ApplicationKindType.CORE);
        final UserRoleRestrictionType restriction = new UserRoleRestrictionType();
        restriction.setRoleName("mechanic");
        restriction.setRestrictionKind(RestrictionKindType.DENY);
        denied.setUserRoleRestrictions(new UserRoleRestrictionsType());
        denied.getUserRoleRestrictions().getUserRoleRestriction().add(restriction);
        content.update("denied", "v1", "d0000000-0000-4000-8000-000000000001", "1.0", "denied.zip", "x".getBytes());

        content.application("workshop", "a0000000-0000-4000-8000-00000000000e", "Workshop", ApplicationKindType.OTHER);
        content.update("workshop", "v1", "e0000000-0000-4000-8000-000000000001", "1.0", "w-1.zip", "w one".getBytes());
        // Version 2.0 is bound to workshop W9. The session's workshop is W1, so 1.0 stays the
        // newest version it gets.
        content.update("workshop", "v2", "e0000000-0000-4000-8000-000000000002", "2.0", "w-2.zip", "w two".getBytes())
                .getWorkshops().add("W9");

        content.application("gone", "a0000000-0000-4000-8000-00000000000f", "Gone", ApplicationKindType.OTHER);
        content.write();
        // The catalog written before still lists this application, so it counts among the four
        // references, yet looking it up yields null.
        FileUtils.forceDelete(new File(updateRoot, "gone/application.xml"));
    }

    /**
     * Reduces units to their update OIDs in list order, so the assertions also check the order.
     */
    private static List<String> oids(final List<IDownloadUnit> units) {
        final List<String> result = new ArrayList<String>();
        for (final IDownloadUnit unit : units) {
            result.add(unit.getUpdateDescriptor().getOid());
        }
        return result;
    }

    @Test
    void connectionCheckAndLocks() throws Exception {
        final DSProdisFacade facade = DistributionServerFixture.facade;
        facade.checkRemoteServerConnection();
        assertTrue(facade.isRemoteServerConnected());
        // the licence servlets of the settings refuse, so no data may be fetched
        facade.cleanCache();
        // Cached data were dropped just before, so the licence check runs again and is refused.
        assertFalse(facade.canFetchData());

        assertFalse(facade.isWorkspaceLocked());
        // A .ws_locked file in the update root locks the workspace, and while it is locked no
        // newest versions are offered.
        final File lock = new File(updateRoot, ".ws_locked");
        FileUtils.touch(lock);
        try {
            assertTrue(facade.isWorkspaceLocked());
            assertTrue(facade.getNewestVersions(Collections.<ApplicationKindType> emptyList()).isEmpty());
        } finally {
            // The marker is removed in a finally block because the fixture is shared by all tests.
            FileUtils.deleteQuietly(lock);
        }
        assertFalse(facade.isDataDownloadLocked());
        // A .no_download marker in the same folder locks data downloads in the same way.
        FileUtils.touch(new File(updateRoot, ".no_download"));
        assertTrue(facade.isDataDownloadLocked());
        FileUtils.deleteQuietly(new File(updateRoot, ".no_download"));
    }

    @Test
    void catalogComesFromTheCloudWhenSet() throws Exception {
        final DSProdisFacade facade = DistributionServerFixture.facade;
        final ServerContent cloud = new ServerContent(DistributionServerFixture.cloudRoot, "updateroot");
        cloud.application("cloudonly", "a0000000-0000-4000-8000-0000000000c1", "Cloud", ApplicationKindType.OTHER);
        cloud.write();
        // The flag is set on the settings singleton that the facade reads, reaching its property
        // table by reflection.
        final java.lang.reflect.Field field = ResourceProperties.class.getDeclaredField("properties");
        field.setAccessible(true);
        final Properties settings = (Properties) field.get(SmartStartProperties.getInstance());
        settings.setProperty(SmartStartProperties.DOWNLOAD_CATALOG_FROM_CLOUD, "true");
        try {
            facade.cleanCache();
            // The cloud tree holds only the cloudonly application, so the catalog has one
            // reference.
            assertEquals(1, facade.getUpdateCatalogWrapper().getUpdateCatalog().getApplicationRef().size());
            FileUtils.forceDelete(new File(DistributionServerFixture.cloudRoot, "updateroot/update-catalog.xml"));
            facade.cleanCache();
            // Without the cloud catalog, the facade falls back to the main tree with its four
            // applications.
            assertEquals(4, facade.getUpdateCatalogWrapper().getUpdateCatalog().getApplicationRef().size());
        } finally {
            // The flag, the cloud tree and the cache are reset so that later tests read the main
            // catalog again.
            settings.remove(SmartStartProperties.DOWNLOAD_CATALOG_FROM_CLOUD);
            FileUtils.deleteQuietly(new File(DistributionServerFixture.cloudRoot, "updateroot"));
            facade.cleanCache();
        }
    }

    @Test
    void newestVersionsFollowRolesWorkshopsAndDependencies() throws Exception {
        final DSProdisFacade facade = DistributionServerFixture.facade;
        final List<IDownloadUnit> units = facade.getNewestVersions(Collections.<ApplicationKindType> emptyList());
        // Core versions come once each, in the order 1.0, 2.0, 3.0, although 3.0 requires 1.0 both
        // directly and through 2.0. The denied application is missing because of the role. The
        // workshop application comes with 1.0 because 2.0 is bound to W9.
        assertEquals(java.util.Arrays.asList(CORE_1, CORE_2, CORE_3, "e0000000-0000-4000-8000-000000000001"), oids(units));
        // A unit's file points into the served folder of its version and carries the update's file
        // name.
        assertEquals("/updateroot/core/v2", units.get(1).getFiles().iterator().next().getPath());
        assertEquals("core-2.0.zip", units.get(1).getFiles().iterator().next().getName());
        // The fetched catalog is also saved in the download folder.
        assertTrue(new File(DistributionServerFixture.directories.getDownloadDirectory(), "update-catalog.xml").isFile());
        assertEquals(4, facade.getUpdateCatalogWrapper().getUpdateCatalog().getApplicationRef().size());
        assertNull(facade.getApplication("gone"));

        // Kinds in the list are left out: with CORE excluded, only the workshop application, of
        // kind OTHER, remains.
        assertEquals(Collections.singletonList("e0000000-0000-4000-8000-000000000001"),
                oids(facade.getNewestVersions(java.util.Arrays.asList(ApplicationKindType.CORE))));
    }

    @Test
    void unchangedUpdateDescriptorIsTakenFromTheDownloadFolder() throws Exception {
        final DSProdisFacade facade = DistributionServerFixture.facade;
        // The local copy lies in the download folder under the same relative path as on the
        // server.
        final File local = new File(DistributionServerFixture.directories.getDownloadDirectory(), "core/v2/update.xml");
        final UpdateDescriptorType stored = facade.getUpdate("core", "v2").getDescriptor();
        // The changed version marks the local copy, so the assertions can tell which descriptor
        // was read.
        stored.setVersion("2.0-local");
        FileUtils.writeByteArrayToFile(local,
                new de.daldeto.distributionserver.upload.service.util.XmlHelper().toByteArray(stored));
        final long hour = 3600 * 1000L;
        // The local copy is one hour old and the server file two hours old, so the local copy is
        // newer and is the one taken.
        local.setLastModified(System.currentTimeMillis() - hour);
        final File remote = new File(updateRoot, "core/v2/update.xml");
        remote.setLastModified(System.currentTimeMillis() - 2 * hour);

        DSProdisFacade.UpdateData data = facade.getUpdate("core", "v2");
        assertFalse(data.isFromServer());
        assertEquals("2.0-local", data.getDescriptor().getVersion());

        // The server file is now 30 minutes old, newer than the local copy, so the descriptor
        // comes from the server again.
        remote.setLastModified(System.currentTimeMillis() - hour / 2);
        data = facade.getUpdate("core", "v2");
        assertTrue(data.isFromServer());
        assertEquals("2.0", data.getDescriptor().getVersion());
        FileUtils.deleteQuietly(local);
        // Once the local copy is removed, the core 2.0 unit at index 1 is also marked as coming
        // from the server.
        assertTrue(((DSDownloadUnit) facade.getNewestVersions(Collections.<ApplicationKindType> emptyList()).get(1)).isFromServer());
    }
}
