package de.daldeto.rts.core.deliverable.descriptor;

/**
 * This class represents an Incremental deliverable. The interface IType is
 * implemented.
 */
public class Incremental implements IType
{
    /**
     * Stays null until set. getPredecessorId then passes that null through for official
     * deliverables.
     */
    private String predecessorDeliverableOID = null;
    
    /**
     *  Checks if the deliverable represents a full delivery.
     *  @return <b>true</b> if the deliverable represents a full delivery or
     *  <b>false</b> otherwise.
     */
    public boolean isFull()
    {
        return false;
    }
    
    /**
     *  Checks if the deliverable represents a incremental delivery.
     *  @return <b>true</b> if the deliverable represents a incremental delivery or
     *  <b>false</b> otherwise.
     */
    public boolean isIncremental()
    {
        // Returning true here is what allows getPredecessorId to cast the type to Incremental.
        return true;
    }

    /**
     *  Gets the object identifier of the predecessor deliverable.
     *  @return Predecessor deliverable object identifier.
     */
    public String getPredecessorDeliverableOID()
    {
        return predecessorDeliverableOID;
    }

    /**
     *  Sets the object identifier of the predecessor deliverable.
     *  @param pPredecessorDeliverableOID Predecessor deliverable object
     *  identifier.
     */
    public void setPredecessorDeliverableOID(String pPredecessorDeliverableOID)
    {
        predecessorDeliverableOID = pPredecessorDeliverableOID;
    }
}
