/*
 * Loads one set of properties when constructed and answers typed lookups against it: strings,
 * booleans, ints, arrays, maps, dimensions, fonts, colors and icons. When an entry is absent, each
 * lookup falls back to the PropertyKey's default. The constructor calls init, which asks the
 * subclass hooks getPropertiesPath and getFallbackPath for paths. getInputStream then picks
 * exactly one source: an AES-decrypted copy in the session directory when local override is on and
 * that copy is at least as new as the classpath resource, otherwise the classpath resource,
 * otherwise the fallback resource. The hooks run before any subclass field is initialized, so they
 * must return constants, and a later load call replaces the whole set.
 */
package de.daldeto.smartstart.launcher.settings;

import de.daldeto.smartstart.launcher.LauncherMain;
import de.daldeto.smartstart.launcher.auth.AesCipher;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.security.InvalidKeyException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import javax.swing.ImageIcon;

import org.apache.commons.io.IOUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Generic properties base class.
 */
public abstract class AbstractLauncherConfig implements LauncherConfig {

    private static final Log LOG = LogFactory.getLog(AbstractLauncherConfig.class);

    /**
     * Replaced wholesale by every load, and every getter reads this one instance, so a reload is
     * seen by all later calls. Both loaders assign it before reading, so it is non-null after
     * construction.
     */
    private Properties properties;

    private static final String SLASH = "/";
    private static final String THEME_PATH = "/de/daldeto/smartstart/launcher/ui/theme/";
    private static final String VALUE_SEPARATOR = ",";

    public AbstractLauncherConfig() {
        super();
        init();
    }

    @Override
    public String getValue(PropertyKey key) {
        // A missing entry and an empty entry both yield the key's default, which is null for keys
        // built without one.
        String value = properties.getProperty(key.toString());
        if (StringUtils.isEmpty(value)) {
            value = key.getDefaultValue();
        }
        return value;
    }

    /**
     * Gives direct access to the properties.
     *
     * @param key
     * @return
     */
    @Override
    public String getProperty(String key) {
        // No default applies here: a missing or empty entry gives the empty string rather than
        // null.
        String value = properties.getProperty(key);
        if (StringUtils.isEmpty(value)) {
            return "";
        }
        return value;
    }

    @Override
    public boolean getBoolean(PropertyKey key) {
        // Presence is tested, not emptiness, so an entry present with an empty value gives false
        // and ignores the default. Only the exact texts "true" and "1" count as true; "TRUE",
        // "yes" or " true" read as false.
        if (!properties.containsKey(key.toString())) {
            if (StringUtils.isNotEmpty(key.getDefaultValue())) {
                return "true".equals(key.getDefaultValue()) || "1".equals(key.getDefaultValue());
            }

            return false;
        }

        return "true".equals(properties.getProperty(key.toString())) || "1".equals(properties.getProperty(key.toString()));
    }

    @Override
    public String[] getStringArray(PropertyKey key) {
        return getStringArray(key, VALUE_SEPARATOR);
    }

    @Override
    public String[] getStringArray(PropertyKey key, String separator) {
        // A present but empty entry splits to an empty array instead of using the default.
        // StringUtils.split treats the separator as a set of characters and drops empty tokens, so
        // "a,,b" gives [a, b].
        if (!properties.containsKey(key.toString())) {
            if (StringUtils.isNotEmpty(key.getDefaultValue())) {
                return StringUtils.split(key.getDefaultValue(), separator);
            }

            return new String[0];
        }

        return StringUtils.split(properties.getProperty(key.toString()), separator);
    }

    /**
     * Reads a dimension value.
     *
     * @param key
     * @return
     */
    public Dimension getDimension(PropertyKey key) {
        Dimension dimension = new Dimension();
        // Needs at least two comma separated integers, which are trimmed. For example, "800, 600"
        // gives width 800 and height 600. Fewer values or non-numeric text throw an exception.
        String[] values = StringUtils.split(properties.getProperty(key.toString(), key.getDefaultValue()), VALUE_SEPARATOR);

        dimension.setSize(Integer.parseInt(values[0].trim()), Integer.parseInt(values[1].trim()));

        return dimension;
    }

