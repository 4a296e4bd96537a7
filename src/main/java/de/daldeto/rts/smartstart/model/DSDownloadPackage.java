/*
 * Mutable holder of one download job: the units to fetch, the folder they go to and their byte
 * total. These are filled through setters before the download, and the measured speed is set
 * afterwards.
 */
package de.daldeto.rts.smartstart.model;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.UUID;

/**
 * Download package of the distribution server; every package gets its own id.
 */
public class DSDownloadPackage implements IDownloadPackage {

    /**
     * A random UUID fixed at construction, so two packages with identical units still have
     * distinct ids.
     */
    private final String id = UUID.randomUUID().toString();
    private File destinationDir;
    /**
     * Starts empty. setUnits replaces the list object itself, and getUnits returns it without
     * copying, so changes made through either reference are shared.
     */
    private List<IDownloadUnit> units = new ArrayList<IDownloadUnit>();
    private long totalBytes;
    private double downloadSpeed;

    @Override
    public String getId() {
        return id;
    }

    @Override
    public File getDestinationDir() {
        return destinationDir;
    }

    public void setDestinationDir(final File aDestinationDir) {
        destinationDir = aDestinationDir;
    }

    @Override
    public Collection<IDownloadUnit> getUnits() {
        return units;
    }

    public void setUnits(final List<IDownloadUnit> aUnits) {
        units = aUnits;
    }

    public long getTotalBytes() {
        return totalBytes;
    }

    /**
     * Stored as given; it is not recomputed from the units' sizes.
     */
    public void setTotalBytes(final long aTotalBytes) {
        totalBytes = aTotalBytes;
    }

    @Override
    public void setDownloadSpeed(final double speed) {
        downloadSpeed = speed;
    }
}
