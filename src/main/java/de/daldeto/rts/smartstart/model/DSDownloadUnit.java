/*
 * Describes the download of exactly one server file. The file is either an update's package file,
 * named and sized by its update descriptor and tied to its application, or a bare server file with
 * no descriptor. Both constructors wrap the file in a private DSDownloadFile. getFiles returns it
 * as a one-element list, and its size is the unit's byte total.
 */
package de.daldeto.rts.smartstart.model;

import de.daldeto.distributionserver.upload.service.xml.app_descriptor.ApplicationType;
import de.daldeto.distributionserver.upload.service.xml.update_descriptor.UpdateDescriptorType;

import java.util.Collection;
import java.util.Collections;

/**
 * Download unit of the distribution server: the package file of an update, or a single server
 * file such as the vehicle data of a VIN.
 */
public class DSDownloadUnit implements IDownloadUnit {

    private final ApplicationType application;
    private final UpdateDescriptorType updateDescriptor;
    private final boolean fromServer;
    /**
     * Always set by both constructors, so getFiles never returns an empty list.
     */
    private final IDownloadFile file;

    /**
     * The package file of an update, in the update's folder on the server.
     */
    public DSDownloadUnit(final ApplicationType aApplication, final String aPath, final UpdateDescriptorType aUpdate,
            final boolean aFromServer) {
        application = aApplication;
        updateDescriptor = aUpdate;
        fromServer = aFromServer;
        // Name and size come from the update descriptor, so aUpdate must not be null. The folder
        // is the given path.
        file = new DSDownloadFile(aUpdate.getFile(), aUpdate.getSize(), aPath);
    }

    /**
     * A single file of the server, of unknown size.
     */
    public DSDownloadUnit(final String aPath, final String aServerFile, final String aVin) {
        application = null;
        updateDescriptor = null;
        fromServer = true;
        // Size 0 stands for unknown, so getTotalBytes of such a unit is 0. Application and
        // descriptor stay null, and the unit counts as coming from the server.
        file = new DSDownloadFile(aServerFile, 0, aPath);
    }

    @Override
    public Collection<IDownloadFile> getFiles() {
        // A new immutable one-element list on each call, so callers cannot add or remove files.
        return Collections.singletonList(file);
    }

    @Override
    public UpdateDescriptorType getUpdateDescriptor() {
        return updateDescriptor;
    }

    @Override
    public long getTotalBytes() {
        return file.getSize();
    }

    @Override
    public String getVersionNumber() {
        // Null for units made from a single server file, because those carry no descriptor.
        return updateDescriptor == null ? null : updateDescriptor.getVersion();
    }

    public ApplicationType getApplication() {
        return application;
    }

    /** False when the update descriptor was taken from the local store. */
    public boolean isFromServer() {
        return fromServer;
    }

    /**
     * Immutable value of name, size and folder path. Being private, it is only created by the two
     * constructors above.
     */
    private static final class DSDownloadFile implements IDownloadFile {
        private final String name;
        private final long size;
        private final String path;

        DSDownloadFile(final String aName, final long aSize, final String aPath) {
            name = aName;
            size = aSize;
            path = aPath;
        }

        @Override
        public String getName() {
            return name;
        }

        @Override
        public long getSize() {
            return size;
        }

        @Override
        public String getPath() {
            return path;
        }
    }
}
