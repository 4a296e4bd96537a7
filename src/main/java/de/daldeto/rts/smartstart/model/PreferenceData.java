/*
 * Plain mutable bean of the user's choices: where updates come from, how the proxy is handled and
 * how fast downloads may run. The setters store values without any checks.
 */
package de.daldeto.rts.smartstart.model;

/**
 * The user's SmartStart preferences.
 */
public class PreferenceData {

    /** Source selection: the distribution server. */
    public static final int SOURCE_SERVER = 1;
    /** Source selection: a local folder, named by the source info. */
    public static final int SOURCE_LOCAL = 2;

    /**
     * New preferences default to the distribution server as the source.
     */
    private int sourceSelection = SOURCE_SERVER;
    /**
     * Empty rather than null, so the source info can be read before any was set. It only names
     * something when SOURCE_LOCAL is selected.
     */
    private String sourceInfo = "";
    /** 0 retries a failed connection without proxy. */
    private int proxySetting;
    /** MB per second, 0 for no limit. */
    private double downloadSpeedLimit;

    public int getSourceSelection() {
        return sourceSelection;
    }

    /**
     * Any int is accepted; values other than SOURCE_SERVER and SOURCE_LOCAL are not rejected here.
     */
    public void setSourceSelection(final int aSourceSelection) {
        sourceSelection = aSourceSelection;
    }

    public String getSourceInfo() {
        return sourceInfo;
    }

    public void setSourceInfo(final String aSourceInfo) {
        sourceInfo = aSourceInfo;
    }

    public int getProxySetting() {
        return proxySetting;
    }

    public void setProxySetting(final int aProxySetting) {
        proxySetting = aProxySetting;
    }

    public double getDownloadSpeedLimit() {
        return downloadSpeedLimit;
    }

    public void setDownloadSpeedLimit(final double aDownloadSpeedLimit) {
        downloadSpeedLimit = aDownloadSpeedLimit;
    }
}
