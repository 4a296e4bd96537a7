/*
 * A frame that implements the user-interface callbacks by turning each one into a label or list
 * update. Each update is posted to the Swing event thread, so any thread may call these methods.
 * The remaining download size is kept in an atomic counter, so that concurrent addDownloadSize
 * calls add up correctly. The progress panel is built with the stop action passed in and is handed
 * out through getDownloadProgressComponent.
 */
package de.daldeto.rts.smartstart.ui;

import de.daldeto.rts.smartstart.dsupload.TrayIconStateEvent;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.util.concurrent.atomic.AtomicLong;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;

/**
 * The window of SmartStart: tray state and connection at the top, the finished downloads in the
 * middle, the download progress with its Stop button at the bottom.
 */
public class SmartStartWindow extends JFrame implements ISmartStartUI {

    private static final long serialVersionUID = 1L;

    private final JLabel stateLabel = new JLabel("");
    private final JLabel connectionLabel = new JLabel("Not connected");
    private final JLabel sizeLabel = new JLabel(" ");
    private final DefaultListModel<String> downloads = new DefaultListModel<String>();
    private final DownloadProgressPanel progressPanel;
    /**
     * The running total of bytes still to download. It starts at zero and only addDownloadSize
     * changes it.
     */
    private final AtomicLong sizeToDownload = new AtomicLong();

    public SmartStartWindow(final String aTitle, final Runnable aStopAction) {
        super(aTitle);
        progressPanel = new DownloadProgressPanel(aStopAction);
        final JPanel status = new JPanel(new GridLayout(3, 1));
        status.add(stateLabel);
        status.add(connectionLabel);
        status.add(sizeLabel);
        final JPanel content = new JPanel(new BorderLayout(5, 5));
        content.setBorder(BorderFactory.createEmptyBorder(8, 8, 8, 8));
        content.add(status, BorderLayout.NORTH);
        content.add(new JScrollPane(new JList<String>(downloads)), BorderLayout.CENTER);
        content.add(progressPanel, BorderLayout.SOUTH);
        setContentPane(content);
        // Clicking the close box neither hides nor disposes the frame.
        setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
        setSize(520, 360);
        setLocationRelativeTo(null);
    }

    @Override
    public void changeTrayIconByState(final TrayIconStateEvent event) {
        // An event with null or empty messages shows just State: followed by the state. Otherwise
        // the string form of the messages follows in parentheses.
        final String message = event.getMessages() == null || event.getMessages().isEmpty() ? "" : " (" + event.getMessages() + ")";
        SwingUtilities.invokeLater(() -> stateLabel.setText("State: " + event.getState() + message));
    }

    @Override
    public Object getDownloadProgressComponent() {
        return progressPanel;
    }

    @Override
    public void setConnectionStatus(final boolean connected, final String message) {
        SwingUtilities.invokeLater(() -> connectionLabel.setText(
                (connected ? "Connected" : "Not connected") + (message == null ? "" : ": " + message)));
    }

    @Override
    public void addDownloadSize(final long size) {
        // The sum is computed on the calling thread and captured in the lambda, so each queued
        // update shows the total as of its own call. For example, adding 500 and then 300 shows
        // 500 and then 800.
        final long total = sizeToDownload.addAndGet(size);
        SwingUtilities.invokeLater(() -> sizeLabel.setText("Still to download: " + total + " bytes"));
    }

    /** Lists a finished download. */
    public void addDownload(final String aText) {
        SwingUtilities.invokeLater(() -> downloads.addElement(aText));
    }
}
