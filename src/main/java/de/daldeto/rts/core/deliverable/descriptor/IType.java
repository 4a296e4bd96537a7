package de.daldeto.rts.core.deliverable.descriptor;

/**
 * This interface represents type of a deliverable. It describes that a
 * deliverable can either represent a full or an incremental delivery.
 *
 */
public interface IType
{
    /**
     *  Checks if the deliverable represents a full delivery.
     *  @return <b>true</b> if the deliverable represents a full delivery or
     *  <b>false</b> otherwise.
     */
    boolean isFull();
    
    /**
     *  Checks if the deliverable represents a incremental delivery.
     *  @return <b>true</b> if the deliverable represents a incremental delivery or
     *  <b>false</b> otherwise.
     */
    boolean isIncremental();
}
