/*
 * Holds the administrative and core fields of one deliverable, which DeliverableDescriptor writes
 * to and reads from XML. The type (full or incremental) and the class (official or private) are
 * each kept as the sole element of a one-slot list. DeliverableDescriptor.getId and
 * getPredecessorId read them through getClazz and getType, and its XStream setup renames the clazz
 * element to class.
 */
package de.daldeto.rts.core.deliverable.descriptor;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * This data container holds administrative and core information on the
 * represented deliverable. It holds a <b>type</b> and a <b>clazz</b> data
 * container each as singleton. One describes if the deliverable represents
 * a full or incremental delivery and the other describes is this deliverable
 * is an official or a private one.
 *
 */
public class GeneralInformation
{
    private String oid;
    /**
     * Single slot for the IType, kept at size one by the constructor and by setType, which only
     * replaces index 0.
     */
    private List type;
    private List clazz;
    private String deliverableDefinitionRuleOID;
    private TDPConfig tdpConfig;
    private String businessReleaseVersion;
    private String generatorUserID;
    /**
     * Goes through the Date converter in DeliverableDescriptor, which writes the zone offset with
     * a colon, e.g. +0100 becomes +01:00.
     */
    private Date timestamp;
    private String audience;
    private String applicationServerURL;
    private String displayName;
    
    public GeneralInformation()
    {
        // Each list is seeded with one null entry so setType and setClazz can replace index 0; on
        // an empty list set(0, ...) and get(0) would throw IndexOutOfBoundsException.
        type = new ArrayList(1);
        type.add(null);
        clazz = new ArrayList(1);
        clazz.add(null);
    }

    public String getOid()
    {
        return oid;
    }

    public void setOid(String pOid)
    {
        oid = pOid;
    }

    /**
     * Returns null until setType is called; DeliverableDescriptor.getPredecessorId calls
     * isIncremental on this value, so a type must be set first.
     */
    public IType getType()
    {
        return (IType) type.get(0);
    }

    public void setType(IType pType)
    {
        type.set(0, pType);
    }

    /**
     * Must be non-null before DeliverableDescriptor.getId runs, because getId calls isPrivate on
     * it to decide whether to add the unofficial- prefix.
     */
    public IClass getClazz()
    {
        return (IClass) clazz.get(0);
    }

    public void setClazz(IClass pClazz)
    {
        clazz.set(0, pClazz);
    }

    public String getDeliverableDefinitionRuleOID()
    {
        return deliverableDefinitionRuleOID;
    }

    public void setDeliverableDefinitionRuleOID(String pDeliverableDefinitionRuleOID)
    {
        deliverableDefinitionRuleOID = pDeliverableDefinitionRuleOID;
    }

    public TDPConfig getTDPConfig()
    {
        return tdpConfig;
    }

    public void setTDPConfig(TDPConfig pTdpConfig)
    {
        tdpConfig = pTdpConfig;
    }
    
    public String getBusinessReleaseVersion()
    {
        return businessReleaseVersion;
    }

    public void setBusinessReleaseVersion(String pBusinessReleaseVersion)
    {
        businessReleaseVersion = pBusinessReleaseVersion;
    }

    public String getGeneratorUserID()
    {
        return generatorUserID;
    }

    public void setGeneratorUserID(String pGeneratorUserID)
    {
        generatorUserID = pGeneratorUserID;
    }
    
    public Date getTimestamp()
    {
        return timestamp;
    }

    public void setTimestamp(Date pTimestamp)
    {
        timestamp = pTimestamp;
    }

    public String getAudience()
    {
        return audience;
    }

    public void setAudience(String pAudience)
    {
        audience = pAudience;
    }

    public String getApplicationServerURL()
    {
        return applicationServerURL;
    }

    public void setApplicationServerURL(String pApplicationServerURL)
    {
        applicationServerURL = pApplicationServerURL;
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
