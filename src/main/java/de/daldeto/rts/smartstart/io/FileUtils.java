/*
 * Static helpers that turn the distribution server's catalog, application and update descriptors
 * into XML files through XmlHelper, and read them back. They also unpack the deliverable
 * descriptor that an update carries as Base64. Write failures are only logged, while read failures
 * become a SmartStartException with the error code of the descriptor kind. The class shares its
 * simple name with the commons-io FileUtils, which is therefore always called fully qualified.
 */
package de.daldeto.rts.smartstart.io;

import de.daldeto.distributionserver.connection.exception.HandlerException;
import de.daldeto.distributionserver.upload.service.util.XmlHelper;
import de.daldeto.distributionserver.upload.service.xml.app_descriptor.ApplicationType;
import de.daldeto.distributionserver.upload.service.xml.update_catalog.UpdateCatalogType;
import de.daldeto.distributionserver.upload.service.xml.update_descriptor.UpdateDescriptorType;
import de.daldeto.rts.core.deliverable.descriptor.DeliverableDescriptor;
import de.daldeto.rts.smartstart.SmartStartErrorCodes;
import de.daldeto.rts.smartstart.SmartStartException;
import de.daldeto.rts.smartstart.model.DSDeliverableDescriptor;
import de.daldeto.rts.smartstart.model.DSDownloadUnit;
import de.daldeto.rts.smartstart.model.IDeliverableDescriptor;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.codec.binary.Base64;
import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Reads and writes the descriptors SmartStart keeps on disk.
 */
public final class FileUtils {

    private static final Log LOG = LogFactory.getLog(FileUtils.class);

    /**
     * readInstalledVersions finds updates only by the exact name update.xml, and SmartStartMain
     * writes that name too, so the names must stay in step.
     */
    public static final String CATALOG_FILE = "update-catalog.xml";
    public static final String APPLICATION_FILE = "application.xml";
    public static final String UPDATE_FILE = "update.xml";

    private FileUtils() {
    }

    /** Writes the descriptor as application.xml into the folder, which is created if needed. */
    public static void writeAppDescriptor(final File aDir, final ApplicationType aApplication) {
        // Marshalling errors are logged here and I/O errors inside write, so the caller never
        // learns that a write failed.
        try {
            write(new File(aDir, APPLICATION_FILE), new XmlHelper().toByteArray(aApplication));
        } catch (final HandlerException e) {
            LOG.error("Cannot write " + APPLICATION_FILE + " to " + aDir, e);
        }
    }

    /** Writes the catalog as update-catalog.xml into the folder. */
    public static void writeCatalog(final File aDir, final UpdateCatalogType aCatalog) {
        try {
            write(new File(aDir, CATALOG_FILE), new XmlHelper().toByteArray(aCatalog));
        } catch (final HandlerException e) {
            LOG.error("Cannot write " + CATALOG_FILE + " to " + aDir, e);
        }
    }

    public static UpdateCatalogType readCatalog(final File aFile) throws SmartStartException {
        try {
            // A missing file and malformed XML both become GET_UPDATE_CATALOG_FAILED, with the
            // file in the message and the original cause kept.
            return new XmlHelper().createCatalogFromByteArray(org.apache.commons.io.FileUtils.readFileToByteArray(aFile));
        } catch (final IOException | HandlerException e) {
            throw new SmartStartException(SmartStartErrorCodes.GET_UPDATE_CATALOG_FAILED, "Cannot read " + aFile, e);
        }
    }

    public static UpdateDescriptorType readUpdateDescriptor(final File aFile) throws SmartStartException {
        try {
            return new XmlHelper().createUpdateFromByteArray(org.apache.commons.io.FileUtils.readFileToByteArray(aFile));
        } catch (final IOException | HandlerException e) {
            throw new SmartStartException(SmartStartErrorCodes.GET_UPDATE_FAILED, "Cannot read " + aFile, e);
        }
    }

    /** The descriptors of the installed updates: every update.xml below the folder. */
    public static List<UpdateDescriptorType> readInstalledVersions(final File aInstallationDir) throws SmartStartException {
        final List<UpdateDescriptorType> result = new ArrayList<UpdateDescriptorType>();
        // A path that is missing or is not a folder gives an empty list instead of an error.
        if (aInstallationDir.isDirectory()) {
            // Null extensions with recursion visit every file at any depth, for example
            // installation/appA/u7/update.xml. A single unreadable update.xml ends the whole call
            // with GET_UPDATE_FAILED, and the order follows the file listing.
            for (final File file : org.apache.commons.io.FileUtils.listFiles(aInstallationDir, null, true)) {
                if (UPDATE_FILE.equals(file.getName())) {
                    result.add(readUpdateDescriptor(file));
                }
            }
        }
        return result;
    }

    /** Deletes the folder with everything in it. */
    public static void deleteAllFiles(final File aDir) {
        // deleteQuietly also accepts a single file, ignores a missing path and swallows failures.
        org.apache.commons.io.FileUtils.deleteQuietly(aDir);
    }

    /**
     * The deliverable of an update: its deliverable data is the deliverable descriptor (XML of
     * part 005), Base64 encoded. Data that cannot be read gives a deliverable without descriptor.
     *
     * @throws UnsupportedEncodingException if the data is not UTF-8
     */
    public static IDeliverableDescriptor createDeliverableDescriptor(final UpdateDescriptorType aUpdate,
            final DSDownloadUnit aUnit) throws UnsupportedEncodingException {
        // Null deliverable data becomes an empty string, so the decoded XML is empty and parsing
        // fails into the warning below.
        final String xml = new String(Base64.decodeBase64(StringUtils.defaultString(aUpdate.getDeliverableData())), "UTF-8");
        DeliverableDescriptor descriptor = null;
        try {
            // readFromXMLFile takes a path, so the XML is written to a temporary file first. That
            // file is deleted in finally, even when parsing throws.
            final File file = File.createTempFile("deliverable", ".xml");
            try {
                org.apache.commons.io.FileUtils.writeStringToFile(file, xml, "UTF-8");
                descriptor = new DeliverableDescriptor().readFromXMLFile(file.getPath());
            } finally {
                org.apache.commons.io.FileUtils.deleteQuietly(file);
            }
        } catch (final IOException | RuntimeException e) {
            LOG.warn("No deliverable descriptor in update " + aUpdate.getOid() + ": " + e.getMessage());
        }
        return new DSDeliverableDescriptor(descriptor, aUnit);
    }

    /**
     * The commons-io writer creates missing parent folders and overwrites an existing file.
     */
    private static void write(final File aFile, final byte[] aContent) {
        try {
            org.apache.commons.io.FileUtils.writeByteArrayToFile(aFile, aContent);
        } catch (final IOException e) {
            LOG.error("Cannot write " + aFile, e);
        }
    }
}