    /**
     * Converts a comma separated value key into an map.
     *
     * @param key
     * @return
     */
    @Override
    public Map<String, String> getMap(PropertyKey key) {
        Map<String, String> map = new HashMap<String, String>();

        for (String value : getStringArray(key)) {
            // Entries without a colon are skipped, so "zh:Arial,ru:Arial" gives {zh=Arial,
            // ru=Arial}. A later duplicate key overwrites an earlier one, and text after a second
            // colon is dropped, so "a:b:c" maps a to b.
            if (value.indexOf(":") >= 0) {
                String[] elements = StringUtils.split(value, ":");

                map.put(elements[0], elements[1]);
            }
        }

        return map;
    }

    /**
     * Converts a pipe delimited value key into an map which points to an array.
     *
     * @param key
     * @return
     */
    @Override
    public Map<String, ArrayList<String>> getMultiMap(PropertyKey key) {
        Map<String, ArrayList<String>> map = new HashMap<String, ArrayList<String>>();

        // Groups are split on '|' and each list on ','. For example, "a:1,2|b:3" gives {a=[1, 2],
        // b=[3]}. The lists use String.split, which keeps empty middle entries, unlike the
        // StringUtils splits used elsewhere.
        for (String value : getStringArray(key, "|")) {
            if (value.indexOf(":") >= 0) {
                String[] elements = StringUtils.split(value, ":");

                map.put(elements[0], new ArrayList<String>(Arrays.asList(elements[1].split(","))));
            }
        }

        return map;
    }

    public ArrayList<String> getListValue(PropertyKey key, String ffName) {
        // Reparses the whole entry on every call and returns null when ffName is not a group name.
        return getMultiMap(key).get(ffName);
    }

    @Override
    public String getMapValue(PropertyKey key, String mapKey) {
        // Rebuilds the map on every call and returns null when mapKey is absent.
        return getMap(key).get(mapKey);
    }

    @Override
    public int getInt(PropertyKey key) {
        Integer value = null;

        // A missing entry uses the default, or -1 when there is none. A present but non-numeric or
        // empty value takes the same route, so "abc" with default "20000" gives 20000. A default
        // that is itself not numeric throws NumberFormatException.
        if (!properties.containsKey(key.toString())) {
            if (StringUtils.isNotEmpty(key.getDefaultValue())) {
                return Integer.parseInt(key.getDefaultValue().trim());
            }

            return -1;
        }

        try {
            value = Integer.parseInt(properties.getProperty(key.toString()).trim());
        } catch (NumberFormatException e) {
            if (StringUtils.isNotEmpty(key.getDefaultValue())) {
                return Integer.parseInt(key.getDefaultValue().trim());
            }
            return -1;
        }

        return value.intValue();
    }

    /**
     * Reads the session properties.
     */
    public void init() {
        // The same path is used for the classpath lookup and the freshness check in
        // getInputStream, which separately derives the session file name from getPropertiesPath.
        loadPropertiesFile(getPropertiesPath());
    }

    /**
     * Reads the properties from {@link InputStream}, closes the stream
     * afterwards.
     *
     * @param inputStream
     */
    @Override
    public void load(InputStream inputStream) {
        loadProperties(inputStream);
    }

    /**
     * Reads the properties from the given stream, closes the stream
     * afterwards.
     *
     * @param inputStream
     */
    public void loadProperties(final InputStream inputStream) {
        // Earlier properties are discarded even when inputStream is null or reading fails. The
        // result is then an empty set, or whatever entries were parsed before the IOException. The
        // stream is always closed here, so callers must not reuse it.
        properties = new Properties();

        if (inputStream != null) {
            try {
                properties.load(inputStream);
            } catch (IOException e) {
                LOG.warn("Failed to read property file from inputstream.");
                LOG.warn(e.getMessage(), e);
            } finally {
                IOUtils.closeQuietly(inputStream);
            }
        }
    }

    /**
     * Reads the session properties from resources. Falls back on fallback
     * properties, if some settings still are missing.
     *
     * @param fileName
     */
    public void loadPropertiesFile(final String fileName) {
        // Only one source is read: when the primary resource is missing, the fallback is used
        // instead of it, not merged with it. Keys absent from the chosen file therefore fall back
        // only to PropertyKey defaults.
        InputStream inputStream = getInputStream(fileName);

        properties = new Properties();

        if (inputStream != null) {
            try {
                properties.load(inputStream);
            } catch (IOException e) {
                LOG.warn("Failed to read property file: " + fileName);
                LOG.warn(e.getMessage(), e);
            } finally {
                IOUtils.closeQuietly(inputStream);
            }
        }
    }

