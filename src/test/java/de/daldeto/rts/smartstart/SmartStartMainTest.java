/*
 * Runs SmartStartMain in its own JVM and observes it only from outside: the protocol log under a
 * temporary home, the download folder, and CSF telegrams on its port. The set-up publishes one
 * application update so that there would be something to fetch, picks a port pair, and launches
 * the process once for the whole class. Test order matters. The first test waits for the licence
 * refusal while the process runs; the second closes the process and checks its exit. The static
 * fields and the process are shared by both tests.
 */
package de.daldeto.rts.smartstart;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import org.apache.commons.io.FileUtils;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

import de.daldeto.csf.server.CsfClient;
import de.daldeto.distributionserver.upload.service.xml.app_descriptor.ApplicationKindType;
import de.daldeto.rts.smartstart.dsupload.DistributionServerAccess;
import de.miretra.prodis.csf.telegram.CsfTelegram;
import de.miretra.prodis.csf.telegram.TelegramFactory;

import distserver.ServerContent;

/** SmartStart started as the launcher starts it: its own process against the distribution-server stand-in. */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class SmartStartMainTest {

    /**
     * Working directory and home are temporary folders, handed to the child through its arguments
     * and through user.home.
     */
    static File workingDir;
    static File home;
    static int port;
    static Process smartStart;

    @BeforeAll
    static void start() throws Exception {
        final File root = DistributionServerAccess.startStandIn();
        final ServerContent content = new ServerContent(root, "updateroot");
        content.application("ssmain", "a2000000-0000-4000-8000-000000000001", "Main", ApplicationKindType.OTHER);
        content.update("ssmain", "v1", "b2000000-0000-4000-8000-000000000001", "1.0", "main-1.0.zip", "one".getBytes());
        content.write();
        workingDir = Files.createTempDirectory("smartstart-wd").toFile();
        home = Files.createTempDirectory("smartstart-home").toFile();
        // a free port whose fallback port (port - 10) is free too
        while (port == 0) {
            // Port 0 lets the system pick a free port, and the second socket then tries the port
            // ten below it. If that bind fails, the IOException leaves port at 0 and the loop
            // tries another pair. Both sockets close at the end of the try block, so the child can
            // bind them.
            try (ServerSocket probe = new ServerSocket(0); ServerSocket fallback = new ServerSocket(probe.getLocalPort() - 10)) {
                port = probe.getLocalPort();
            } catch (final java.io.IOException e) {
                port = 0;
            }
        }
        // The child uses the same java binary, classpath and security properties as the test JVM.
        // The jnlp properties supply the session, user and workshop, and inheritIO sends the
        // child's output to the test's console.
        smartStart = new ProcessBuilder(Arrays.asList(new File(System.getProperty("java.home"), "bin/java").getPath(),
                "--add-exports", "java.base/sun.nio.ch=ALL-UNNAMED", "--add-exports", "java.base/jdk.internal.ref=ALL-UNNAMED",
                "-Djava.security.properties=" + System.getProperty("java.security.properties"),
                "-Duser.home=" + home, "-Djnlp.JSESSIONID=s2", "-Djnlp.USERNAME=meister", "-Djnlp.WORKSHOPID=W1",
                "-cp", System.getProperty("java.class.path"), SmartStartMain.class.getName(),
                "workingDir=" + workingDir, "csfPort=" + port)).inheritIO().start();
    }

    @AfterAll
    static void stop() {
        // A forcible destroy covers the case where the second test failed before the process
        // closed itself.
        smartStart.destroyForcibly();
    }

    @Test
    @Order(1)
    void refusedLicenceFetchesNothing() throws Exception {
        final File protocol = new File(home, ".smartstart/.sessiondata/localhost/protocol.log");
        String text = "";
        // Polls up to 300 times at 100 ms intervals, about 30 seconds, re-reading the whole log
        // each time and treating a missing file as empty text.
        for (int i = 0; i < 300 && !text.contains("No data can be fetched"); i++) {
            Thread.sleep(100);
            text = protocol.isFile() ? FileUtils.readFileToString(protocol, StandardCharsets.UTF_8) : "";
        }
        assertTrue(text.contains("No data can be fetched: the licence service refused"), text);
        final File download = new File(workingDir, "download");
        // The download folder may be absent, or present but with no file anywhere in its tree.
        assertTrue(!download.exists() || FileUtils.listFiles(download, null, true).isEmpty());
    }

    /**
     * Opens a fresh client for each request and sends the telegram that the factory builds for the
     * given name. Returns the first answer's name and first value joined by a colon, and
     * disconnects even when sending fails.
     */
    private static String send(final int aPort, final String aRequest) throws Exception {
        final CsfClient client = new CsfClient(aPort, "localhost", "SMARTSTART");
        client.connect();
        try {
            final CsfTelegram answer = client.send(TelegramFactory.getInstance().getTelegram(aRequest)).get(0);
            return answer.getName() + ":" + answer.getValueByIndex(0).getString();
        } finally {
            client.disconnect();
        }
    }

    @Test
    @Order(2)
    void answersTheLaunchersTelegrams() throws Exception {
        assertEquals("getApplicationInfomation_res:SmartStart", send(port, "getApplicationInfomation_req"));
        // The fallback port, ten below the main port, answers as well.
        assertEquals("getBrandName_res:SmartStart", send(port - 10, "getBrandName_req"));
        assertEquals("startApplication_res:started", send(port, "startApplication_req"));
        assertEquals("closeSmartstart_res:closing", send(port, "closeSmartstart_req"));
        // The close telegram ends the process, which must exit within 20 seconds with code 0.
        assertTrue(smartStart.waitFor(20, TimeUnit.SECONDS));
        assertEquals(0, smartStart.exitValue());
        // Binding both ports again succeeds only once the child has released them; the sockets are
        // closed at once.
        new ServerSocket(port).close();
        new ServerSocket(port - 10).close();
    }
}
