/*
 * Contract the download code uses to learn where a job's units go and to report the achieved speed
 * once the job ends.
 */
package de.daldeto.rts.smartstart.model;

import java.io.File;
import java.util.Collection;

/**
 * Download units that are downloaded together into one destination folder.
 */
public interface IDownloadPackage {

    String getId();

    File getDestinationDir();

    Collection<IDownloadUnit> getUnits();

    /** Average speed of the finished download. */
    void setDownloadSpeed(double speed);
}
