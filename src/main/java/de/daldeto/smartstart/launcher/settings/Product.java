/*
 * A plain bean with three string properties. All of them are null until their setters are called,
 * and no value is checked or given a default.
 */
package de.daldeto.smartstart.launcher.settings;

/**
 * A brand the launcher can start SmartStart with: the configuration jar in cfg/, the name shown to
 * the user and the icon of the brand (entries of /application_configuration.json).
 */
public class Product {

    private String filename;
    private String name;
    private String iconPath;

    public String getFilename() {
        return filename;
    }

    public void setFilename(final String filename) {
        this.filename = filename;
    }

    public String getName() {
        return name;
    }

    public void setName(final String name) {
        this.name = name;
    }

    public String getIconPath() {
        return iconPath;
    }

    public void setIconPath(final String iconPath) {
        this.iconPath = iconPath;
    }
}
