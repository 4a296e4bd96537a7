/*
 * Content of the distribution-server stand-in for the launcher: the application description and
 * its components below <root>/launcher/ (the launcher's host.root), and a working folder prepared
 * for a launcher run on Linux (the javaw.exe stand-in of stubs/windows where the launcher's Windows
 * command line finds it).
 */
package distserver;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.apache.commons.io.FileUtils;

import de.daldeto.distributionserver.upload.service.util.XmlHelper;
import de.daldeto.distributionserver.upload.service.xml.workspaces.WorkspaceType;
import de.daldeto.distributionserver.upload.service.xml.workspaces.WorkspacesType;

public class LauncherContent {

    private final File root;
    private final StringBuilder components = new StringBuilder();

    /** Content below root/launcher. */
    public LauncherContent(final File root) {
        this.root = new File(root, "launcher");
    }

    /** A component served from components/ and installed into localPath by the action. */
    public LauncherContent component(final String name, final String oldName, final String version,
            final String localPath, final String action, final File source) throws IOException {
        if (source != null) {
            FileUtils.copyFile(source, new File(root, "components/" + name));
        }
        components.append(String.format("  <component name=\"%s\" oldName=\"%s\" version=\"%s\" localPath=\"%s\""
                + " serverPath=\"components/\" action=\"%s\"/>%n", name, oldName, version, localPath, action));
        return this;
    }

    /** Writes the application description with the components added so far and starts a new one. */
    public void write(final String version) throws IOException {
        FileUtils.writeStringToFile(new File(root, "application_description.xml"), String.format(
                "<application-description version=\"%s\">%n%s</application-description>%n", version, components),
                StandardCharsets.UTF_8);
        components.setLength(0);
    }

