/*
 * Shows a message dialog asking the user to get the launcher application. When the server settings
 * form a valid URI, it adds a clickable link that opens that HTTPS address in the system browser.
 * The superclass assembles the dialog through the two hooks overridden here. createContent appends
 * the link below the message. createButtonBar picks an OK-only bar, or one with an extra offline
 * button, depending on the UI configuration. The link target is rebuilt from ServerConfig whenever
 * the content is created.
 */
package de.daldeto.smartstart.launcher.ui;

import de.daldeto.smartstart.launcher.download.DownloadTask;
import de.daldeto.smartstart.launcher.messages.Messages;
import de.daldeto.smartstart.launcher.settings.ServerConfig;
import de.daldeto.smartstart.launcher.settings.UiConfig;
import de.daldeto.smartstart.launcher.ui.dialog.ButtonPanel;
import de.daldeto.smartstart.launcher.ui.dialog.MessageDialog;
import de.daldeto.smartstart.launcher.ui.dialog.MessageDialogs;
import de.daldeto.smartstart.launcher.ui.dialog.TransparentPanel;
import de.daldeto.smartstart.launcher.util.PathUtils;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Desktop;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;

import javax.swing.JComponent;
import javax.swing.JLabel;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class ApplicationDownloadDialog extends MessageDialog {

    private static Log log = LogFactory.getLog(DownloadTask.class);

    private static final long serialVersionUID = 7072698380286728997L;

    public ApplicationDownloadDialog(final Frame owner, final boolean isDialogForced) {
        // Supplies the localized message, the update icon and the OK button key; the content is
        // then built by the explicit buildContent(false) call after the superclass constructor
        // returns.
        super(owner, isDialogForced, null, Messages.getString("ApplicationDownloadDialog.Message"),
            MessageDialogs.updateIcon, "DefaultButtonPanel.OK", null);
        buildContent(false);
    }

    /**
     * @see de.daldeto.smartstart.launcher.ui.dialog.MessageDialog#createContent()
     */
    @Override
    protected JComponent createContent() {
        final JComponent panel = super.createContent();

        // With no valid URI the link is left out and the superclass panel is returned unchanged.
        final URI uri = buildDownloadUri();
        if (uri != null) {
            final String text = Messages.getString("ApplicationDownloadDialog.DownloadLinkText");
            final JLabel downloadLink = createDownloadLink(uri, text);
            // Placed at column 1, row 1 of the panel's GridBagLayout, left-aligned at its natural
            // size with 5 px insets.
            panel.add(downloadLink, new GridBagConstraints(1, 1, 1, 1, 1.0, 1.0, GridBagConstraints.LINE_START,
                GridBagConstraints.NONE, new Insets(5, 5, 5, 5), 0, 0));
        }

        return panel;
    }

    /**
     * @see de.daldeto.smartstart.launcher.ui.dialog.MessageDialog#createButtonBar(boolean)
     */
    @Override
    protected TransparentPanel createButtonBar(final boolean isDialogForced) {
        // The offline button appears only when the UI configuration enables it; the OK key is part
        // of both variants.
        if (UiConfig.getInstance().getBoolean(UiConfig.OFFLINE_BUTTON_ENABLED)) {
            return new ButtonPanel(this, null, "DefaultButtonPanel.Offline", "DefaultButtonPanel.OK", null);
        } else {
            return new ButtonPanel(this, null, "DefaultButtonPanel.OK", null);
        }
    }

    private JLabel createDownloadLink(final URI uri, final String text) {
        final JLabel label = new JLabel(text);
        label.setBackground(Color.cyan);
        label.setForeground(Color.blue.darker());
        label.setCursor(new Cursor(Cursor.HAND_CURSOR));
        label.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseEntered(final MouseEvent e) {
                // Hovering swaps the text into an HTML anchor so the label renders like an
                // underlined hyperlink; leaving restores the plain text.
                label.setText("<html><a href=''>" + text + "</a></html>");
            }

            @Override
            public void mouseExited(final MouseEvent e) {
                label.setText(text);
            }

            @Override
            public void mouseClicked(final MouseEvent e) {
                try {
                    // Browsing errors of type IOException are only logged, and the dialog stays
                    // open.
                    Desktop.getDesktop().browse(uri);
                } catch (final IOException e1) {
                    log.error(e1.getMessage(), e1);
                }
            }
        });
        return label;
    }

    private URI buildDownloadUri() {
        final String host = ServerConfig.getInstance().getValue(ServerConfig.HOST_NAME);
        final int port = ServerConfig.getInstance().getInt(ServerConfig.HOST_PORT);
        final String root = ServerConfig.getInstance().getValue(ServerConfig.HOST_ROOT);
        final String setupPath = ServerConfig.getInstance().getValue(ServerConfig.LAUNCHER_SETUP_PATH);

        URI uri = null;
        try {
            // The multi-argument URI constructor quotes illegal characters in each part itself;
            // the path is the normalized root followed by the normalized setup path, and the
            // scheme is fixed to https.
            uri = new URI("https", null, host, port, PathUtils.normalize(root) + PathUtils.normalize(setupPath),
                null, null);
        } catch (final URISyntaxException e) {
            // On a syntax error the method returns null, which createContent takes as "no link".
            log.error(e.getMessage(), e);
        }
        return uri;
    }
}
