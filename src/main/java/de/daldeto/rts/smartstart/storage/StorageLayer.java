/*
 * Answers questions about what is stored locally by reading the download folder of whichever
 * SmartStartDirectories is current at call time. Application descriptors are read through
 * ApplicationDescriptionHelper and update descriptors through FileUtils. Nothing is cached between
 * calls, so results follow changes on disk and a switch of directories.
 */
package de.daldeto.rts.smartstart.storage;

import de.daldeto.distributionserver.upload.service.xml.app_descriptor.ApplicationType;
import de.daldeto.distributionserver.upload.service.xml.update_descriptor.UpdateDescriptorType;
import de.daldeto.rts.smartstart.SmartStartException;
import de.daldeto.rts.smartstart.configuration.SmartStartDirectories;
import de.daldeto.rts.smartstart.io.FileUtils;
import de.daldeto.rts.smartstart.utils.ApplicationDescriptionHelper;

import java.io.File;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * What SmartStart has stored locally: the application descriptors and downloaded updates in the
 * download folder of the current {@link SmartStartDirectories}.
 */
public final class StorageLayer {

    private static final Log LOG = LogFactory.getLog(StorageLayer.class);

    private static final StorageLayer INSTANCE = new StorageLayer();

    private StorageLayer() {
    }

    public static StorageLayer getInstance() {
        return INSTANCE;
    }

    /** The stored application descriptor with the oid, null if none. */
    public ApplicationType getApplication(final String aApplicationOid) {
        // Looks the oid up in the current download folder; a null result means no stored
        // descriptor matched.
        return ApplicationDescriptionHelper.getApplication(downloadDir(), aApplicationOid);
    }

    /**
     * True when an update with the oid was downloaded for the application: its update.xml and
     * its package file lie in the application's folder.
     */
    public boolean wasApplicationUpdateDownloaded(final String aApplicationOid, final String aUpdateOid) {
        // Each child of the download folder is taken as an application folder, and each of its
        // children as an update folder.
        final File[] appDirs = downloadDir().listFiles();
        // listFiles gives null when the folder is missing or is not a directory; that counts as
        // nothing downloaded.
        if (appDirs == null) {
            return false;
        }
        for (final File appDir : appDirs) {
            final ApplicationType application = ApplicationDescriptionHelper.readApplication(appDir);
            final File[] updateDirs = appDir.listFiles();
            // Skips entries without a readable descriptor, of another application or without
            // children. The loop goes on, so several folders of the same application are all
            // searched.
            if (application == null || !application.getOid().equals(aApplicationOid) || updateDirs == null) {
                continue;
            }
            for (final File updateDir : updateDirs) {
                final File updateFile = new File(updateDir, FileUtils.UPDATE_FILE);
                // Update folders without an update.xml, and plain files, are passed over.
                if (updateFile.isFile()) {
                    try {
                        final UpdateDescriptorType update = FileUtils.readUpdateDescriptor(updateFile);
                        // A match also needs the package file named in update.xml to exist beside
                        // it. A descriptor whose file is missing does not count.
                        if (aUpdateOid.equals(update.getOid()) && new File(updateDir, update.getFile()).isFile()) {
                            return true;
                        }
                    } catch (final SmartStartException e) {
                        // An unreadable update.xml is logged and skipped, so one broken folder
                        // does not end the search.
                        LOG.warn(e.getMessage());
                    }
                }
            }
        }
        return false;
    }

    private static File downloadDir() {
        // Looked up on every call rather than stored, so a change of the current directories takes
        // effect at once.
        return SmartStartDirectories.getCurrent().getDownloadDirectory();
    }
}
