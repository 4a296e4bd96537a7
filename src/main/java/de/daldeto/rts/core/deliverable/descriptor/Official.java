package de.daldeto.rts.core.deliverable.descriptor;

/**
 * This class represents an official deliverable. The interface IClass is
 * implemented.
 */
public class Official implements IClass
{
    /**
     *  Checks if the deliverable represents an official one.
     *  @return <b>true</b> if the deliverable is an official one or
     *  <b>false</b> otherwise.
     */
    public boolean isOfficial()
    {
        // getId adds the unofficial- prefix only when isPrivate is true, so official ids stay
        // unchanged.
        return true;
    }
    
    /**
     *  Checks if the deliverable represents a private delivery.
     *  @return <b>true</b> if the deliverable is a private one or
     *  <b>false</b> otherwise.
     */
    public boolean isPrivate()
    {
        return false;
    }
}
