package de.daldeto.rts.smartstart.model;

import de.daldeto.rts.core.deliverable.descriptor.DeliverableDescriptor;

/**
 * A deliverable of the distribution server: its descriptor (the model of part 005, null when the
 * update carries none) and the download unit of its update.
 */
public class DSDeliverableDescriptor implements IDeliverableDescriptor {

    private final DeliverableDescriptor descriptor;
    private final DSDownloadUnit downloadUnit;

    public DSDeliverableDescriptor(final DeliverableDescriptor aDescriptor, final DSDownloadUnit aDownloadUnit) {
        descriptor = aDescriptor;
        downloadUnit = aDownloadUnit;
    }

    public DeliverableDescriptor getDescriptor() {
        return descriptor;
    }

    public DSDownloadUnit getDownloadUnit() {
        return downloadUnit;
    }
}
