package de.daldeto.rts.core.deliverable.descriptor;

import java.util.ArrayList;
import java.util.List;

/**
 * As the count of assigned vendor specific metadata to a MV is variable
 * this class represents a collection of metadata descriptions acting as
 * an implicit but explicitly named field.
 *
 */
public class MAS
{
    private ArrayList metadata;
    
    public List getMetadata()
    {
        return metadata;
    }
    
    /**
     *  Sets a collection of metadata.
     *  @param pMetadata Collection of metadata to set.
     */
    public void setMetadata(List pMetadata)
    {
        // Copies the argument into a new list, so later changes to it do not reach this object.
        // The argument must not be null.
        metadata = new ArrayList();
        metadata.addAll(pMetadata);
    }
}
