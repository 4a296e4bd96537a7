/*
 * Read contract for the launcher's configuration classes: typed lookups keyed by PropertyKey, raw
 * access by name, and load to replace all values from a stream. AbstractLauncherConfig supplies
 * the defaults and separators behind it.
 */
package de.daldeto.smartstart.launcher.settings;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public interface LauncherConfig {

    public String getValue(PropertyKey key);

    public String getProperty(String key);

    public boolean getBoolean(PropertyKey key);

    public int getInt(PropertyKey key);

    public Map<String, String> getMap(PropertyKey key);

    public String getMapValue(PropertyKey key, String mapKey);

    public String[] getStringArray(PropertyKey key);

    public String[] getStringArray(PropertyKey key, String seperator);

    public Map<String, ArrayList<String>> getMultiMap(PropertyKey key);

    public List<String> getList(PropertyKey key, String ffName);

    public void load(InputStream inputStream);

}
