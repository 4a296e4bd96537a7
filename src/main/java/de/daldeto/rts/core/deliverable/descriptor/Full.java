package de.daldeto.rts.core.deliverable.descriptor;

/**
 * This class represents a full deliverable. The interface IType is
 * implemented.
 */
public class Full implements IType
{
    /**
     *  Checks if the deliverable represents a full delivery.
     *  @return <b>true</b> if the deliverable represents a full delivery or
     *  <b>false</b> otherwise.
     */
    public boolean isFull()
    {
        // getPredecessorId casts to Incremental whenever isIncremental is true, so Full must keep
        // returning false there.
        return true;
    }
    
    /**
     *  Checks if the deliverable represents a incremental delivery.
     *  @return <b>true</b> if the deliverable represents a incremental delivery or
     *  <b>false</b> otherwise.
     */
    public boolean isIncremental()
    {
        return false;
    }
}
