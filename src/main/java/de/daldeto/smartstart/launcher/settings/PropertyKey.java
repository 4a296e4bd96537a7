/*
 * Value object naming one properties entry. It carries either a literal default or a fallback key,
 * from which AbstractLauncherConfig.resolveDefaultValue derives a default. Identity is the key
 * name plus the optional locale. Default and fallback take no part in equals or hashCode, so keys
 * with the same name and locale but different defaults are equal.
 */
package de.daldeto.smartstart.launcher.settings;

import java.util.Locale;

/**
 * Bean, which provides access to key within property files and the key's
 * default value, if some.
 *
 */
public class PropertyKey {

    /**
     * Name of the configuration properties key.
     */
    private String key;

    /**
     * Default value for the key, in case no session properties are present.
     */
    private String defaultValue;

    /**
     * Used to fallback to another properties key, if some of the session
     * properties are not present.
     */
    private PropertyKey fallback;

    /**
     * The locale of the property.
     */
    private Locale locale;

    /**
     * Creates a PropertyKey with key and no default value or fallback.
     *
     * @param aKey
     */
    public PropertyKey(final String aKey) {
        key = aKey;
        defaultValue = null;
        fallback = null;
    }

    /**
     * Creates a PropertyKey with key and default value, default value is
     * delivered, when the value is not set in property files.
     *
     * @param aKey
     * @param aDefaultValue
     */
    public PropertyKey(final String aKey, String aDefaultValue) {
        // Fallback stays null with this constructor.
        key = aKey;
        defaultValue = aDefaultValue;
    }

    /**
     * Creates a PropertyKey with key and a fallback. The fallback's key vlaue
     * is used in case the values are not set.
     *
     * @param aKey
     * @param aFallback
     */
    public PropertyKey(final String aKey, final PropertyKey aFallback) {
        // The default is null here, so getValue returns null for this key when unset; only
        // resolveDefaultValue consults the fallback.
        key = aKey;
        fallback = aFallback;
        defaultValue = null;
    }

    @Override
    public String toString() {
        // Returns the bare name, which the config classes use as the properties lookup key; the
        // locale is not part of it.
        return key;
    }

    /**
     * @return the defaultValue
     */
    public String getDefaultValue() {
        return defaultValue;
    }

    /**
     * @return the fallback
     */
    public PropertyKey getFallback() {
        return fallback;
    }

    /**
     * @param locale the locale to set
     */
    public void setLocale(Locale locale) {
        this.locale = locale;
    }

    /**
     * @return the locale
     */
    public Locale getLocale() {
        return locale;
    }

    public PropertyKey copy() {
        PropertyKey key = null;
        // Keeps the fallback when there is one, otherwise the default. No constructor sets both,
        // so nothing is lost. The locale is carried over as well.
        if (fallback != null) {
            key = new PropertyKey(this.key, fallback);
        } else {
            key = new PropertyKey(this.key, defaultValue);
        }
        key.setLocale(locale);
        return key;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // Uses the same two fields as equals, so equal keys always share a hash code.
        result = prime * result + ((locale == null) ? 0 : locale.hashCode());
        result = prime * result + ((key == null) ? 0 : key.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        // Requires an exact class match, so an instance of a subclass never equals a plain
        // PropertyKey.
        if (getClass() != obj.getClass()) {
            return false;
        }
        PropertyKey other = (PropertyKey) obj;
        if (locale == null) {
            if (other.locale != null) {
                return false;
            }
        } else if (!locale.equals(other.locale)) {
            return false;
        }
        if (key == null) {
            if (other.key != null) {
                return false;
            }
        } else if (!key.equals(other.key)) {
            return false;
        }
        return true;
    }
}
