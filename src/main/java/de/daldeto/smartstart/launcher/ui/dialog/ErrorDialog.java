/*
 * Builds a modal error dialog from an exception or from any other object. For an exception, the
 * message is the exception text above a panel whose button toggles a scrollable view of the full
 * stack trace. Any other payload is shown as it is. The constructor runs setupContent() once,
 * which also decides whether the button bar gets send and cancel texts. confirm() calls the
 * parent's confirm and then, when showSend is set, passes the stored message text to sendReport.
 */
package de.daldeto.smartstart.launcher.ui.dialog;

import de.daldeto.smartstart.launcher.LocalizedMessages;
import de.daldeto.smartstart.launcher.download2.DownloadException;
import de.daldeto.smartstart.launcher.settings.LauncherDirectories;
import de.daldeto.smartstart.launcher.settings.UiConfig;

import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.PrintWriter;
import java.io.StringWriter;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Modal dialog to display exceptions or errors occurred while using the Smartstart Launcher.
 */
public class ErrorDialog extends de.daldeto.smartstart.launcher.ui.dialog.MessageDialog {
	private static final long serialVersionUID = 1L;

	private static final Log LOG = LogFactory.getLog(ErrorDialog.class);

	private final LauncherDirectories unit;
	private final Object payload;
	private final Icon icon;
	/**
	 * Plain text of the error for sendReport: the exception message, or payload.toString() for
	 * other payloads.
	 */
	private String message2;
	private final boolean showSend;

	public ErrorDialog(final Frame owner, final Icon icon, final Object payload, boolean showSend, LauncherDirectories unit2) {
		super(owner, true, LocalizedMessages.getString("DownloadUnitPane.Error"));
		this.payload = payload;
		this.icon = icon;
		this.unit = unit2;
		this.showSend = showSend;
		this.setupContent();
	}

	private void setupContent() {
		// show message
		if (payload instanceof Exception) {
			final Exception e = (Exception) payload;

			// Two-part message, passed to setMessage as an array: the exception text first, then
			// the details panel.
			Object[] message = new Object[] { e.getMessage(), createDetailsPanel(e) };

			if (e instanceof DownloadException) {
			}

			setMessage(message);

			message2 = e.getMessage();

		} else {
			setMessage(payload);
			message2 = payload.toString();
		}

		setIcon(icon);

		if (showSend) {
			setOkText("MessageHelper.errordialog.sendButtonText");
			setCancelText("MessageHelper.errordialog.cancelButtonText");

			buildContent(true);
		} else {
			buildContent(false);
		}

		// Sizes the dialog to the content just built; the details toggle calls pack() again
		// whenever the trace is added or removed.
		pack();
	}

	@Override
	protected void confirm() {
		super.confirm();

		if (showSend) {
			sendReport(message2);
		}
	}

	private void sendReport(String report) {
	}

	private JPanel createDetailsPanel(final Exception e) {
		StringWriter sw = new StringWriter();
		// Renders the full stack trace into a string, which becomes the text of the HTML pane.
		e.printStackTrace(new PrintWriter(sw));

		final JPanel detailsPanel = new TransparentPanel(new GridBagLayout());

		final JButton detailsButton = new HoverButton(LocalizedMessages.getString("MessageHelper.errordialog.showDetailsButtonText"), null, 0, 4);

		// Row 0 holds the button, with anchor 12 (GridBagConstraints.NORTHEAST), fill 0 (NONE) and
		// a 5-pixel gap below it.
		detailsPanel.add(detailsButton, new GridBagConstraints(0, 0, 1, 1, 1.0D, 1.0D, 12, 0, new Insets(0, 0, 5, 0), 0, 0));

		final JScrollPane detailsPane = MessageDialogs.createHtmlPane(sw.toString());

		// When UiConfig does not enable the button it stays hidden, and the trace pane then can
		// never be added.
		detailsButton.setVisible(UiConfig.getInstance().getBoolean(UiConfig.DETAILS_BUTTON_ENABLED));

		detailsButton.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {
				// isDisplayable tells whether the pane is attached to the shown dialog, so each
				// click flips between removing it and adding it at row 1 with anchor 10 (CENTER)
				// and fill 1 (BOTH).
				if (detailsPane.isDisplayable()) {
					detailsPanel.remove(detailsPane);
					detailsButton.setText(LocalizedMessages.getString("MessageHelper.errordialog.showDetailsButtonText"));
				} else {
					detailsPanel.add(detailsPane, new GridBagConstraints(0, 1, 1, 1, 1.0D, 1.0D, 10, 1, new Insets(0, 0, 0, 0), 0, 0));
					detailsButton.setText(LocalizedMessages.getString("MessageHelper.errordialog.hideDetailsButtonText"));
				}
				detailsPanel.revalidate();
				detailsPanel.repaint();
				ErrorDialog.this.pack();
			}

		});

		return detailsPanel;
	}
}
