/*
 * Calls the client library in a fixed order. The situations are: no server at all, a runtime
 * process on some other port, a server socket that answers with a bad check value, and finally the
 * stub runtime on the configured port. The static fields carry the port, the temporary folder and
 * both processes from step to step. Steps 4 to 7 rely on step 3 having started the stub runtime on
 * the configured port, so they cannot pass when run on their own.
 */
package com.solvalor.CodeMeter;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.DataInputStream;
import java.io.File;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

import com.solvalor.CodeMeter.cmd.CmBorrow;
import com.solvalor.CodeMeter.cmd.CmCrypt2;
import com.solvalor.CodeMeter.cmd.CmCryptSim2;
import com.solvalor.CodeMeter.cmd.CmGetBoxContents;
import com.solvalor.CodeMeter.cmd.RemoteActivation.Commands;
import com.solvalor.CodeMeter.cmd.RemoteActivation.Profiling;

import codemeter.LicenceRuntimeStub;

/**
 * The client library against the licence-runtime stand-in (stubs/codemeter/CodeMeterLin), which
 * refuses every command. The client reads its ini once, so the steps run in order.
 */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class LicenceRuntimeTest {

    static int port;
    static Path dir;
    static Process otherPort;
    static Process runtime;

    /**
     * Port 0 lets the system pick a free port, which is released again at once. The port is
     * therefore only likely, not certain, to be free when used later.
     */
    private static int freePort() throws Exception {
        try (ServerSocket socket = new ServerSocket(0)) {
            return socket.getLocalPort();
        }
    }

    /**
     * Writes an ini file for the port and starts the stub runtime with it. The port is then probed
     * up to 100 times, 100 ms apart, which is about ten seconds. The method returns on the first
     * successful connect, and that probe socket is closed right away.
     */
    private static Process standIn(final int aPort) throws Exception {
        final File ini = dir.resolve("runtime-" + aPort + ".ini").toFile();
        Files.write(ini.toPath(), ("BindAddress=127.0.0.1\nNetworkPort=" + aPort + "\n").getBytes());
        final Process process = new ProcessBuilder("stubs/codemeter/CodeMeterLin", ini.getPath()).inheritIO().start();
        for (int i = 0; i < 100; i++) {
            try (Socket probe = new Socket("127.0.0.1", aPort)) {
                return process;
            } catch (final java.io.IOException e) {
                Thread.sleep(100);
            }
        }
        throw new IllegalStateException("stand-in did not start");
    }

    @BeforeAll
    static void ini() throws Exception {
        dir = Files.createTempDirectory("codemeter");
        port = freePort();
        final Path ini = dir.resolve("CodeMeter.ini");
        Files.write(ini, ("BindAddress=127.0.0.1\nNetworkPort=" + port + "\nNetworkTimeout=5\n").getBytes());
        // Set before any client call, because the first call fixes the configuration for the whole
        // class. At this point nothing listens on the port.
        System.setProperty("com.solvalor.CodeMeter.IniFile", ini.toString());
    }

    @AfterAll
    static void stop() {
        // Either process may still be null if an earlier step failed before starting it. destroy
        // is not awaited.
        for (final Process process : new Process[] { otherPort, runtime }) {
            if (process != null) {
                process.destroy();
            }
        }
    }

    private static void assertRefused() {
        assertEquals(LicenceRuntimeStub.REFUSED, CodeMeter.cmGetLastErrorCode());
    }

    @Test
    @Order(1)
    void noRuntimeProcess() {
        assertEquals(0, CodeMeter.cmAccess(0, new CodeMeter.CMACCESS()));
        // Nothing listens on the configured port and no runtime process runs, so cmAccess returns
        // 0 and the error code is 101.
        assertEquals(101, CodeMeter.cmGetLastErrorCode());
    }

    @Test
    @Order(2)
    void closedPortIsANetworkError() throws Exception {
        // A runtime process is running, but on a different free port, so the configured port is
        // still closed. This gives 100 instead of the 101 seen in step 1.
        otherPort = standIn(freePort());
        assertEquals(0, CodeMeter.cmAccess(0, new CodeMeter.CMACCESS()));
        assertEquals(100, CodeMeter.cmGetLastErrorCode());
    }

    @Test
    @Order(3)
    void answerWithWrongCrcIsRefused() throws Exception {
        // The configured port is taken here, so the stub runtime can only take it after this try
        // block.
        try (ServerSocket fake = new ServerSocket(port)) {
            final Thread server = new Thread(() -> {
                try {
                    while (true) {
                        try (Socket socket = fake.accept()) {
                            final DataInputStream in = new DataInputStream(socket.getInputStream());
                            final byte[] header = new byte[16];
                            in.readFully(header);
                            // The body length is the little-endian 16-bit value in header bytes 4
                            // and 5. For example, 0x20 and 0x01 give 32 + 256 = 288.
                            in.readFully(new byte[(header[4] & 0xFF) | (header[5] & 0xFF) << 8]);
                            // the header of an answer of 16 bytes that decrypt to no valid CRC
                            final byte[] frame = new byte[32];
                            // The answer copies the first four request bytes and declares a
                            // 16-byte body in byte 4. It is sent as the 16-byte header plus 16
                            // zero bytes.
                            System.arraycopy(header, 0, frame, 0, 4);
                            frame[4] = 16;
                            frame[8] = 0x71;
                            socket.getOutputStream().write(frame);
                            socket.getOutputStream().flush();
                            Thread.sleep(200);
                        }
                    }
                } catch (final Exception e) {
                    // closed by the test
                }
            });
            server.start();
            // The bad answer gives the same code, 100, as the closed port.
            assertEquals(0, CodeMeter.cmAccess(0, new CodeMeter.CMACCESS()));
            assertEquals(100, CodeMeter.cmGetLastErrorCode());
        }
        // Leaving the try block closes the server socket, which makes the next accept throw and
        // ends the thread. The other process is then stopped, and the stub runtime takes over the
        // configured port for the remaining steps.
        otherPort.destroy();
        runtime = standIn(port);
    }

    /** Each command that the runtime answers fails (0 or false) with the stand-in's refusal. */
    @Test
    @Order(4)
    void everyCommandIsRefused() {
        // A minimal request in text form: a timestamp of 7, a size of 4, and four zero bytes
        // passed through Converter with the same 7 and then Base64-encoded.
        final String request = "[Info]\nTimeStamp=7\nSize=4\n[Data]\n"
                + com.solvalor.CodeMeter.util.Converter.Base64.Encode(com.solvalor.CodeMeter.util.Converter.obfuscate(new byte[4], 7)) + "\n";
        // A LinkedHashMap keeps the calls in the order listed, and each name labels the messages
        // of its assertions.
        final Map<String, BooleanSupplier> calls = new LinkedHashMap<String, BooleanSupplier>();
        calls.put("access", () -> CodeMeter.cmAccess(0, new CodeMeter.CMACCESS()) == 0);
        calls.put("access2", () -> CodeMeter.cmAccess2(0, new CodeMeter.CMACCESS2()) == 0);
        calls.put("release", () -> !CodeMeter.cmRelease(0));
        calls.put("box list", () -> CodeMeter.cmGetBoxes(0, 0, new CodeMeter.CMBOXINFO[4]) == 0);
        calls.put("box info", () -> !CodeMeter.cmGetInfo(0, 1L, new CodeMeter.CMBOXINFO()));
        calls.put("box contents", () -> CmGetBoxContents.cmGetBoxContents2(0, 2L, 0, new CodeMeter.CMBOXINFO(), new CodeMeter.CMBOXENTRY2[4]) == 0);
        calls.put("crypt", () -> CodeMeter.cmCrypt(0, 0, new CodeMeter.CMCRYPT(), new byte[16]) == 0);
        calls.put("crypt2", () -> CmCrypt2.cmCryptReal2(0, 0, new CodeMeter.CMCRYPT2(), new byte[32], 0, 32) == 0);
        // init vector in the data (0x100), data from offset 20
        calls.put("crypt sim2", () -> CmCryptSim2.cmCryptSim2(0, 0x104L, new CodeMeter.CMCRYPTSIM2(), new byte[64], 20, 40) == 0);
        // The modes are the single bits 1<<24, 1<<25 and 1<<26. Each gets its own key, because
        // reusing one key would overwrite the earlier entry.
        for (final long mode : new long[] { 16777216L, 33554432L, 67108864L }) {
            calls.put("borrow " + mode, () -> !CmBorrow.cmBorrow(0, mode, "server"));
        }
        calls.put("withdraw enabling rights", () -> !CodeMeter.cmEnablingWithdrawAccessRights(0, new CodeMeter.CMENABLING_APPCONTEXT()));
        calls.put("activation request", () -> new CodeMeterAct().cmActLicenseControl(0, 25L, new CodeMeterAct.CMACTREQUEST(), new byte[1024]) == 0);
        calls.put("activation request file", () -> Commands.internalCmActLicenseControl(0, 26L, request.getBytes(), new byte[1024]) == 0);
        calls.put("activation file import", () -> !new CodeMeterAct().cmActLicenseControl(0, 21L, request.getBytes(), new CodeMeterAct.CMACTFILEINFO()));
        // Checking the last error after each call also catches a call that fails for some reason
        // other than the refusal.
        calls.forEach((name, call) -> {
            assertTrue(call.getAsBoolean(), name);
            assertEquals(LicenceRuntimeStub.REFUSED, CodeMeter.cmGetLastErrorCode(), name);
        });
    }

    @Test
    @Order(5)
    void remoteContextIntoFileAndMemory() {
        final File context = dir.resolve("context.WibuCmRaC").toFile();
        assertEquals(0, Commands.cmGetRemoteContext(0, 0, new long[] { 10 }, context.getPath()));
        assertRefused();
        // A refused request must not leave a file behind.
        assertFalse(context.exists());
        final StringBuffer text = new StringBuffer();
        assertEquals(0, Commands.cmGetRemoteContextBuffer(0, 0, new long[] { 10 }, text));
        assertRefused();
        assertEquals("", text.toString());
    }

    @Test
    @Order(6)
    void remoteUpdateFromFileAndText() throws Exception {
        final String update = "[Specification]\nGuid={00020007-0000-1100-8005-0000C06B5161}\n[3-4711-10]\nFirmCode=10\n"
                + "ProductCode=13\nProgrammingSequence=0A0B0C\n";
        final File file = dir.resolve("update.WibuCmRaU").toFile();
        Files.write(file.toPath(), update.getBytes());
        // The same update is sent once as a file path in IniFile mode and once as the text itself
        // in MemoryString mode. Both reach the runtime and are refused.
        assertEquals(0, Commands.SetRemoteUpdate(file.getPath(), null, 0, Profiling.Mode.IniFile, false));
        assertRefused();
        assertEquals(0, Commands.SetRemoteUpdate(update, null, 0, Profiling.Mode.MemoryString, false));
        assertRefused();
        assertEquals(0, Commands.SetRemoteUpdate(dir.resolve("missing.WibuCmRaU").toString(), null, 0, Profiling.Mode.IniFile, false));
        // A missing file gives 220 instead of the refusal code.
        assertEquals(220, CodeMeter.cmGetLastErrorCode());
    }

    /**
     * Finds the nested ControlFlags enum and the CmControl method by reflection, then calls the
     * method statically with 0 as the first argument. An exception thrown inside CmControl arrives
     * wrapped in InvocationTargetException.
     */
    private static int control(final String aFlag, final byte[] aInput, final byte[] aOutput) throws Exception {
        @SuppressWarnings({ "unchecked", "rawtypes" })
        final Object flag = Enum.valueOf((Class) Class.forName(Commands.class.getName() + "$ControlFlags"), aFlag);
        final java.lang.reflect.Method method = Commands.class.getMethod("CmControl", long.class, flag.getClass(), byte[].class, byte[].class);
        return (Integer) method.invoke(null, 0L, flag, aInput, aOutput);
    }

    @Test
    @Order(7)
    void controlCommands() throws Exception {
        final byte[] version = new byte[16];
        // Version returns 1 and writes into the first four output bytes. Eject goes to the runtime
        // and is refused. The final Eject, with empty input, must also return 0, but its error
        // code is not checked.
        assertEquals(1, control("Version", new byte[1], version));
        // version 4.21 of the library, answered without the runtime
        assertTrue(version[0] == 21 && version[1] == 0 && version[2] == 4 && version[3] == 0);
        assertEquals(0, control("Eject", new byte[1], new byte[4]));
        assertRefused();
        assertEquals(0, control("Eject", new byte[0], new byte[4]));
    }
}
