/*
 * A panel with a text line, a percentage bar and a Stop button. Every update is posted to the
 * Swing event thread with invokeLater, so download threads may call setProgress, stopDownload and
 * finished directly. The Stop button becomes enabled only when progress is reported. It is
 * disabled again when the downloads stop or finish.
 */
package de.daldeto.rts.smartstart.ui;

import java.awt.BorderLayout;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;

/**
 * Shows the progress of the running downloads; its Stop button stops them.
 */
public class DownloadProgressPanel extends JPanel {

    private static final long serialVersionUID = 1L;

    private final JLabel label = new JLabel(" ");
    /**
     * The range is 0 to 100, so setProgress expects a percentage. With string painting on, the bar
     * also shows the value as text, e.g. 42%.
     */
    private final JProgressBar progressBar = new JProgressBar(0, 100);
    private final JButton stopButton = new JButton("Stop");

    public DownloadProgressPanel(final Runnable aStopAction) {
        super(new BorderLayout(5, 5));
        progressBar.setStringPainted(true);
        stopButton.setEnabled(false);
        // Runs on the event thread: the stop action runs first, then stopDownload queues the
        // stopped display. That display is therefore shown after the click has been handled, even
        // if the action reports progress meanwhile.
        stopButton.addActionListener(e -> {
            aStopAction.run();
            stopDownload();
        });
        add(label, BorderLayout.NORTH);
        add(progressBar, BorderLayout.CENTER);
        add(stopButton, BorderLayout.EAST);
    }

    /** Shows a running download. */
    public void setProgress(final String aText, final int aPercent) {
        SwingUtilities.invokeLater(() -> {
            label.setText(aText);
            progressBar.setValue(aPercent);
            stopButton.setEnabled(true);
        });
    }

    /** Shows that the downloads stopped. */
    public void stopDownload() {
        SwingUtilities.invokeLater(() -> {
            label.setText("Download stopped");
            stopButton.setEnabled(false);
        });
    }

    /** Shows that the downloads are done. */
    public void finished(final String aText) {
        SwingUtilities.invokeLater(() -> {
            label.setText(aText);
            progressBar.setValue(100);
            stopButton.setEnabled(false);
        });
    }
}
