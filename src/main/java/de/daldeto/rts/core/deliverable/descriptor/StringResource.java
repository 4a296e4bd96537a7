/*
 * Holds one string resource id and its localized representations.
 */
package de.daldeto.rts.core.deliverable.descriptor;

import java.util.ArrayList;
import java.util.List;

/**
 * This data container represents a string resource.
 *
 */
public class StringResource
{
    private String oid;
    private ArrayList stringRepress;
    
    public String getOid()
    {
        return oid;
    }
    
    public void setOid(String pOid)
    {
        oid = pOid;
    }
    
    public List getStringRepress()
    {
        return stringRepress;
    }

    /**
     * Copies the entries into a new ArrayList, so later changes to the caller's list are not seen
     * here; a null argument makes addAll throw NullPointerException.
     */
    public void setStringRepress(List pStringRepress)
    {
        stringRepress = new ArrayList();
        stringRepress.addAll(pStringRepress);
    }
}