    /**
     * Returns an open stream that the caller must close, or null when no source is found.
     */
    private InputStream getInputStream(String fileName) {
        InputStream inputStream = null;

        // Read AES encrypted config from session directory
        if (isLocalOverrideEnabled()) {
            File sessionDirectory = LauncherDirectories.getDefaultSessionDirectory();
            if (sessionDirectory.exists()) {
                String name = getPropertiesPath();
                // Only the last segment of getPropertiesPath names the session file, so
                // "/launcher.properties" becomes launcher.properties inside the session directory.
                int index = name.lastIndexOf(SLASH);
                if (index >= 0) {
                    name = name.substring(index + 1);
                }
                File cipherFile = new File(sessionDirectory, name);

                // A session copy older than the classpath resource is ignored, so a newer bundled
                // file takes precedence over it.
                if (cipherFile.exists() && isUpToDate(cipherFile.lastModified(), fileName)) {
                    FileInputStream fileInputStream = null;
                    try {
                        fileInputStream = new FileInputStream(cipherFile);
                        // If the file is missing or the key is rejected, the error is logged and
                        // the search continues with the classpath resources below.
                        inputStream = AesCipher.decryptAsStream(fileInputStream, "<secret-key>");
                    } catch (FileNotFoundException e) {
                        LOG.error(e.getMessage(), e);
                    } catch (InvalidKeyException e) {
                        LOG.error(e.getMessage(), e);
                    } finally {
                        IOUtils.closeQuietly(fileInputStream);
                    }
                }
            }
        }

        // read default properties from classpath.
        if (inputStream == null) {
            // Reached when override is off, no session file qualifies, or decryption failed.
            inputStream = getClass().getResourceAsStream(fileName);
        }

        // read fallback properties from classpath.
        String fallbackFileName = getFallbackPath();

        // A null or blank fallback path, as UiConfig returns, ends the search with null.
        if (inputStream == null && StringUtils.isNotBlank(fallbackFileName)) {
            inputStream = getClass().getResourceAsStream(fallbackFileName);
        }

        return inputStream;
    }

    /**
     * Returns true if the local file is not older than the classpath resource.
     *
     * @param localFileDate
     * @param resourceName
     */
    private boolean isUpToDate(long localFileDate, String resourceName) {
        try {
            URL resourceUrl = getClass().getResource(resourceName);
            // Compares millisecond timestamps. URLConnection reports 0 when the date is unknown,
            // in which case any local file counts as up to date.
            return localFileDate >= resourceUrl.openConnection().getLastModified();
        } catch (IOException e) {
            // ignore errors, the local file is not used then
            return false;
        }
    }

    /**
     * Returns the default properties path of the inherited class.
     *
     * @return
     */
    public abstract String getPropertiesPath();

    /**
     * @return the fallback properties to use, or null, if no fallback
     * properties are available.
     */
    public abstract String getFallbackPath();

    /**
     * overriden and return false to disable reading of the local launcher
     * properties
     *
     * @return
     */
    protected boolean isLocalOverrideEnabled() {
        // ServerConfig overrides this to false.
        return true;
    }

    /**
     * Delivers a property key for the given configuration properties key and no
     * default value.
     *
     * @param key
     * @return
     */
    protected static PropertyKey key(final String key) {
        return new PropertyKey(key);
    }

    /**
     * Delivers a property key for the given configuration properties key with
     * supplied default value.
     *
     * @param key
     * @param defaultValue
     * @return
     */
    protected static PropertyKey key(final String key, String defaultValue) {
        return new PropertyKey(key, defaultValue);
    }

    /**
     * Delivers a property key for the given configuration properties key with a
     * fallback, from which it takes the default value.
     *
     * @param key
     * @param fallback
     * @return
     */
    protected static PropertyKey key(final String key, final PropertyKey fallback) {
        // The resulting key has no default of its own; only resolveDefaultValue derives one from
        // the fallback chain, while getValue returns null for it when unset.
        return new PropertyKey(key, fallback);
    }

