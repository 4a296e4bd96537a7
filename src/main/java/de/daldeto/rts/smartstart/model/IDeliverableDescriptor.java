package de.daldeto.rts.smartstart.model;

/**
 * A deliverable offered by the server, as listed by the server facade.
 */
public interface IDeliverableDescriptor {
}
