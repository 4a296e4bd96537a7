/*
 * End-to-end tests that run the launcher as a separate JVM through LauncherDriver, against the
 * shared DistributionServerStub and content written by LauncherContent. They talk to the started
 * SmartStart over its CSF port with send(). serve() prepares the served catalog, a working folder
 * with the javaw.exe from stubs/windows, and the component sources. launch() builds the command
 * line, environment and class path, waits up to two minutes and returns what was printed. Tests 1
 * to 8 share the installed folder and a running SmartStart, so each depends on what the one before
 * left; the unordered tests run after them and use fresh folders.
 */
package de.daldeto.smartstart.launcher;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.daldeto.csf.server.CsfClient;
import de.daldeto.rts.smartstart.dsupload.DistributionServerAccess;
import de.miretra.prodis.csf.telegram.TelegramFactory;

import distserver.DistributionServerStub;
import distserver.LauncherContent;
import distserver.ServerContent;
import proxy.ConnectProxy;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.jar.Attributes;
import java.util.jar.JarOutputStream;
import java.util.jar.Manifest;

import org.apache.commons.io.FileUtils;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

/**
 * The launcher run as its user starts it, as its own process through {@link LauncherDriver},
 * against the distribution-server stand-in; SmartStart is started through the javaw.exe stand-in.
 */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class LauncherMainTest {

    /**
     * Searched in the output and in process command lines to tell whether SmartStart was started.
     */
    private static final String START = "de.daldeto.rts.smartstart.SmartStartMain";

    static File root;
    static File sources;
    static File installed;

    @BeforeAll
    static void serve() throws Exception {
        root = DistributionServerAccess.startStandIn();
        // The server and its folder are shared in the JVM, so the catalog is written only if no
        // earlier test class has written it.
        if (!new File(root, "updateroot/update-catalog.xml").isFile()) {
            new ServerContent(root, "updateroot").write();
        }
        sources = Files.createTempDirectory("launcher-content").toFile();
        installed = Files.createTempDirectory("launcher-wd").toFile();
        // The working folder gets the javaw.exe through which SmartStart is started.
        LauncherContent.prepareWorkingDir(installed, new File("stubs/windows/javaw.exe"));
        // SmartStart's class path: a jar whose manifest names the class path of this test
        final Manifest manifest = new Manifest();
        manifest.getMainAttributes().put(Attributes.Name.MANIFEST_VERSION, "1.0");
        final StringBuilder classPath = new StringBuilder();
        // Each class-path entry becomes an absolute file URI separated by spaces, as the
        // Class-Path attribute requires, so a jar holding only this manifest gives the started
        // SmartStart the whole class path of the test.
        for (final String entry : System.getProperty("java.class.path").split(File.pathSeparator)) {
            classPath.append(new File(entry).getAbsoluteFile().toURI()).append(' ');
        }
        manifest.getMainAttributes().put(Attributes.Name.CLASS_PATH, classPath.toString().trim());
        new JarOutputStream(new FileOutputStream(new File(sources, "classpath.jar")), manifest).close();
        LauncherContent.zip(new File(sources, "customer.jar"), "smartstart.properties",
                new File(LauncherMainTest.class.getResource("/smartstart.properties").toURI()));
        LauncherContent.zip(new File(sources, "native.zip"), "libDataProvider64.so", text("native", "so"));
        LauncherContent.zip(new File(sources, "help.zip"), "help.txt", text("help", "help 1"));
        // The script appends to setup.log two folders above its own location, so when run from
        // components/download it writes installed/setup.log, which test 1 reads.
        FileUtils.writeStringToFile(new File(sources, "setup.bat"), "echo setup >> \"$(dirname \"$0\")/../../setup.log\"\n",
                StandardCharsets.UTF_8);
    }

    @AfterAll
    static void closeSmartStart() {
        // Closes any SmartStart left running; if none listens, send returns null quietly.
        send("closeSmartstart_req");
    }

    private static File text(final String name, final String text) throws IOException {
        final File file = new File(sources, name + ".txt");
        FileUtils.writeStringToFile(file, text, StandardCharsets.UTF_8);
        return file;
    }

    private static File file(final String name) {
        return new File(sources, name);
    }

    private static File fresh() throws IOException {
        return Files.createTempDirectory("launcher").toFile();
    }

    private static String read(final File file) throws IOException {
        return FileUtils.readFileToString(file, StandardCharsets.UTF_8);
    }

    /** The first value of SmartStart's answer on the launcher's port, null when none answers. */
    private static String send(final String request) {
        // Any failure, including no listener on the port, gives null, which the polling loops take
        // as "not running".
        final CsfClient client = new CsfClient(LauncherMain.DEFAULT_PORT, "localhost", "SMARTSTART");
        try {
            client.connect();
            try {
                // Returns the first value of the first answer telegram as a string.
                return client.send(TelegramFactory.getInstance().getTelegram(request)).get(0).getValueByIndex(0).getString();
            } finally {
                client.disconnect();
            }
        } catch (final Exception e) {
            return null;
        }
    }

    /** Settings of the launcher with another server port, put before the shipped ones. */
    private static File serverPort(final int port) throws IOException {
        final File dir = fresh();
        // Only the shipped host.port=18443 line changes; launch() puts this folder before the
        // class path, so this file hides the shipped one.
        FileUtils.writeStringToFile(new File(dir, "launcher_server.properties"),
                read(new File("src/main/resources/launcher_server.properties"))
                        .replace("host.port=18443", "host.port=" + port), StandardCharsets.ISO_8859_1);
        return dir;
    }

    /**
     * Runs the launcher in its own process and returns what it printed, after checking it ended
     * with 0. Options: JVM options of the launcher (e.g. -Dpress=OK, -Duser.home=...), settings:
     * a folder put before the class path or null.
     */
    private static String launch(final String options, final File settings, final Map<String, String> env,
            final String... args) throws Exception {
        // The same exports go to the launcher JVM and, through JAVAW_OPTIONS, to the SmartStart
        // that javaw.exe starts.
        final String exports = "--add-exports java.base/sun.nio.ch=ALL-UNNAMED --add-exports java.base/jdk.internal.ref=ALL-UNNAMED";
        final File home = new File(installed, "home");
        final List<String> command = new ArrayList<String>(Arrays.asList(new File(System.getProperty("java.home"), "bin/java").getPath()));
        // Options are split on runs of spaces, so no option value may contain a space; a
        // -Duser.home in options comes after the default one and so overrides it.
        command.addAll(Arrays.asList((exports + " -Duser.home=" + home + " " + options).trim().split(" +")));
        // The settings folder comes first, so its properties files are found before the shipped
        // ones.
        command.addAll(Arrays.asList("-cp", (settings == null ? "" : settings + File.pathSeparator) + System.getProperty("java.class.path"),
                LauncherDriver.class.getName()));
        command.addAll(Arrays.asList(args));
        final ProcessBuilder builder = new ProcessBuilder(command).redirectErrorStream(true);
        builder.environment().putAll(env);
        // stubs/windows comes first in PATH, so its javaw.exe is the one found.
        builder.environment().put("PATH", new File("stubs/windows").getAbsolutePath() + File.pathSeparator + System.getenv("PATH"));
        // SmartStart gets the same user.home as the launcher, so both write under installed/home.
        builder.environment().put("JAVAW_OPTIONS", exports + " -Duser.home=" + home + " -Djava.security.properties="
                + System.getProperty("java.security.properties"));
        final File output = File.createTempFile("launcher", ".log");
        final Process process = builder.redirectOutput(output).start();
        // Waits two minutes at most; the process is then killed in any case and its output read
        // before asserting, so a failure shows what was printed.
        final boolean ended = process.waitFor(120, TimeUnit.SECONDS);
        process.destroyForcibly();
        final String printed = read(output);
        assertTrue(ended, printed);
        // Checked only after ended has been asserted, so the process has exited and exitValue does
        // not throw.
        assertEquals(0, process.exitValue(), printed);
        return printed;
    }

    private static String launch(final String options, final String... args) throws Exception {
        return launch(options, null, Collections.<String, String>emptyMap(), args);
    }

    /**
     * The four components every catalog here builds on: one for each of COPY, EXTRACT and EXECUTE,
     * plus customer.jar copied into cfg/.
     */
    private static LauncherContent version1() throws IOException {
        return new LauncherContent(root)
                .component("classpath.jar", "", "1", "components/current/", "COPY", file("classpath.jar"))
                .component("customer.jar", "", "1", "cfg/", "COPY", file("customer.jar"))
                .component("native.zip", "", "1", "components/current/native/", "EXTRACT", file("native.zip"))
                .component("setup.bat", "", "1", "components/download/", "EXECUTE", file("setup.bat"));
    }

    @Test
    @Order(1)
    void installsTheComponentsAndStartsSmartStart() throws Exception {
        // Adds help.zip with EXTRACT_COPY and three COPY components; unused.jar and notes.txt are
        // there so that test 3 can see them removed.
        version1().component("help.zip", "", "1", "help/", "EXTRACT_COPY", file("help.zip"))
                .component("lib-1.jar", "", "1", "components/current/", "COPY", file("customer.jar"))
                .component("unused.jar", "", "1", "components/current/", "COPY", file("customer.jar"))
                .component("notes.txt", "", "1", "docs/", "COPY", text("notes", "notes")).write("1");
        final String printed = launch("", "workingDir=" + installed);
        assertTrue(new File(installed, "components/current/classpath.jar").isFile());
        assertTrue(new File(installed, "cfg/customer.jar").isFile());
        assertEquals("so", read(new File(installed, "components/current/native/libDataProvider64.so")));
        assertEquals("help 1", read(new File(installed, "help/help.txt")));
        // One line, so setup.bat ran exactly once, through its EXECUTE action.
        assertEquals("setup\n", read(new File(installed, "setup.log")));
        assertTrue(new File(installed, "components/current/application_description.xml").isFile());
        assertTrue(printed.contains(START), printed);
        // SmartStart comes up in its own process, so its port is polled up to 600 times at 100 ms,
        // about a minute.
        String answer = null;
        for (int i = 0; i < 600 && answer == null; i++) {
            Thread.sleep(100);
            answer = send("getApplicationInfomation_req");
        }
        assertEquals("SmartStart", answer);
        // The launcher logs under user.home, which launch() points at installed/home.
        assertTrue(read(new File(installed, "home/.smartstart/launcher.log")).contains("Launcher System initialized"));
    }

    @Test
    @Order(2)
    void secondStartFindsNoUpdateAndCallsTheRunningSmartStart() throws Exception {
        // Catalog version 1 is unchanged since test 1, so nothing is downloaded, and the
        // SmartStart started there answers, so no new one is launched.
        final String printed = launch("", "workingDir=" + installed);
        assertFalse(printed.contains("Downloading component"), printed);
        assertTrue(printed.contains("Smartstart already running"), printed);
        assertFalse(printed.contains(START), printed);
        assertFalse(printed.contains("Problem starting application"), printed);
        // Closes that SmartStart and waits up to 20 seconds for the port to go quiet, so test 3
        // starts without one running.
        assertEquals("closing", send("closeSmartstart_req"));
        for (int i = 0; i < 200 && send("getApplicationInfomation_req") != null; i++) {
            Thread.sleep(100);
        }
    }

    @Test
    @Order(3)
    void restartRequiredEndsWithTheInfoDialog() throws Exception {
        // Version 2 rebuilds help.zip with new text, adds lib-2.jar with lib-1.jar as its second
        // argument, defers tools.jar with COPY_AFTER_RESTART and marks unused.jar DELETE;
        // notes.txt is simply no longer listed.
        version1().component("help.zip", "", "2", "help/", "EXTRACT_COPY", LauncherContent.zip(file("help.zip"), "help.txt", text("help", "help 2")))
                .component("lib-2.jar", "lib-1.jar", "2", "components/current/", "COPY", file("customer.jar"))
                .component("tools.jar", "", "2", "components/current/", "COPY_AFTER_RESTART", file("customer.jar"))
                .component("unused.jar", "", "2", "components/current/", "DELETE", null).write("2");
        // The driver presses OK in the Restart required dialog; the launcher then ends without
        // starting SmartStart.
        final String printed = launch("-Dpress=OK", "workingDir=" + installed);
        assertTrue(printed.contains("pressed OK in Restart required"), printed);
        assertFalse(printed.contains(START), printed);
        assertEquals("help 2", read(new File(installed, "help/help.txt")));
        // The replaced help file is kept under components/recovery with its path unchanged.
        assertEquals("help 1", read(new File(installed, "components/recovery/help/help.txt")));
        assertTrue(new File(installed, "components/current/lib-2.jar").isFile());
        // The deferred component waits under components/deploy with its full target path.
        assertTrue(new File(installed, "components/deploy/components/current/tools.jar").isFile());
        final String deletes = read(new File(installed, "delete.txt"));
        // Each entry is the absolute target folder, which ends in '/', joined with '/' and the
        // name, hence the double slash.
        for (final String removed : new String[] { "components/current//lib-1.jar", "components/current//unused.jar", "docs//notes.txt" }) {
            assertTrue(deletes.contains(installed.getAbsolutePath() + "/" + removed), deletes);
        }
        assertTrue(read(new File(installed, "components/current/application_description.xml")).contains("version=\"2\""));
    }

    /** The launcher's settings with the multi-branding style, put before the shipped ones. */
    private static File multiBranding() throws IOException {
        final File dir = fresh();
        // launch() puts this folder before the class path, so this file hides the shipped
        // launcher.properties.
        FileUtils.writeStringToFile(new File(dir, "launcher.properties"), "launcher_ui_style=multi_branding\n", StandardCharsets.ISO_8859_1);
        return dir;
    }

    /** SmartStart's answer to the request once it is the one expected (or the last one after a minute). */
    private static String waitFor(final String request, final String expected) throws InterruptedException {
        // Polls until the answer equals expected, at most 600 more times at 100 ms; after that the
        // last answer, possibly null, goes to the caller's assertEquals to report.
        String answer = send(request);
        for (int i = 0; i < 600 && !expected.equals(answer); i++) {
            Thread.sleep(100);
            answer = send(request);
        }
        return answer;
    }

    private static void closeRunningSmartStart() throws InterruptedException {
        // Waits up to 20 seconds until no answer comes, which means SmartStart has ended.
        send("closeSmartstart_req");
        for (int i = 0; i < 200 && send("getApplicationInfomation_req") != null; i++) {
            Thread.sleep(100);
        }
    }

    @Test
    @Order(4)
    void brandCardStartsItsJarAfterClosingTheOtherBrand() throws Exception {
        // A second customer jar in cfg/ whose brand.name is what getBrandName_req reports once it
        // runs.
        LauncherContent.zip(new File(installed, "cfg/brand2.jar"), "smartstart.properties",
                text("brand2", "application.name=SmartStart\nbrand.name=Brand Two\n"));
        // A plain start with the default brand first, so the click below has a running brand to
        // close.
        launch("", "workingDir=" + installed, "skip_update=true");
        assertEquals("SmartStart", waitFor("getBrandName_req", "SmartStart"));
        // always:brand2 ticks the always-run box beside the brand2 card, then brand:brand2 clicks
        // the card; multiBranding() selects the card view.
        final String printed = launch("-Dpress=always:brand2,brand:brand2", multiBranding(), Collections.<String, String>emptyMap(),
                "workingDir=" + installed, "skip_update=true");
        assertTrue(printed.contains("Launch Smartstart with customer configuration file: brand2.jar"), printed);
        assertTrue(printed.contains("customer_jar=brand2.jar"), printed);
        assertEquals("Brand Two", waitFor("getBrandName_req", "Brand Two"));
    }

    @Test
    @Order(5)
    void alwaysRunCountsDownToTheBrand() throws Exception {
        // The always-run box was ticked in test 4, so a start that presses nothing must pick
        // brand2 on its own.
        closeRunningSmartStart();
        String printed = launch("", multiBranding(), Collections.<String, String>emptyMap(), "workingDir=" + installed, "skip_update=true");
        assertTrue(printed.contains("customer_jar=brand2.jar"), printed);
        assertEquals("Brand Two", waitFor("getBrandName_req", "Brand Two"));
        // the brand runs already: brought to the front, not started a second time
        printed = launch("", multiBranding(), Collections.<String, String>emptyMap(), "workingDir=" + installed, "skip_update=true");
        assertFalse(printed.contains(START), printed);
        // Exactly one process with both the main class and brand2 in its command line, so the
        // second launch started no other.
        assertEquals(1, ProcessHandle.allProcesses().filter(process -> process.info().commandLine()
                .map(line -> line.contains(START) && line.contains("customer_jar=brand2.jar")).orElse(false)).count(), printed);
    }

    @Test
    @Order(6)
    void uploadAreaOfTheBrandReachesSmartStart() throws Exception {
        closeRunningSmartStart();
        // Serves common/workspace.xml with two upload areas and their suffixes; it is deleted in
        // finally so that later tests see no areas.
        LauncherContent.uploadAreas(root, "Area-A", "ws-a", "Area-B", "ws-b");
        final String printed;
        try {
            // Clicks the brand2 card, then the button Area-B in the choice of upload areas.
            printed = launch("-Dpress=brand:brand2,Area-B", multiBranding(), Collections.<String, String>emptyMap(),
                    "workingDir=" + installed, "skip_update=true");
        } finally {
            FileUtils.deleteQuietly(new File(root, "common/workspace.xml"));
        }
        assertTrue(printed.contains("Launch Smartstart with upload area: ws-b"), printed);
        assertTrue(printed.contains("uploadAreaSuffix=ws-b"), printed);
        assertEquals("Brand Two", waitFor("getBrandName_req", "Brand Two"));
    }

    @Test
    @Order(7)
    void expertStartsSmartStartInTheChosenWorkspace() throws Exception {
        closeRunningSmartStart();
        // Serves the workspaces; the broken description written next makes only the integration
        // workspace fail.
        LauncherContent.workspaces(root, file("classpath.jar"));
        // an unreadable description leaves out only its own workspace
        FileUtils.writeStringToFile(new File(root, "smartstart-int/application_description.xml"), "broken", StandardCharsets.UTF_8);
        // With expert=true a list box is shown, in which the driver selects development and then
        // presses OK.
        final String printed = launch("-Dpress=select:development,OK", "workingDir=" + installed, "skip_update=true",
                "expert=true", "relProcess=true");
        assertTrue(new File(installed, "workspaces/development/classpath.jar").isFile(), printed);
        // The other readable workspace gets its description too, though only development is
        // chosen.
        assertTrue(new File(installed, "workspaces/productive/application_description.xml").isFile(), printed);
        assertTrue(printed.contains("Download workspace failed: integration"), printed);
        // SmartStart is started with the chosen workspace folder as its working folder.
        assertTrue(printed.contains("workingDir=" + installed.getAbsolutePath() + "/workspaces/development"), printed);
        assertEquals("SmartStart", waitFor("getApplicationInfomation_req", "SmartStart"));
        closeRunningSmartStart();
    }

    @Test
    @Order(8)
    void chosenConfigurationRelaunchesTheLauncher() throws Exception {
        // main is switched to ChooseConfigurationLauncherMain; choosing brand2.jar and OK
        // relaunches LauncherMain with cfg/brand2.jar, which the printed command line shows.
        final String printed = launch("-Dmain=" + ChooseConfigurationLauncherMain.class.getName() + " -Dpress=select:brand2.jar,OK",
                "workingDir=" + installed);
        assertTrue(printed.contains("pressed select:brand2.jar in Configuration"), printed);
        assertTrue(printed.contains("cfg/brand2.jar") && printed.contains("de.daldeto.smartstart.launcher.LauncherMain"), printed);
        assertEquals("Brand Two", waitFor("getBrandName_req", "Brand Two"));
        closeRunningSmartStart();
    }

    /** JnlpLauncherMain run as Java Web Start starts it, with the registry of the reg stand-in. */
    private static String jnlp(final String press, final File settings, final String registry) throws Exception {
        // The registry content goes to a temporary file, and REG_DATA gives its path to the reg
        // program the launcher finds on PATH.
        final File regData = File.createTempFile("registry", ".txt");
        FileUtils.writeStringToFile(regData, registry, StandardCharsets.UTF_8);
        // No launcher arguments are passed; settings may be null to keep the shipped ones.
        return launch("-Dmain=" + JnlpLauncherMain.class.getName() + " -Dpress=" + press, settings,
                Map.of("REG_DATA", regData.getPath()));
    }

    private static File waitForFile(final File file) throws InterruptedException {
        // Up to 100 polls of 100 ms, about ten seconds; the file is returned even if absent, so
        // the following read fails and names it.
        for (int i = 0; i < 100 && !file.isFile(); i++) {
            Thread.sleep(100);
        }
        return file;
    }

    @Test
    void jnlpStartsTheInstalledProgram() throws Exception {
        final File program = fresh();
        // start.bat writes started.txt next to itself, which shows that the installed program was
        // run.
        FileUtils.writeStringToFile(new File(program, "start.bat"), "echo started > \"$(dirname \"$0\")/started.txt\"\n",
                StandardCharsets.UTF_8);
        // One registry line of the form key|name|value points InstallDir at program.
        final String printed = jnlp("", null, "HKEY_LOCAL_MACHINE\\SOFTWARE\\SmartStart|InstallDir|" + program + "\n");
        assertTrue(printed.contains("Run installed application"), printed);
        assertTrue(printed.contains("JnlpLauncherMain - service stub not set"), printed);
        assertEquals("started\n", read(waitForFile(new File(program, "started.txt"))));
    }

    @Test
    void jnlpDownloadsAndOpensTheInstaller() throws Exception {
        // The served setup is a script that writes installed.txt next to wherever it was
        // downloaded.
        FileUtils.writeStringToFile(new File(root, "launcher/setup.exe"), "echo installed > \"$(dirname \"$0\")/installed.txt\"\n",
                StandardCharsets.UTF_8);
        final String printed = jnlp("", null, "");
        assertTrue(printed.contains("Installation not found"), printed);
        // Takes the path printed after "Download of setup successfull." as the download location;
        // (?s) lets .* span line breaks.
        final String setup = printed.replaceAll("(?s).*Download of setup successfull\\. (\\S+).*", "$1");
        assertEquals("installed\n", read(waitForFile(new File(new File(setup).getParentFile(), "installed.txt"))), printed);
    }

    @Test
    void jnlpShowsTheMissingInstaller() throws Exception {
        final File settings = fresh();
        // Renames the setup to a file the server does not have, so the download is incomplete.
        FileUtils.writeStringToFile(new File(settings, "launcher_server.properties"),
                read(new File("src/main/resources/launcher_server.properties")).replace("setup.exe", "missing.exe"),
                StandardCharsets.ISO_8859_1);
        final String printed = jnlp("OK", settings, "");
        assertTrue(printed.contains("pressed OK in Download incomplete"), printed);
    }

    @Test
    void jnlpOffersTheNewLauncherWhenTlsIsRefused() throws Exception {
        // A socket that accepts and at once closes every connection, so the TLS handshake fails;
        // closing it at the end of try makes accept throw, which ends the closer thread.
        try (ServerSocket refusing = new ServerSocket(0)) {
            final Thread closer = new Thread(() -> {
                try {
                    while (true) {
                        refusing.accept().close();
                    }
                } catch (final IOException e) {
                    // closed by the test
                }
            });
            closer.start();
            // serverPort points the launcher at that socket.
            final String printed = jnlp("OK", serverPort(refusing.getLocalPort()), "");
            assertTrue(printed.contains("pressed OK"), printed);
            assertTrue(printed.contains("SSLAccessException"), printed);
        }
    }

    @Test
    void withoutServerTheDialogOffersOffline() throws Exception {
        final int closed;
        // Opens and closes a socket on a free port, so that port then very likely has no listener.
        try (ServerSocket socket = new ServerSocket(0)) {
            closed = socket.getLocalPort();
        }
        final File settings = serverPort(closed);
        // Offline in the no-server dialog starts SmartStart anyway; OK in the second run ends
        // without starting it.
        String printed = launch("-Dpress=Offline", settings, Collections.<String, String>emptyMap(), "workingDir=" + fresh());
        assertTrue(printed.contains("User choose offline mode"), printed);
        assertTrue(printed.contains(START), printed);
        printed = launch("-Dpress=OK", settings, Collections.<String, String>emptyMap(), "workingDir=" + fresh());
        assertTrue(printed.contains("pressed OK"), printed);
        assertFalse(printed.contains(START), printed);
    }

    @Test
    void offlineAndSkipUpdateArgumentsSkipTheUpdate() throws Exception {
        // A catalog with components is served, so a download would show in the output if the
        // update were not skipped.
        version1().write("1");
        // -offline and skip_update=true must each keep the launcher from downloading.
        String printed = launch("", "workingDir=" + fresh(), "-offline");
        assertTrue(printed.contains("Offline Mode active"), printed);
        assertFalse(printed.contains("Downloading component"), printed);
        printed = launch("", "workingDir=" + fresh(), "skip_update=true");
        assertTrue(printed.contains("Skip update process"), printed);
        assertFalse(printed.contains("Downloading component"), printed);
    }

    @Test
    void cancelStopsTheUpdate() throws Exception {
        version1().write("1");
        final File workingDir = fresh();
        // Cancel during the update must leave no installed component and an empty download folder.
        final String printed = launch("-Dpress=Cancel", "workingDir=" + workingDir);
        assertTrue(printed.contains("pressed Cancel"), printed);
        assertFalse(new File(workingDir, "components/current/classpath.jar").exists(), printed);
        // list() returns null for a missing folder, so this also requires components/download to
        // exist.
        assertEquals(0, new File(workingDir, "components/download").list().length);
    }

    @Test
    void runningLockAsksWhetherToGoOn() throws Exception {
        final File workingDir = fresh();
        // running.lock in the working folder makes the launcher ask whether to go on.
        final File lock = new File(workingDir, "running.lock");
        FileUtils.touch(lock);
        // OK goes on, offline here, and removes the lock; in the second run Cancel, then OK in the
        // following dialog, ends before offline mode and leaves the lock in place.
        String printed = launch("-Dpress=OK", "workingDir=" + workingDir, "offline");
        assertTrue(printed.contains("pressed OK in Launcher running"), printed);
        assertTrue(printed.contains("Offline Mode active"), printed);
        assertFalse(lock.exists());
        FileUtils.touch(lock);
        printed = launch("-Dpress=Cancel,OK", "workingDir=" + workingDir, "offline");
        assertTrue(printed.contains("pressed Cancel in Launcher running"), printed);
        assertFalse(printed.contains("Offline Mode active"), printed);
        assertTrue(lock.exists());
    }

    @Test
    void serverLoginIsAskedOnceAndRemembered() throws Exception {
        // A separate server on a free port, serving the same root and asking for both a client
        // certificate and login credentials.
        final DistributionServerStub server = new DistributionServerStub(root, 0,
                new File("src/main/resources/smartstart.jks"), "smartstart-store", true, "meister:geheim").start();
        final File settings = serverPort(server.getPort());
        final File home = fresh();
        // The driver fills in user and password, ticks remember and presses Login; the -Duser.home
        // option makes the credentials file land in home.
        String printed = launch("-Dpress=Login -Dlogin=meister:geheim:remember -Duser.home=" + home, settings,
                Collections.<String, String>emptyMap(), "workingDir=" + fresh(), "skip_update=true");
        assertTrue(printed.contains("Response code: 200"), printed);
        // The remembered user is stored under .smartstart/.sessiondata/localhost in that home.
        assertTrue(read(new File(home, ".smartstart/.sessiondata/localhost/.cred")).contains("uploadAreaUser=meister"));
        // The second run presses nothing, so it can succeed only with the stored credentials.
        printed = launch("-Duser.home=" + home, settings, Collections.<String, String>emptyMap(), "workingDir=" + fresh(), "skip_update=true");
        assertTrue(printed.contains("Response code: 200"), printed);
    }

    @Test
    void proxyFromTheEnvironmentIsUsedWithItsLogin() throws Exception {
        // A proxy on a free port that requires its own login; both proxy variables of the
        // environment point at it.
        final ConnectProxy proxy = new ConnectProxy(0, "proxyuser:proxypw");
        final String url = "http://127.0.0.1:" + proxy.getPort();
        final Map<String, String> env = Map.of("http_proxy", url, "https_proxy", url);
        final String printed = launch("-Dpress=Login -Dlogin=proxyuser:proxypw -Duser.home=" + fresh(), null, env,
                "workingDir=" + fresh(), "skip_update=true");
        assertTrue(printed.contains("Response code: 200"), printed);
        // The only tunnel requested is to the distribution server at localhost:18443, the shipped
        // host.port.
        assertEquals(Arrays.asList("localhost:18443"), proxy.tunnels);
    }

    @Test
    void logConfigurationFromTheArgument() throws Exception {
        final File dir = fresh();
        final File config = new File(dir, "log4j.properties");
        // A log4j2 properties configuration with a single file appender writing into dir.
        FileUtils.writeStringToFile(config, "appender.file.type = File\nappender.file.name = file\nappender.file.fileName = "
                + dir + "/custom.log\nappender.file.layout.type = PatternLayout\nrootLogger.level = info\n"
                + "rootLogger.appenderRef.file.ref = file\n", StandardCharsets.UTF_8);
        // log4j= names the configuration, so the offline message must end up in custom.log.
        launch("", "workingDir=" + fresh(), "offline", "log4j=" + config);
        assertTrue(read(new File(dir, "custom.log")).contains("Offline Mode active"));
    }
}
