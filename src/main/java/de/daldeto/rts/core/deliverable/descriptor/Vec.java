/*
 * Holds one Vec of a deliverable: its id, the id of its entity, a version number, a display name,
 * a description and a MASS container of associated metadata. DeliverableDescriptor keeps a list of
 * these.
 */
package de.daldeto.rts.core.deliverable.descriptor;

/**
 * This class represents a Vec. It holds complete information on a Vec.
 *
 */
public class Vec
{
    private String oid;
    private String entityOid;
    private String versionNumber;
    /**
     * MASS holds a list of MAS entries, each holding a list of Metadata, so the amount of metadata
     * per Vec can vary.
     */
    private MASS associatedMetadata;
    private String displayName;
    private String description;
    
    public Vec()
    {
    }

    public String getOid()
    {
        return oid;
    }

    public void setOid(String pOid)
    {
        oid = pOid;
    }

    public String getEntityOid()
    {
        return entityOid;
    }

    /**
     * Stores the argument in entityOid despite the parameter name pOid.
     */
    public void setEntityOid(String pOid)
    {
        entityOid = pOid;
    }

    public String getVersionNumber()
    {
        return versionNumber;
    }

    public void setVersionNumber(String pVersionNumber)
    {
        versionNumber = pVersionNumber;
    }

    public MASS getAssociatedMetadata()
    {
        return associatedMetadata;
    }

    public void setAssociatedMetadata(MASS pAssociatedMetadata)
    {
        associatedMetadata = pAssociatedMetadata;
    }

    public String getDescription()
    {
        return description;
    }

    public void setDescription(String pDescription)
    {
        description = pDescription;
    }

    public String getDisplayName()
    {
        return displayName;
    }

    public void setDisplayName(String pDisplayName)
    {
        displayName = pDisplayName;
    }
}
