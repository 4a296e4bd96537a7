/*
 * Starts Equinox in a separate process through `examples/equinox/run-equinox.sh`, with two free
 * ports and the output written to a file. The tests then read that output file and talk to the
 * contributed CSF strategy and the contributed handler. The ordered tests share the static process
 * and its ports. Order 3 stops the platform with `stop_req`, so it has to come after the others.
 * The unordered last test runs in this JVM, where no platform is running.
 */
package de.daldeto.csf.server;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

import org.eclipse.core.runtime.Platform;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

import de.daldeto.nio.server.channel.NioProtocolHandlerRegistry;
import de.miretra.prodis.csf.telegram.CsfTelegram;
import de.miretra.prodis.csf.telegram.TelegramFactory;

/**
 * The project's bundle with the example bundle of examples/equinox in Equinox, started as the
 * README starts it (examples/equinox/run-equinox.sh).
 */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class EquinoxTest {

    static int csfPort;
    static int handlerPort;
    static File output;
    static Process equinox;

    /**
     * Opens a socket on port 0 to get a free port from the system. It closes the socket before the
     * port is passed to Equinox.
     */
    private static int freePort() throws Exception {
        try (ServerSocket socket = new ServerSocket(0)) {
            return socket.getLocalPort();
        }
    }

    private static String printed() throws Exception {
        return new String(Files.readAllBytes(output.toPath()), StandardCharsets.UTF_8);
    }

    @BeforeAll
    static void start() throws Exception {
        csfPort = freePort();
        handlerPort = freePort();
        output = File.createTempFile("equinox", ".log");
        // The ports are passed as `-D` arguments of the script, and errors go into the same output
        // file as normal output.
        equinox = new ProcessBuilder("examples/equinox/run-equinox.sh", "-Dexample.csf.port=" + csfPort,
                "-Dexample.handler.port=" + handlerPort).redirectErrorStream(true).redirectOutput(output).start();
        // Checks the output every 100 ms, at most 600 times, so for about 60 seconds, until "host
        // started" appears.
        for (int i = 0; i < 600 && !printed().contains("host started"); i++) {
            Thread.sleep(100);
        }
        // Prints the whole output on failure, so a failed start can be seen.
        assertTrue(printed().contains("host started"), printed());
    }

    @AfterAll
    static void stop() {
        // Ends the process even when order 3 failed before stopping it.
        equinox.destroyForcibly();
    }

    @Test
    @Order(1)
    void contributedStrategyAnswersTheClient() throws Exception {
        final CsfClient client = new CsfClient(csfPort, "localhost", "test");
        client.connect();
        try {
            final CsfTelegram request = TelegramFactory.getInstance().getTelegram("greet_req");
            request.addValue(TelegramFactory.getInstance().getValue("Equinox"));
            assertEquals("Hallo Equinox", client.send(request).get(0).getValueByIndex(0).getString());
        } finally {
            client.disconnect();
        }
    }

    @Test
    @Order(2)
    void contributedHandlerAnswersItsItem() throws Exception {
        try (Socket socket = new Socket("localhost", handlerPort)) {
            // Sends one packet from `createPacket` with the item REVERSE. `read` returns the
            // payload and puts the item name into the `StringBuffer`.
            socket.getOutputStream().write(AbstractNetsocketCsfReaderWriter.createPacket("REVERSE", "hello"));
            socket.getOutputStream().flush();
            final StringBuffer item = new StringBuffer();
            assertArrayEquals("olleh".getBytes(), NetsocketCsfReaderWriter.read(item, socket.getInputStream()));
            assertEquals("REVERSE", item.toString());
        }
    }

    @Test
    @Order(3)
    void projectBundleStartsAndStopsWithItsActivator() throws Exception {
        // The activator's lines in the output show that the bundle became active and read the
        // registry through the native library.
        assertTrue(printed().contains("project bundle de.daldeto.smartstart state ACTIVE"), printed());
        assertTrue(printed().contains("registry value through the native stand-in: C:\\Program Files\\SmartStart"), printed());
        final CsfClient client = new CsfClient(csfPort, "localhost", "test");
        client.connect();
        // The request name `stop_req` makes the platform shut down, so no test may use the process
        // after this one.
        client.send(TelegramFactory.getInstance().getTelegram("stop_req"));
        client.disconnect();
        // Waits up to 30 seconds for the process to end. Then the stopping lines must appear in
        // this order, with stopping before stopped before host stopped.
        assertTrue(equinox.waitFor(30, TimeUnit.SECONDS), printed());
        assertTrue(printed().contains("project bundle stopping\nproject bundle stopped\nhost stopped"), printed());
    }

    @Test
    void outsideAPlatformTheReadersReturnAtOnce() {
        assertFalse(Platform.isRunning());
        // With no platform running, no strategy is read from the registry. So `greet_req` stays
        // unknown here, and the handler registry is still created.
        EclipseStrategyFactoryInitializer.readStrategiesFromRegistry();
        assertEquals(null, StrategyFactory.getInstance().retrieveStrategy("greet_req"));
        assertTrue(NioProtocolHandlerRegistry.getRegistry() != null);
    }
}
