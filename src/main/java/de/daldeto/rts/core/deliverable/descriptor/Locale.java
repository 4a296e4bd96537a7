/*
 * Holds the language and country of one locale.
 */
package de.daldeto.rts.core.deliverable.descriptor;

/**
 * This data container represents a locale.
 *
 */
public class Locale
{
    private String language;
    private String country;

    /**
     * Joins language and country with an underscore, e.g. de and DE give de_DE; an unset part is
     * written as the text null.
     */
    public String getCode()
    {
        return new StringBuffer(String.valueOf(language)).append("_").append(country).toString();
    }
    
    public String getCountry()
    {
        return country;
    }

    public void setCountry(String pCountry)
    {
        country = pCountry;
    }

    public String getLanguage()
    {
        return language;
    }

    public void setLanguage(String pLanguage)
    {
        language = pLanguage;
    }
}
