package de.daldeto.smartstart.version;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.jar.Attributes;
import java.util.jar.JarFile;
import java.util.jar.JarOutputStream;
import java.util.jar.Manifest;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.apache.tools.ant.BuildException;
import org.apache.tools.ant.Project;
import org.apache.tools.ant.ProjectHelper;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class GatherVersionToManifestTest
{
    @TempDir
    Path dir;

    private static void jar(File file, String mainVersion, String commonVersion) throws Exception
    {
        Manifest manifest = new Manifest();
        manifest.getMainAttributes().put(Attributes.Name.MANIFEST_VERSION, "1.0");
        if (mainVersion != null)
            manifest.getMainAttributes().putValue("Specification-Version", mainVersion);
        if (commonVersion != null)
        {
            Attributes common = new Attributes();
            common.putValue("Specification-Version", commonVersion);
            manifest.getEntries().put("common", common);
        }
        try (JarOutputStream out = new JarOutputStream(new FileOutputStream(file), manifest))
        {
            out.putNextEntry(new ZipEntry("a.txt"));
            out.write("a".getBytes());
            out.closeEntry();
        }
    }

    @BeforeEach
    void libraryFolders() throws Exception
    {
        for (String lib : new String[] { "libs", "libs-ssl", "libs-sardine", "libs-ref", "libs-jetty" })
            Files.createDirectories(dir.resolve(lib));
    }

    private void gather(File target) throws Exception
    {
        File build = dir.resolve("build.xml").toFile();
        Files.write(build.toPath(), ("<project default='gather'>"
            + "<taskdef name='gather' classname='" + GatherVersionToManifest.class.getName() + "'/>"
            + "<target name='gather'><gather projectPath='" + dir + "' jarPath='" + target + "' smartstartVersion='7.0'/></target>"
            + "</project>").getBytes("UTF-8"));

        Project project = new Project();
        project.init();
        ProjectHelper.configureProject(project, build);
        project.executeTarget("gather");
    }

    @Test
    void writesLibraryVersionsIntoTargetManifest() throws Exception
    {
        jar(dir.resolve("libs/a.jar").toFile(), "1.2", null);
        jar(dir.resolve("libs-ssl/b.jar").toFile(), "9.9", "3.4");
        jar(dir.resolve("libs-ref/none.jar").toFile(), null, null);
        try (ZipOutputStream plain = new ZipOutputStream(new FileOutputStream(dir.resolve("libs-ref/plain.jar").toFile())))
        {
            plain.putNextEntry(new ZipEntry("a.txt"));
        }
        File target = dir.resolve("smartstart.jar").toFile();
        jar(target, null, null);
        gather(target);

        try (JarFile jar = new JarFile(target))
        {
            String libs = jar.getManifest().getMainAttributes().getValue("smartstart_libs");
            assertNotNull(libs);
            assertTrue(libs.contains("{name:a.jar,version:1.2}"), libs);
            assertTrue(libs.contains("{name:b.jar,version:3.4}"), libs);
            assertTrue(!libs.contains("none.jar") && !libs.contains("plain.jar"), libs);
            assertTrue(libs.endsWith("{name:smartstart.jar,version:7.0}}"), libs);
            assertEquals("a", new String(jar.getInputStream(jar.getEntry("a.txt")).readAllBytes()));
        }
    }

    @Test
    void unreadableTargetFailsTheBuildAndStaysAsItWas() throws Exception
    {
        File notAJar = dir.resolve("notajar.jar").toFile();
        Files.write(notAJar.toPath(), "plain text".getBytes("UTF-8"));
        assertThrows(BuildException.class, () -> gather(notAJar));

        File damaged = dir.resolve("damaged.jar").toFile();
        try (JarOutputStream out = new JarOutputStream(new FileOutputStream(damaged), new Manifest()))
        {
            out.putNextEntry(new ZipEntry("big.txt"));
            out.write("x".repeat(5000).concat("y".repeat(5000)).getBytes());
        }
        byte[] bytes = Files.readAllBytes(damaged.toPath());
        int data = new String(bytes, "ISO-8859-1").indexOf("big.txt") + 12;
        for (int i = data; i < data + 8; i++)
            bytes[i] = (byte) 0xFF;
        Files.write(damaged.toPath(), bytes);
        assertThrows(BuildException.class, () -> gather(damaged));
        assertArrayEquals(bytes, Files.readAllBytes(damaged.toPath()));
    }
}