    /**
     * Reads the icon path, delivers the image icon from that path within theme
     * folder.
     *
     * @param key
     * @return icon or NULL.
     */
    protected ImageIcon getIcon(PropertyKey key) {
        ImageIcon icon = null;

        // The default is resolved through the fallback chain. If both the entry and the resolved
        // default are empty, the key name itself is tried as the path. For example, "logo.png" is
        // looked up under THEME_PATH first and then as /logo.png at the classpath root.
        String path = properties.getProperty(key.toString(), resolveDefaultValue(key));

        if (StringUtils.isEmpty(path)) {
            path = key.toString();
        }

        URL resource = LauncherMain.class.getResource(THEME_PATH + path);
        if (resource == null) {
            resource = LauncherMain.class.getResource(SLASH + path);
        }

        if (resource == null) {
            return null;
        }

        icon = new ImageIcon(resource);

        if (icon == null || icon.getImage() == null) {
            icon = null;
        }

        return icon;
    }

    /**
     * Reads a font name, style and size from specified property.
     *
     * @param key
     * @return
     */
    protected Font getFont(PropertyKey key) {
        // Expects name, style and size. For example, "Arial,1,12" gives Arial with style 1
        // (Font.BOLD) at 12 points. The numbers are trimmed but the name is not, and fewer than
        // three parts throw.
        String fontString = properties.getProperty(key.toString(), resolveDefaultValue(key));

        String[] fontProperties = StringUtils.split(fontString, VALUE_SEPARATOR);

        return new Font(fontProperties[0], Integer.parseInt(fontProperties[1].trim()), Integer.parseInt(fontProperties[2].trim()));
    }

    protected Color getColor(PropertyKey key) {
        // Returns null when neither the entry nor the resolved default has text. Otherwise it
        // needs three comma separated components in the range 0 to 255, e.g. "255, 128, 0"; fewer
        // parts or out-of-range values throw.
        String colorString = properties.getProperty(key.toString(), resolveDefaultValue(key));

        if (StringUtils.isEmpty(colorString)) {
            return null;
        }

        String[] colorProperties = StringUtils.split(colorString, VALUE_SEPARATOR);

        return new Color(Integer.parseInt(colorProperties[0].trim()), Integer.parseInt(colorProperties[1].trim()), Integer.parseInt(colorProperties[2].trim()));
    }

    /**
     * Compute default value for the given PropertyKey.
     *
     * <p>
     * If PropertyKey has defaultValue set, this value will be returned.
     * Otherwise method will take fallback entry into account and compute it's
     * value. If it gets a profitable value it return it.<br>
     * If not, recursion is issued on the fallback element.<br>
     *
     * @param key
     * @return
     */
    public String resolveDefaultValue(PropertyKey key) {
        // Walks the fallback chain. For key a with fallback b, and b with fallback c: if a has no
        // default and b is unset with no default, the method recurses on b, so a stored c value
        // "blue" becomes a's default.
        if (StringUtils.isNotEmpty(key.getDefaultValue())) {
            return key.getDefaultValue();
        }

        if (key.getFallback() != null) {

            PropertyKey fallback = key.getFallback();

            // check property key value against session properties
            String value = getValue(fallback);
            if (StringUtils.isNotEmpty(value)) {
                return value;
            }

            // no value found + defaultValue is set
            if (StringUtils.isEmpty(value) && StringUtils.isNotEmpty(fallback.getDefaultValue())) {
                return key.getDefaultValue();
            }

            // no value + defaultValue + fallback present
            if (StringUtils.isEmpty(value) && StringUtils.isEmpty(fallback.getDefaultValue()) && fallback.getFallback() != null) {
                return resolveDefaultValue(key.getFallback());
            }
        }

        // Returns the empty string when the key has neither a default nor a fallback.
        return "";
    }

    @Override
    public String toString() {
        if (properties != null) {
            return properties.toString();
        } else {
            return super.toString();
        }
    }

    @Override
    public List<String> getList(PropertyKey key, String mapKey) {
        // Same lookup as getListValue, so an unknown mapKey gives null.
        return getListValue(key, mapKey);
    }
}
