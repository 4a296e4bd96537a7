/*
 * Callbacks the download code uses to report the tray state, the connection state and the
 * remaining size to the user interface. The progress panel is handed out as a plain Object.
 */
package de.daldeto.rts.smartstart.ui;

import de.daldeto.rts.smartstart.dsupload.TrayIconStateEvent;

/**
 * The user interface of SmartStart, as the download layer sees it.
 */
public interface ISmartStartUI {

    void changeTrayIconByState(TrayIconStateEvent event);

    /** The component showing the download progress, a {@link DownloadProgressPanel}. */
    Object getDownloadProgressComponent();

    void setConnectionStatus(boolean connected, String message);

    /** Gives the size of a download back to the amount still to be downloaded. */
    void addDownloadSize(long size);
}
