/*
 * Mutable license settings for one user: a name, a limit flag with a maximum count, an expiry
 * duration in hours, and the set of registered license request file paths.
 */
package de.daldeto.pshare.core.component;

import java.util.HashSet;
import java.util.Set;

public class LicenseData {

    private String userName;

    /**
     * Together with maxLicenseNumber, these defaults allow exactly one license until the setters
     * change them.
     */
    private boolean limitLicenseNumber = true;

    private int maxLicenseNumber = 1;

    private int expireDurationHours;

    /**
     * A HashSet, so registering the same path twice keeps only one entry, and insertion order is
     * not kept.
     */
    private Set<String> registeredLicenseRequestFiles = new HashSet<>();

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public boolean isLimitLicenseNumber() {
        return limitLicenseNumber;
    }

    public void setLimitLicenseNumber(boolean limitLicenseNumber) {
        this.limitLicenseNumber = limitLicenseNumber;
    }

    public int getMaxLicenseNumber() {
        return maxLicenseNumber;
    }

    public void setMaxLicenseNumber(int maxLicenseNumber) {
        this.maxLicenseNumber = maxLicenseNumber;
    }

    public int getExpireDurationHours() {
        return expireDurationHours;
    }

    public void setExpireDurationHours(int expireDurationHours) {
        this.expireDurationHours = expireDurationHours;
    }

    public Set<String> getRegisteredLicenseRequestFiles() {
        return registeredLicenseRequestFiles;
    }

    public void setRegisteredLicenseRequestFiles(Set<String> registeredLicenseRequestFiles) {
        this.registeredLicenseRequestFiles = registeredLicenseRequestFiles;
    }

    /**
     * Adds to the current set, which setRegisteredLicenseRequestFiles may have replaced; a null
     * set there makes this call throw NullPointerException.
     */
    public void addRegisteredLicenseRequestFile(String registeredLicenseRequestFilePath) {
        registeredLicenseRequestFiles.add(registeredLicenseRequestFilePath);
    }
}
