/*
 * Removes files left over from an earlier installation, as named in a "delete.txt" file inside a
 * target directory. deleteOldFiles reads that list one line at a time and resolves each entry
 * against the directory. It then deletes the entry only if isInsideDirectory confirms the
 * canonical path stays under that directory.
 */
package de.daldeto.distributionserver.upload.util;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

import org.apache.commons.io.IOUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public final class DeltaInstallationUtils {

    private static final Log LOGGER = LogFactory.getLog(DeltaInstallationUtils.class);

    private DeltaInstallationUtils() {
        // no-op
    }

    /**
     * Deletes the files listed line by line in "delete.txt" inside the given
     * destination directory.
     */
    public static void deleteOldFiles(final File tDestination) {
        final File deleteFile = new File(tDestination, "delete.txt");

        // Without a delete.txt the method returns without touching anything.
        if (deleteFile.exists()) {
            BufferedReader br = null;
            FileReader fr = null;

            try {
                String sCurrentLine;

                br = new BufferedReader(new FileReader(deleteFile));

                while ((sCurrentLine = br.readLine()) != null) {

                    final File fileToDelete = new File(tDestination, sCurrentLine);

                    // A line such as "../other.txt" resolves outside the directory and is logged
                    // and skipped. An empty line resolves to the directory itself, which also
                    // fails the prefix check.
                    if (!isInsideDirectory(tDestination, fileToDelete)) {
                        LOGGER.warn(sCurrentLine + " is not located inside " + tDestination.getPath()
                                + " and is not deleted.");
                        continue;
                    }

                    if (fileToDelete.exists()) {
                        if (fileToDelete.delete()) {
                            LOGGER.debug(fileToDelete.getName() + " is deleted!");
                        } else {
                            LOGGER.debug("Delete operation is failed.");
                        }
                    }
                }

            } catch (final IOException e) {

                // An IOException from reading or from canonical path resolution ends the whole
                // loop, so later lines are not processed.
                LOGGER.warn(e.getMessage(), e);

            } finally {

                IOUtils.closeQuietly(br);

            }
        }
    }

    private static boolean isInsideDirectory(final File directory, final File file) throws IOException {
        final String basePath = directory.getCanonicalPath();
        final String filePath = file.getCanonicalPath();
        // The trailing separator keeps "/dest" from matching "/dest2/a". The prefix becomes
        // "/dest/", and "/dest2/a" does not start with it.
        final String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
        return filePath.startsWith(prefix);
    }
}
