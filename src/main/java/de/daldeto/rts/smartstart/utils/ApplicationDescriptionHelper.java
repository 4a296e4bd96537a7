/*
 * Static lookups over a download folder in which each subfolder may hold an application
 * descriptor. getApplication scans the subfolders and parses each descriptor until one carries the
 * wanted oid, and getApplicationType returns the kind of that application. readApplication reads
 * the whole file into bytes and hands them to XmlHelper. Read or parse errors are logged as
 * warnings and count as no application.
 */
package de.daldeto.rts.smartstart.utils;

import de.daldeto.distributionserver.connection.exception.HandlerException;
import de.daldeto.distributionserver.upload.service.util.XmlHelper;
import de.daldeto.distributionserver.upload.service.xml.app_descriptor.ApplicationKindType;
import de.daldeto.distributionserver.upload.service.xml.app_descriptor.ApplicationType;
import de.daldeto.rts.smartstart.io.FileUtils;

import java.io.File;
import java.io.IOException;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Finds application descriptors that were stored in the download folder (one application.xml in
 * each application's folder).
 */
public final class ApplicationDescriptionHelper {

    private static final Log LOG = LogFactory.getLog(ApplicationDescriptionHelper.class);

    private ApplicationDescriptionHelper() {
    }

    /** The stored application with the oid, null if none. */
    public static ApplicationType getApplication(final File aDownloadDir, final String aApplicationOid) {
        // listFiles gives null when the folder is missing or is not a directory, and that counts
        // as no match. Plain files in the listing have no descriptor below them, so they are
        // skipped.
        final File[] dirs = aDownloadDir.listFiles();
        if (dirs == null || aApplicationOid == null) {
            return null;
        }
        // Every folder up to the match is parsed again on each call. If two folders have the same
        // oid, the one listed first wins, and File.listFiles does not define that order.
        for (final File dir : dirs) {
            final ApplicationType application = readApplication(dir);
            if (application != null && aApplicationOid.equals(application.getOid())) {
                return application;
            }
        }
        return null;
    }

    /** The application.xml of an application folder, null if there is none or it is unreadable. */
    public static ApplicationType readApplication(final File aApplicationDir) {
        final File file = new File(aApplicationDir, FileUtils.APPLICATION_FILE);
        if (!file.isFile()) {
            return null;
        }
        try {
            return new XmlHelper().createApplicationFromByteArray(org.apache.commons.io.FileUtils.readFileToByteArray(file));
        } catch (final IOException | HandlerException e) {
            LOG.warn("Cannot read " + file + ": " + e.getMessage());
            return null;
        }
    }

    /** The kind of the stored application with the oid, null if none is stored. */
    public static ApplicationKindType getApplicationType(final File aDownloadDir, final String aApplicationOid) {
        final ApplicationType application = getApplication(aDownloadDir, aApplicationOid);
        return application == null ? null : application.getKind();
    }
}
