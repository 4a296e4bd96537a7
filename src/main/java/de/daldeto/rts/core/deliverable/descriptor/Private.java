package de.daldeto.rts.core.deliverable.descriptor;

/**
 * This class represents an private deliverable. The interface IClass is
 * implemented.
 */
public class Private implements IClass
{
    /**
     *  Checks if the deliverable represents an official one.
     *  @return <b>true</b> if the deliverable is an official one or
     *  <b>false</b> otherwise.
     */
    public boolean isOfficial()
    {
        return false;
    }
    
    /**
     *  Checks if the deliverable represents a private delivery.
     *  @return <b>true</b> if the deliverable is a private one or
     *  <b>false</b> otherwise.
     */
    public boolean isPrivate()
    {
        // Returning true makes getId and getPredecessorId put unofficial- before the oid.
        return true;
    }
}
