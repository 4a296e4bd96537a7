/*
 * Exercises the archive helpers on zip files built in a temporary directory. It covers extraction
 * to a destination in which a named top-level directory can be sent elsewhere, listing the
 * entries, listing the files that extraction would produce, and extracting chosen entries to given
 * files. The last test checks that an entry whose path climbs out of the destination is refused.
 */
package de.daldeto.distributionserver.upload.service.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class SevenZipUtilsTest {

    @TempDir
    Path dir;

    /**
     * Each entry holds the text "content of " plus its own path, so a test can tell which entry
     * ended up in which file; UTF-8 is used both here and in read.
     */
    private File zip(final String name, final String... entries) throws IOException {
        final File file = dir.resolve(name).toFile();
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(file))) {
            for (String entry : entries) {
                out.putNextEntry(new ZipEntry(entry));
                out.write(("content of " + entry).getBytes("UTF-8"));
                out.closeEntry();
            }
        }
        return file;
    }

    private static String read(final File file) throws IOException {
        return new String(Files.readAllBytes(file.toPath()), "UTF-8");
    }

    @Test
    void extractsQueriesAndMapsEntries() throws IOException {
        final File archive = zip("app.zip", "bin/run.sh", "lib/a.jar", "readme.txt");
        final File dest = dir.resolve("out").toFile();
        final File libs = dir.resolve("libs").toFile();
        final Map<String, File> targets = new HashMap<String, File>();
        // Entries under "lib" go to the libs directory instead of dest/lib, and the "lib/" prefix
        // is dropped, so lib/a.jar lands at libs/a.jar.
        targets.put("lib", libs);

        SevenZipUtils.extract(archive, dest, targets);
        assertEquals("content of bin/run.sh", read(new File(dest, "bin/run.sh")));
        assertEquals("content of lib/a.jar", read(new File(libs, "a.jar")));
        assertFalse(new File(dest, "lib").exists());

        // The zip holds only file entries, yet queryEntries also reports their parent directories
        // "bin" and "lib".
        assertEquals(new HashSet<String>(Arrays.asList("bin/run.sh", "bin", "lib/a.jar", "lib", "readme.txt")),
            SevenZipUtils.queryEntries(archive));
        // Only files are listed, and new File(libs, "/a.jar") resolves to the same path as
        // libs/a.jar, so the redirected entry is expected under libs.
        assertEquals(new HashSet<File>(Arrays.asList(new File(dest, "bin/run.sh"), new File(libs, "/a.jar"), new File(dest, "readme.txt"))),
            SevenZipUtils.queryDestinations(archive, dest, targets));

        final File chosen = dir.resolve("chosen.txt").toFile();
        // The map goes from entry name to target file, so the chosen entry is written to that
        // exact file and not under a destination directory.
        SevenZipUtils.extractSpecifiedEntries(archive, Collections.singletonMap("readme.txt", chosen));
        assertEquals("content of readme.txt", read(chosen));
    }

    @Test
    void entryEscapingTargetIsRefused() throws IOException {
        final File archive = zip("evil.zip", "ok.txt", "../evil.txt");
        final File dest = dir.resolve("out").toFile();
        // "../evil.txt" would resolve outside dest, so extract throws IOException and nothing is
        // written next to the temporary directory.
        assertThrows(IOException.class, () -> SevenZipUtils.extract(archive, dest, new HashMap<String, File>()));
        assertFalse(dir.resolve("evil.txt").toFile().exists());
        // ok.txt comes before the bad entry and still exists, so entries are checked one by one
        // and anything extracted before the refusal is kept.
        assertTrue(new File(dest, "ok.txt").exists());
    }
}
