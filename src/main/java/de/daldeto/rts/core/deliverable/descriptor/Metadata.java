package de.daldeto.rts.core.deliverable.descriptor;

/**
 * This data container represents complete information on a single
 * metadata assigned to a MV.
 *
 */
public class Metadata
{
    /**
     * domain and value hold plain text. The two string resource fields hold oids of string
     * resources, not the text itself.
     */
    private String domain;
    private String value;
    private String domainStringResource;
    private String valueStringResource;
    /**
     * A primitive, so an unset id reads as 0 rather than null, and a missing value cannot be told
     * apart from 0.
     */
    private long mavId;
    
    public String getDomain()
    {
        return domain;
    }
    
    /**
     *  Sets the domain name.
     *  @param pDomain Domain name.
     */
    public void setDomain(String pDomain)
    {
        domain = pDomain;
    }
    
    public String getValue()
    {
        return value;
    }

    /**
     *  Sets the description of the assigned value of the metadata descriptor.
     *  @param pValue Description of the assigned value of the metadata
     *  descriptor.
     */
    public void setValue(String pValue)
    {
        value = pValue;
    }
    
    public String getDomainStringResource()
    {
        return domainStringResource;
    }

    /**
     *  Sets object identifier to a string resource for the domain name.
     *  @param pDomainStringResource Object identifier to a string
     *  resource for the domain name.
     */
    public void setDomainStringResource(String pDomainStringResource)
    {
        domainStringResource = pDomainStringResource;
    }
    
    public String getValueStringResource()
    {
        return valueStringResource;
    }

    /**
     * Sets the object identifier to a string resource for the assigned value of
     * the metadata descriptor.
     * @param pValueStringResource Object identifier to a string resource for
     * the assigned value of the metadata descriptor.
     */
    public void setValueStringResource(String pValueStringResource)
    {
        valueStringResource = pValueStringResource;
    }
    
    public long getMavId()
    {
        return mavId;
    }

    public void setMavId(long pMavId)
    {
        mavId = pMavId;
    }
}
