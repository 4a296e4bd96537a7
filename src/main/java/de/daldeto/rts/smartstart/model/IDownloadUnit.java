/*
 * Contract of one download step: the files to fetch, their byte total and, for updates, the
 * descriptor and version they install.
 */
package de.daldeto.rts.smartstart.model;

import de.daldeto.distributionserver.upload.service.xml.update_descriptor.UpdateDescriptorType;

import java.util.Collection;

/**
 * The files of one update (or of a single server file) to download together.
 */
public interface IDownloadUnit {

    Collection<IDownloadFile> getFiles();

    /** The descriptor of the update, null for plain server files. */
    UpdateDescriptorType getUpdateDescriptor();

    long getTotalBytes();

    String getVersionNumber();
}
