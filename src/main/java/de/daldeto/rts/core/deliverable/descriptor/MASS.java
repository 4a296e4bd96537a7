package de.daldeto.rts.core.deliverable.descriptor;

import java.util.List;

/**
 * As the count of assigned vendor specific metadata to a MV is variable
 * this class acts as a container of MAS instances.
 *
 */
public class MASS
{
    private List mass;
    
    public List getMass()
    {
        return mass;
    }
    
    /**
     *  Sets a collection of MAS instances.
     *  @param pMass Collection of MAS instances to set.
     */
    public void setMass(List pMass)
    {
        // Keeps the given list itself, unlike MAS, so changes to it are visible here.
        mass = pMass;
    }
}
