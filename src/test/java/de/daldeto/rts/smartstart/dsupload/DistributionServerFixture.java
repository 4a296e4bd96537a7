/*
 * Starts one DistributionServerStub per test JVM on the configured port, plus a cloud server and
 * two mirror servers on free ports, and builds the DSProdisFacade over them. start() writes
 * temporary properties files that name the free ports into the test class path, lets the facade
 * read them, then deletes them. writeSettings() and both properties() methods also serve tests
 * that need altered settings. All state lives in static fields, which tests of the package read
 * after start() has run.
 */
package de.daldeto.rts.smartstart.dsupload;

import de.daldeto.rts.smartstart.SmartStartMain;
import de.daldeto.rts.smartstart.configuration.SmartStartDirectories;
import de.daldeto.rts.smartstart.model.PreferenceData;
import de.daldeto.rts.smartstart.properties.DistributionServerProperties;
import de.daldeto.rts.smartstart.ui.ISmartStartUI;

import distserver.DistributionServerStub;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The distribution-server stand-in on the port of /distribution_server.properties, serving a
 * temporary folder, and the facade of SmartStart over it (both once per test JVM, as the facade is
 * a singleton).
 */
final class DistributionServerFixture {

    /**
     * Keystore given to every DistributionServerStub of the tests; STOREPASS opens it.
     */
    static final File KEYSTORE = new File("src/main/resources/smartstart.jks");
    static final String STOREPASS = "smartstart-store";

    /**
     * Null until start() has run.
     */
    static File root;
    /** Folders of the two mirror servers, /mirror_server_0.properties and _1. */
    static File[] mirrorRoots = new File[2];
    /** Folder of the cloud server, /cloud_server.properties. */
    static File cloudRoot;
    static SmartStartDirectories directories;
    static RecordingUI ui;
    static SmartStartMain main;
    static DSProdisFacade facade;

    private DistributionServerFixture() {
    }

    /**
     * Synchronized and keyed on facade, so repeated or concurrent calls start the servers only
     * once; if createInstance throws, facade stays null and a later call starts a fresh set of
     * servers.
     */
    static synchronized void start() throws Exception {
        if (facade == null) {
            root = Files.createTempDirectory("distserver").toFile();
            // The main server listens on the host.port of the shipped settings, the value
            // properties() reports, because the facade below is configured from those same
            // settings.
            new DistributionServerStub(root, Integer.parseInt(properties().getProperty(DistributionServerProperties.HOST_PORT)),
                    KEYSTORE, STOREPASS, true, null).start();
            // One slot per mirror plus a last slot for the cloud: with two mirrors, indices 0 and
            // 1 hold the mirror files and index 2 the cloud file, so all of them are deleted in
            // the finally block.
            final File[] settings = new File[mirrorRoots.length + 1];
            cloudRoot = Files.createTempDirectory("cloud").toFile();
            // Port 0 lets the system pick a free port; getPort() after start() gives the real one,
            // written as a host.port line that overrides the shipped value.
            settings[mirrorRoots.length] = writeSettings("cloud_server.properties", "host.port="
                    + new DistributionServerStub(cloudRoot, 0, KEYSTORE, STOREPASS, true, null).start().getPort());
            for (int i = 0; i < mirrorRoots.length; i++) {
                mirrorRoots[i] = Files.createTempDirectory("mirror").toFile();
                final DistributionServerStub mirror = new DistributionServerStub(mirrorRoots[i], 0, KEYSTORE, STOREPASS,
                        true, null).start();
                settings[i] = writeSettings("mirror_server_" + i + ".properties", "host.port=" + mirror.getPort());
            }
            directories = new SmartStartDirectories(Files.createTempDirectory("smartstart").toFile());
            ui = new RecordingUI();
            main = new SmartStartMain(ui);
            // createInstance must run while the settings files still exist in the class path.
            try {
                facade = DSProdisFacade.createInstance(main, new PreferenceData(), directories,
                        new SSLAccessConfig(properties()));
            } finally {
                // the facade has read them; later tests and the processes they start see none
                for (final File file : settings) {
                    file.delete();
                }
            }
        }
    }

    /**
     * Writes settings into the test class path: those of the distribution server with the lines
     * given (later lines win). The caller deletes the file when it has been read.
     */
    static File writeSettings(final String aName, final String... aLines) throws Exception {
        // The folder of the resource "/" is the class-path root, so class-path lookups later find
        // the file as "/" plus aName.
        final File file = new File(new File(DistributionServerFixture.class.getResource("/").toURI()), aName);
        // Both reading and writing use ISO-8859-1, so every byte of the shipped file passes
        // through unchanged; for example, writeSettings("x.properties", "host.port=1234") yields
        // the shipped lines followed by host.port=1234.
        Files.write(file.toPath(), (new String(Files.readAllBytes(new File(
                "src/main/resources/distribution_server.properties").toPath()), "ISO-8859-1")
                + "\n" + String.join("\n", aLines) + "\n").getBytes("ISO-8859-1"));
        return file;
    }

    static DistributionServerProperties properties() {
        return DistributionServerProperties.getInstance();
    }

    /** The settings of /distribution_server.properties with the values of the map in place. */
    static DistributionServerProperties properties(final Map<String, String> aValues) {
        // Only getProperty is overridden, so the map applies only to callers that go through it;
        // because containsKey is checked, a key mapped to null yields null rather than the file
        // value.
        return new DistributionServerProperties("/distribution_server.properties") {
            @Override
            public String getProperty(final String aKey) {
                return aValues.containsKey(aKey) ? aValues.get(aKey) : super.getProperty(aKey);
            }
        };
    }

    /** Records what the download layer shows. */
    static final class RecordingUI implements ISmartStartUI {
        /**
         * Copy-on-write lists let other threads add entries while a test iterates, without locking
         * and without ConcurrentModificationException.
         */
        final List<TrayIconStateEvent> trayEvents = new CopyOnWriteArrayList<TrayIconStateEvent>();
        final List<Boolean> connectionStates = new CopyOnWriteArrayList<Boolean>();

        @Override
        public void changeTrayIconByState(final TrayIconStateEvent event) {
            trayEvents.add(event);
        }

        @Override
        public Object getDownloadProgressComponent() {
            // No progress component is offered to the download layer.
            return null;
        }

        @Override
        public void setConnectionStatus(final boolean connected, final String message) {
            connectionStates.add(connected);
        }

        @Override
        public void addDownloadSize(final long size) {
        }
    }
}
