package de.daldeto.rts.core.deliverable.descriptor;

/**
 * This interface represents the class of a deliverable. It provides that a
 * deliverable can either be an official one or a private one.
 *
 */
public interface IClass
{
    /**
     *  Checks if the deliverable represents an official one.
     *  @return <b>true</b> if the deliverable is an official one or
     *  <b>false</b> otherwise.
     */
    boolean isOfficial();
    
    /**
     *  Checks if the deliverable represents a private delivery.
     *  @return <b>true</b> if the deliverable is a private one or
     *  <b>false</b> otherwise.
     */
    boolean isPrivate();
}
