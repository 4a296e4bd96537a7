package de.daldeto.rts.core.deliverable.descriptor;

/**
 * This data container represents a localized representation of a string
 * resource.
 *
 */
public class StringRepres
{
    private String displayName;
    /**
     * A plain string, not the Locale data container of this package.
     */
    private String locale;
    
    public String getDisplayName()
    {
        return displayName;
    }
    
    public void setDisplayName(String pDisplayName)
    {
        displayName = pDisplayName;
    }
    
    public String getLocale()
    {
        return locale;
    }

    public void setLocale(String pLocale)
    {
        locale = pLocale;
    }
}
