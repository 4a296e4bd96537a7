/*
 * Mutable holder for what a client submitted: IP and MAC address, hardware key, license request
 * file, upload area, license container flag, edit mode, user data and a free-form string parameter
 * map. Nothing is validated; toString renders most of the fields as one line of text.
 */
package de.daldeto.pshare.core.component;

import java.io.File;
import java.text.MessageFormat;
import java.util.HashMap;
import java.util.Map;

/**
 * The client data which are send by client.
 */
public class ClientData {

    private String ipAddress;

    private String macAddress;

    private File licenseRequestFile;

    private String hardwareKey;

    private String uploadArea;

    private boolean licenseContainerEnabled;

    private String editUserDataMode;

    private UserData userData;

    /**
     * Starts as an empty HashMap so addParameter works on a fresh instance; putting an existing
     * key overwrites its value.
     */
    private Map<String, String> parameters = new HashMap<>();

    public String getIpAddress() {
        return ipAddress;
    }

    public void setIpAddress(String ipAddress) {
        this.ipAddress = ipAddress;
    }

    public String getMacAddress() {
        return macAddress;
    }

    public void setMacAddress(String macAddress) {
        this.macAddress = macAddress;
    }

    public File getLicenseRequestFile() {
        return licenseRequestFile;
    }

    public void setLicenseRequestFile(File licenseRequestFile) {
        this.licenseRequestFile = licenseRequestFile;
    }

    public String getHardwareKey() {
        return hardwareKey;
    }

    public void setHardwareKey(String hardwareKey) {
        this.hardwareKey = hardwareKey;
    }

    @Override
    public String toString() {
        // Starts from Object.toString, which gives the class name and hash code, then appends the
        // fields. MessageFormat prints a null field as "null".
        String s = super.toString();
        s += MessageFormat.format(" | IP Address: {0}", ipAddress);
        s += MessageFormat.format(" | MAC Address: {0}", macAddress);
        s += MessageFormat.format(" | License Request File: {0}", licenseRequestFile);
        s += MessageFormat.format(" | Hardware Key: {0}", hardwareKey);
        s += MessageFormat.format(" | UploadArea: {0}", uploadArea);
        s += MessageFormat.format(" | Edit User Data Mode: {0}", editUserDataMode);
        // The license container flag, userData and the parameters map are not included in this
        // text.
        return s;
    }

    public String getUploadArea() {
        return uploadArea;
    }

    public void setUploadArea(String uploadArea) {
        this.uploadArea = uploadArea;
    }

    public boolean isLicenseContainerEnabled() {
        return licenseContainerEnabled;
    }

    public void setLicenseContainerEnabled(boolean licenseContainerEnabled) {
        this.licenseContainerEnabled = licenseContainerEnabled;
    }

    public String getEditUserDataMode() {
        return editUserDataMode;
    }

    public void setEditUserDataMode(String editUserDataMode) {
        this.editUserDataMode = editUserDataMode;
    }

    public UserData getUserData() {
        return userData;
    }

    public void setUserData(UserData userData) {
        this.userData = userData;
    }

    public Map<String, String> getParameters() {
        return parameters;
    }

    /**
     * Replaces the map reference, so addParameter then writes into the map passed here. A null
     * argument makes a later addParameter throw NullPointerException.
     */
    public void setParameters(Map<String, String> parameters) {
        this.parameters = parameters;
    }

    public void addParameter(String key, String value) {
        parameters.put(key, value);
    }
}