    /** A zip of the files under the entry names name, file, name, file... */
    public static File zip(final File zip, final Object... entries) throws IOException {
        zip.getParentFile().mkdirs();
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            for (int i = 0; i < entries.length; i += 2) {
                out.putNextEntry(new ZipEntry((String) entries[i]));
                FileUtils.copyFile((File) entries[i + 1], out);
            }
        }
        return zip;
    }

    /** The upload areas the brands offer: common/workspace.xml with label and path of each. */
    public static void uploadAreas(final File root, final String... labelsAndPaths) throws Exception {
        final WorkspacesType workspaces = new WorkspacesType();
        for (int i = 0; i < labelsAndPaths.length; i += 2) {
            final WorkspaceType workspace = new WorkspaceType();
            workspace.setLabel(labelsAndPaths[i]);
            workspace.setPath(labelsAndPaths[i + 1]);
            workspaces.getWorkspace().add(workspace);
        }
        FileUtils.writeByteArrayToFile(new File(root, "common/workspace.xml"), new XmlHelper().toByteArray(workspaces));
    }

    /** The expert workspaces smartstart-dev, -int and -prod: a description with the one component. */
    public static void workspaces(final File root, final File component) throws IOException {
        for (final String workspace : new String[] { "smartstart-dev", "smartstart-int", "smartstart-prod" }) {
            FileUtils.copyFile(component, new File(root, workspace + "/" + component.getName()));
            FileUtils.writeStringToFile(new File(root, workspace + "/application_description.xml"), String.format(
                    "<application-description version=\"1\">%n  <component name=\"%s\" oldName=\"\" version=\"1\" localPath=\"\""
                    + " serverPath=\"\" action=\"COPY\"/>%n</application-description>%n", component.getName()), StandardCharsets.UTF_8);
        }
    }

    /**
     * Puts the javaw.exe stand-in where the launcher starts it: the launcher runs the quoted path
     * "<dir>/jre/bin/javaw.exe" in dir (or in an expert workspace below it), which on Linux is the
     * relative path with the quotes.
     */
    public static void prepareWorkingDir(final File dir, final File javaw) throws IOException {
        final String path = dir.getAbsolutePath() + "/jre/bin/javaw.exe";
        for (final File target : new File[] { new File(path), new File(dir, "\"" + path + "\""),
                new File(dir, "workspaces/development/\"" + path + "\""), new File(dir, "workspaces/integration/\"" + path + "\""),
                new File(dir, "workspaces/productive/\"" + path + "\"") }) {
            FileUtils.copyFile(javaw, target);
            target.setExecutable(true);
        }
    }

    /**
     * Serves SmartStart to the launcher: the project jar and its libraries (target/), the customer
     * jar with 006's smartstart.properties and a second brand's jar, the native stand-in of part
     * 004, a setup script and the launcher's installer (setup.exe); the brands' upload areas and the expert workspaces (a jar whose class
     * path is the build's). Arguments: served folder, launcher working folder.
     */
    public static void main(final String[] args) throws Exception {
        final File target = new File("target");
        final File build = new File(target, "launcher-content");
        final LauncherContent content = new LauncherContent(new File(args[0]));
        for (final File jar : FileUtils.listFiles(target, new String[] { "jar" }, false)) {
            content.component(jar.getName(), jar.getName(), "1.0", "components/current/", "COPY", jar);
        }
        for (final File jar : new File(target, "lib").listFiles()) {
            content.component(jar.getName(), jar.getName(), "1.0", "components/current/", "COPY", jar);
        }
        content.component("customer.jar", "customer.jar", "1.0", "cfg/", "COPY",
                zip(new File(build, "customer.jar"), "smartstart.properties", new File(target, "classes/smartstart.properties")));
        content.component("native.zip", "native.zip", "1.0", "components/current/native/", "EXTRACT_COPY",
                zip(new File(build, "native.zip"), "libDataProvider64.so", new File(target, "native/libDataProvider64.so")));
        final File brand = new File(build, "brand2/smartstart.properties");
        FileUtils.writeStringToFile(brand, "application.name=SmartStart\nbrand.name=Brand Two\n", StandardCharsets.ISO_8859_1);
        content.component("brand2.jar", "brand2.jar", "1.0", "cfg/", "COPY", zip(new File(build, "brand2.jar"), "smartstart.properties", brand));
        uploadAreas(new File(args[0]), "Area-A", "ws-a", "Area-B", "ws-b");
        final java.util.jar.Manifest manifest = new java.util.jar.Manifest();
        manifest.getMainAttributes().put(java.util.jar.Attributes.Name.MANIFEST_VERSION, "1.0");
        final StringBuilder classPath = new StringBuilder(new File(target, "classes").getAbsoluteFile().toURI().toString());
        for (final File jar : new File(target, "lib").listFiles()) {
            classPath.append(' ').append(jar.getAbsoluteFile().toURI());
        }
        manifest.getMainAttributes().put(java.util.jar.Attributes.Name.CLASS_PATH, classPath.toString());
        new java.util.jar.JarOutputStream(new FileOutputStream(new File(build, "classpath.jar")), manifest).close();
        workspaces(new File(args[0]), new File(build, "classpath.jar"));
        final File setup = new File(build, "setup.bat");
        FileUtils.writeStringToFile(setup, "echo \"setup ran in $PWD\" >> \"$(dirname \"$0\")/../../setup.log\"\n",
                StandardCharsets.UTF_8);
        content.component("setup.bat", "setup.bat", "1.0", "components/download/", "EXECUTE", setup);
        // the launcher's installer, which JnlpLauncherMain downloads and opens when none is installed
        FileUtils.writeStringToFile(new File(args[0], "launcher/setup.exe"),
                "echo \"installer ran in $(dirname \"$0\")\" >> \"$(dirname \"$0\")/setup.log\"\n", StandardCharsets.UTF_8);
        content.write("1.0");
        prepareWorkingDir(new File(args[1]), new File("stubs/windows/javaw.exe"));
        System.out.println("Launcher content written to " + args[0] + ", working folder " + args[1]);
    }
}
