/*
 * JAXB-bindable carrier of a user's expiration figures: a long named passwordUntilExpiration, two
 * int counters, and the current time kept as a string. Values are stored exactly as given, with no
 * checks.
 */
package de.daldeto.pshare.core.component;

import javax.xml.bind.annotation.XmlRootElement;

/**
 * Marked as a root element so the object can be marshalled on its own through XmlHelper.
 */
@XmlRootElement
public class UserExpirationData {

    private long passwordUntilExpiration;

    private int remainingUsageTime;

    private int daysUntilDeadline;

    private String currentTime;

    public long getPasswordUntilExpiration() {
        return passwordUntilExpiration;
    }

    public void setPasswordUntilExpiration(long passwordUntilExpiration) {
        this.passwordUntilExpiration = passwordUntilExpiration;
    }

    public int getRemainingUsageTime() {
        return remainingUsageTime;
    }

    public void setRemainingUsageTime(int remainingUsageTime) {
        this.remainingUsageTime = remainingUsageTime;
    }

    public int getDaysUntilDeadline() {
        return daysUntilDeadline;
    }

    public void setDaysUntilDeadline(int daysUntilDeadline) {
        this.daysUntilDeadline = daysUntilDeadline;
    }

    public String getCurrentTime() {
        return currentTime;
    }

    public void setCurrentTime(String currentTime) {
        this.currentTime = currentTime;
    }
}
