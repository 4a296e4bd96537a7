/*
 * Pairs a deliverable of the distribution server with the download unit of its update.
 * getDownloadUnit hands that unit to the code that performs the download.
 */
package de.daldeto.rts.smartstart.model;

import de.daldeto.rts.core.deliverable.descriptor.DeliverableDescriptor;

/**
 * A deliverable of the distribution server, made from its descriptor (the model of part 005, null
 * when the update carries none); it is downloaded as the download unit of its update.
 */
public class DSDeliverableDescriptor implements IDeliverableDescriptor {

    private final DSDownloadUnit downloadUnit;

    public DSDeliverableDescriptor(final DeliverableDescriptor aDescriptor, final DSDownloadUnit aDownloadUnit) {
        downloadUnit = aDownloadUnit;
    }

    public DSDownloadUnit getDownloadUnit() {
        return downloadUnit;
    }
}
