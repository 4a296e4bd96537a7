/*
 * Shows a borderless modal message box centred on its owner and closes it by itself. open() arms a
 * one-shot Swing timer that calls confirm() after the timeout and blocks in setVisible until the
 * dialog is hidden. It then waits on the isClosed flag, which confirm() sets, and disposes the
 * dialog.
 */
package de.daldeto.smartstart.launcher.ui.dialog;

import de.daldeto.smartstart.launcher.LocalizedMessages;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.Timer;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Modal dialog to display a message for a fixed number of seconds
 */
public class AutoCloseDialog extends AbstractSmartstartDialog {
	private static final Log LOG = LogFactory.getLog(AutoCloseDialog.class);
	private static final long serialVersionUID = 3955894477206996160L;

	private static final int HEIGHT = 140;
	private static final int WIDTH = 280;
	/**
	 * Default of 10 seconds, kept when the constructor gets zero or a negative value; passing -3,
	 * for example, leaves 10.
	 */
	private int timeoutSeconds = 10;

	private boolean isClosed;
	private final String message;

	public AutoCloseDialog(final Frame owner, String message, int timeoutSeconds) {
		super(owner, true);
		if (timeoutSeconds > 0) {
			this.timeoutSeconds = timeoutSeconds;
		}
		this.message = message;
		isClosed = false;
		setSize(WIDTH, HEIGHT);
		setLocationRelativeTo(owner);

		setTitle(LocalizedMessages.getString("AutoCloseDialog.Error"));

		setUndecorated(true);

		buildContent(false);
	}

	@Override
	protected JComponent createContent() {
		JPanel p = new TransparentPanel(new BorderLayout());

		JLabel messageLabel = new JLabel(message);
		messageLabel.setHorizontalAlignment(SwingConstants.CENTER);

		p.add(messageLabel, BorderLayout.CENTER);
		return p;
	}

	@Override
	protected void confirm() {
		// Set before super.confirm() so the polling loop in open() sees the dialog as closed and
		// stops waiting.
		isClosed = true;
		super.confirm();
	}

	public void open() {
		// modal: setVisible returns only once the dialog is hidden, so a timer closes it
		final Timer timer = new Timer(timeoutSeconds * 1000, new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent event) {
				confirm();
			}
		});
		// The timer fires once only, so confirm() runs at most once from it.
		timer.setRepeats(false);
		timer.start();
		setVisible(true);
		timer.stop();
		try {
			int tick = 0;
			// Polls every 500 ms for at most timeoutSeconds * 2 ticks, that is timeoutSeconds
			// seconds; with 10 seconds that is 20 ticks. An interrupt ends the wait early and is
			// only logged, and dispose still runs.
			while (tick < timeoutSeconds * 2 && !isClosed) {
				Thread.sleep(500);
				tick++;
			}
		} catch (InterruptedException e) {
			LOG.warn(e.getMessage(), e);
		}
		dispose();
	}
}
