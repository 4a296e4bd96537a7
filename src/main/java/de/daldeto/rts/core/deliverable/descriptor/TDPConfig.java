/*
 * Plain container for the TDP configuration of a deliverable: an id plus runtime system, MDI API
 * software and MDI firmware version strings, each read and set through its own accessor pair and
 * reached through GeneralInformation.getTDPConfig.
 */
package de.daldeto.rts.core.deliverable.descriptor;

/**
 * This container class holds TDP configuration information assigned
 * to a deliverable.
 *
 */
public class TDPConfig
{
    private String oid;
    private String runtimeSystemVersion;
    private String mdiApiSoftwareVersion;
    private String mdiFirmwareVersion;
    
    /**
     * Leaves every field null; values come only from the setters.
     */
    public TDPConfig()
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

    public String getRuntimeSystemVersion()
    {
        return runtimeSystemVersion;
    }

    public void setRuntimeSystemVersion(String pRuntimeSystemVersion)
    {
        runtimeSystemVersion = pRuntimeSystemVersion;
    }

    public String getMdiApiSoftwareVersion()
    {
        return mdiApiSoftwareVersion;
    }

    public void setMdiApiSoftwareVersion(String pMdiApiSoftwareVersion)
    {
        mdiApiSoftwareVersion = pMdiApiSoftwareVersion;
    }

    public String getMdiFirmwareVersion()
    {
        return mdiFirmwareVersion;
    }
    
    public void setMdiFirmwareVersion(String pMdiFirmwareVersion)
    {
        mdiFirmwareVersion = pMdiFirmwareVersion;
    }
}
