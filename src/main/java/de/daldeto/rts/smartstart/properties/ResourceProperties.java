/*
 * Base of all the settings singletons. The constructor loads one class path resource into a
 * Properties object, and the getters read keys from it, trimming the values and converting them to
 * string arrays, booleans or ints.
 */
package de.daldeto.rts.smartstart.properties;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Settings read once from a properties resource of the class path. A missing resource gives empty
 * settings.
 */
public class ResourceProperties {

    private static final Log LOG = LogFactory.getLog(ResourceProperties.class);

    private final Properties properties = new Properties();

    protected ResourceProperties(final String aResource) {
        // The path is resolved relative to this class, so names need a leading slash to be
        // absolute, as every subclass uses.
        try (InputStream in = ResourceProperties.class.getResourceAsStream(aResource)) {
            if (in != null) {
                properties.load(in);
            } else {
                // A missing file is normal for the optional servers. It is only logged at debug
                // level, and all keys stay unset.
                LOG.debug("Properties not found: " + aResource);
            }
        } catch (final IOException e) {
            // A read error is logged, not thrown, leaving the settings empty or partly filled.
            LOG.error("Cannot read " + aResource, e);
        }
    }

    /** The value, null when the key is not set. */
    public String getProperty(final String aKey) {
        final String value = properties.getProperty(aKey);
        // Surrounding whitespace is stripped, so a line "host.port = 443 " yields "443".
        return value == null ? null : value.trim();
    }

    /** The comma separated values, an empty array when the key is not set. */
    public String[] getPropertyArray(final String aKey) {
        final List<String> values = new ArrayList<String>();
        // A null value becomes an empty string before splitting. For example, " TLSv1.2, ,TLSv1.3"
        // gives TLSv1.2 and TLSv1.3, and the blank entry is dropped.
        for (final String value : StringUtils.split(StringUtils.defaultString(getProperty(aKey)), ',')) {
            if (StringUtils.isNotBlank(value)) {
                values.add(value.trim());
            }
        }
        return values.toArray(new String[values.size()]);
    }

    public boolean getBooleanProperty(final String aKey) {
        // True only for the text true in any letter case; unset keys and other values give false.
        return Boolean.parseBoolean(getProperty(aKey));
    }

    /** The number, -1 when the key is not set or not a number. */
    public int getIntProperty(final String aKey) {
        try {
            // Integer.parseInt throws NumberFormatException for null as well, so an unset key also
            // ends in the -1 branch.
            return Integer.parseInt(getProperty(aKey));
        } catch (final NumberFormatException e) {
            return -1;
        }
    }
}
