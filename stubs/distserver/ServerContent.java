/*
 * Content of the distribution-server stand-in: update catalog, application and update descriptors
 * (signed) and the AES-encrypted update packages with their MD5, written with the project's own
 * part-003 classes into the folder the stand-in serves.
 */
package distserver;

import de.daldeto.distributionserver.connection.exception.HandlerException;
import de.daldeto.distributionserver.upload.service.util.CipherHelper;
import de.daldeto.distributionserver.upload.service.util.MD5CalculationUtils;
import de.daldeto.distributionserver.upload.service.util.XmlHelper;
import de.daldeto.distributionserver.upload.service.xml.app_descriptor.ApplicationKindType;
import de.daldeto.distributionserver.upload.service.xml.app_descriptor.ApplicationType;
import de.daldeto.distributionserver.upload.service.xml.app_descriptor.UpdateRefType;
import de.daldeto.distributionserver.upload.service.xml.update_catalog.ApplicationRefType;
import de.daldeto.distributionserver.upload.service.xml.update_catalog.LatestUpdateRefType;
import de.daldeto.distributionserver.upload.service.xml.update_catalog.UpdateCatalogType;
import de.daldeto.distributionserver.upload.service.xml.update_descriptor.UpdateDescriptorType;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.crypto.Cipher;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;

public class ServerContent {

    private final File updateRoot;
    private final XmlHelper xml = new XmlHelper();
    private final UpdateCatalogType catalog = new UpdateCatalogType();
    private final Map<String, ApplicationType> applications = new LinkedHashMap<String, ApplicationType>();
    private final Map<String, UpdateDescriptorType> updates = new LinkedHashMap<String, UpdateDescriptorType>();

    /** Content below root/updateRootPath, e.g. "updateroot". */
    public ServerContent(final File root, final String updateRootPath) {
        updateRoot = new File(root, updateRootPath);
        catalog.setVersion("1");
    }

    /** An application in the folder of the path, listed in the catalog. */
    public ApplicationType application(final String path, final String oid, final String name,
            final ApplicationKindType kind) {
        final ApplicationType application = new ApplicationType();
        application.setOid(oid);
        application.setDisplayName(name);
        application.setKind(kind);
        applications.put(path, application);
        final ApplicationRefType ref = new ApplicationRefType();
        ref.setOid(oid);
        ref.setPath(path);
        catalog.getApplicationRef().add(ref);
        return application;
    }

    /**
     * An update of the application, in the folder of the path below it, which becomes the
     * application's latest version. Its package holds the content, encrypted as the download layer
     * expects it, and its checksum is the MD5 of the content.
     */
    public UpdateDescriptorType update(final String appPath, final String path, final String oid, final String version,
            final String file, final byte[] content) throws Exception {
        final ApplicationType application = applications.get(appPath);
        final UpdateDescriptorType update = new UpdateDescriptorType();
        update.setOid(oid);
        update.setVersion(version);
        update.setApplicationOid(application.getOid());
        update.setFile(file);
        update.setSize(content.length);
        update.setChecksum(MD5CalculationUtils.calculate(new ByteArrayInputStream(content)));
        final byte[] key = CipherHelper.createKey(update, XmlHelper.class.getSimpleName());
        FileUtils.writeByteArrayToFile(new File(updateRoot, appPath + "/" + path + "/" + file), IOUtils.toByteArray(
                CipherHelper.createCipherStream(new ByteArrayInputStream(content), Cipher.ENCRYPT_MODE, key)));
        final UpdateRefType ref = new UpdateRefType();
        ref.setOid(oid);
        ref.setPath(path);
        ref.setVersion(version);
        application.getVersions().add(ref);
        application.setLatestVersion(ref);
        updates.put(appPath + "/" + path, update);
        return update;
    }

    /** Writes catalog, application and update descriptors. */
    public void write() throws IOException, HandlerException {
        for (final ApplicationRefType ref : catalog.getApplicationRef()) {
            final UpdateRefType latest = applications.get(ref.getPath()).getLatestVersion();
            if (latest != null) {
                final LatestUpdateRefType latestRef = new LatestUpdateRefType();
                latestRef.setOid(latest.getOid());
                latestRef.setPath(latest.getPath());
                ref.setLatestVersion(latestRef);
            }
        }
        FileUtils.writeByteArrayToFile(new File(updateRoot, "update-catalog.xml"), xml.toByteArray(catalog));
        for (final Map.Entry<String, ApplicationType> entry : applications.entrySet()) {
            FileUtils.writeByteArrayToFile(new File(updateRoot, entry.getKey() + "/application.xml"),
                    xml.toByteArray(entry.getValue()));
        }
        for (final Map.Entry<String, UpdateDescriptorType> entry : updates.entrySet()) {
            FileUtils.writeByteArrayToFile(new File(updateRoot, entry.getKey() + "/update.xml"),
                    xml.toByteArray(entry.getValue()));
        }
    }

    /**
     * Writes a small catalog into the folder: the application "tools" with the updates 1.0 and
     * 2.0 (2.0 requires 1.0), each a small zip package.
     */
    public static void main(final String[] args) throws Exception {
        final ServerContent content = new ServerContent(new File(args[0]), "updateroot");
        content.application("tools", "a1000000-0000-4000-8000-000000000001", "Workshop tools", ApplicationKindType.OTHER);
        content.update("tools", "1.0", "b1000000-0000-4000-8000-000000000010", "1.0", "tools-1.0.zip", zip("tools 1.0"));
        content.update("tools", "2.0", "b1000000-0000-4000-8000-000000000020", "2.0", "tools-2.0.zip", zip("tools 2.0"))
                .getRequiredUpdates().add("b1000000-0000-4000-8000-0000000000101.0");
        content.write();
        System.out.println("Distribution server content written to " + args[0]);
    }

    private static byte[] zip(final String text) throws IOException {
        final java.io.ByteArrayOutputStream bytes = new java.io.ByteArrayOutputStream();
        try (java.util.zip.ZipOutputStream out = new java.util.zip.ZipOutputStream(bytes)) {
            out.putNextEntry(new java.util.zip.ZipEntry("readme.txt"));
            out.write(text.getBytes("UTF-8"));
        }
        return bytes.toByteArray();
    }
}
