/*
 * Runs the upload plug-in's example script once before all tests, with error output merged into
 * the same temporary log. It waits up to 180 seconds for the script to end and keeps the whole
 * output in a static string. Each test then looks for the line that one helper printed, and some
 * check the printed figures against one another.
 */
package de.daldeto.distributionserver.upload.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The upload plug-in in Equinox with SWT/JFace, started as the README starts it
 * (examples/upload/run-upload-plugin.sh); its example host runs the helpers with the upload-server
 * and remote-command stand-ins and prints what they give.
 */
class UploadPluginTest {

    /**
     * Set once by run and only read by the tests, so every test depends on run having finished.
     */
    static String printed;

    @BeforeAll
    static void run() throws Exception {
        final File output = File.createTempFile("upload-plugin", ".log");
        // With error output merged into the log, stack traces show up in the failure messages that
        // quote printed.
        final Process process = new ProcessBuilder("examples/upload/run-upload-plugin.sh").redirectErrorStream(true)
                .redirectOutput(output).start();
        // If the script runs past 180 seconds, this assertion fails the setup, and so every test
        // in the class fails.
        assertTrue(process.waitFor(180, TimeUnit.SECONDS));
        printed = new String(Files.readAllBytes(output.toPath()), StandardCharsets.UTF_8);
    }

    private static void assertPrinted(final String text) {
        // The whole output is passed as the failure message, so a missing line can be looked up in
        // what was actually printed.
        assertTrue(printed.contains(text), printed);
    }

    @Test
    void lockDialogs() {
        assertPrinted("locks: ran [free, taken over], dialogs [Locked][Locked]");
    }

    @Test
    void errorAndInfoDialogsFromAnotherThread() {
        assertPrinted("dialogs from another thread: [Information, Error]");
    }

    @Test
    void checkboxImages() {
        // The pixel size may be any positive number without a leading zero, so the test is not
        // tied to one image size.
        assertTrue(printed.matches("(?s).*checkbox images: [1-9][0-9]*px, registered true.*"), printed);
    }

    @Test
    void workspaceInfo() {
        assertPrinted("workspace: Produktion (/data/pshare/upload), colour RGB {10, 20, 30}, date 2026-12-15T10:00:00Z, productive true, empty true");
    }

    @Test
    void cloudCompletenessFromHeadAnswers() {
        assertPrinted("cloud missing: {a1=[u2]}");
    }

    /** A figure of df -h (e.g. 80G) in bytes. */
    private static double bytes(final String figure) {
        // Everything but digits and dots is stripped, and the figure is multiplied by 1024 to the
        // power of the unit letter's place in "BKMGTP": "80G" gives 80 × 1024³ = 85899345920. A
        // bare number or "B" has index -1 or 0, so the factor is 1.
        return Double.parseDouble(figure.replaceAll("[^0-9.]", "")) * Math.pow(1024, Math.max(0, "BKMGTP".indexOf(figure.charAt(figure.length() - 1))));
    }

    @Test
    void remoteDiskCheckFromDfOutput() {
        final Matcher line = Pattern.compile("disk: enough (true|false), Available: (\\S+), used: (\\S+), total: \\S+").matcher(printed);
        assertTrue(line.find(), printed);
        // enough while more than server_space_percentage (10) is free; df's Use% is rounded up
        final double used = bytes(line.group(3));
        // For example, used 70G and available 20G give 100 × 70 / 90 = 77.8, rounded up to 78, so
        // 22 percent is free; 22 > 10, so "true" is expected.
        assertEquals(String.valueOf(100 - Math.ceil(100 * used / (used + bytes(line.group(2)))) > 10), line.group(1), printed);
    }

    @Test
    void certificateEndDate() {
        assertTrue(printed.matches("(?s).*certificate: far enough true, days left (399|400).*"), printed);
    }

    @Test
    void updateGroupNamesOfAnApplication() {
        // The expected list keeps its order, so the groups have to be printed in this sequence.
        assertPrinted("update groups of a1: [Winter, Alle]");
    }
}
