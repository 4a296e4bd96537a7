/*
 * Shows a message with an optional icon inside the common dialog frame, above a button panel built
 * from an OK text and a cancel text. The message may be a component, an icon, any object's string
 * form, or an array mixing these. Each item is laid out in its own GridBagLayout row; strings are
 * split at line breaks, and lines longer than the configured maximum are wrapped at spaces.
 * Message and icon are read only when the base class builds the content.
 */
package de.daldeto.smartstart.launcher.ui.dialog;

import de.daldeto.smartstart.launcher.settings.UiConfig;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.Box;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingConstants;

import org.apache.commons.io.IOUtils;

/**
 * Displays a simple message with optional icon and two buttons: Accept and cancel.
 */
@SuppressWarnings("serial")
public class MessageDialog extends AbstractSmartstartDialog {

	private static final long serialVersionUID = 1L;

	private static final String NEW_LINE = IOUtils.LINE_SEPARATOR;

	private Object message;

	private Icon icon;

	private String okText;

	private String cancelText;

	public MessageDialog(Frame parent, boolean modal, String title) {
		this(parent, modal, title, null, null);
	}

	public MessageDialog(Frame parent, boolean modal, String title, Object content, Icon icon) {
		// The default button texts are passed unchanged to ButtonPanel.
		this(parent, modal, title, content, icon, "DefaultButtonPanel.OK", "DefaultButtonPanel.Cancel");
	}

	public MessageDialog(Frame parent, boolean modal, String title, Object content, Icon icon, String okText, String cancelText) {
		super(parent, modal);

		this.okText = okText;
		this.cancelText = cancelText;
		setMessage(content);
		setIcon(icon);
		setTitle(title);

		setUndecorated(true);

		setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);

		setMinimumSize(new Dimension(600, 240));
		
		setLocationRelativeTo(parent);
	}

	@Override
	protected JComponent createContent() {
		final TransparentPanel panel = new TransparentPanel(new GridBagLayout());

		// The icon sits in column 0 at its natural width, and the message in column 1 takes all
		// extra width; with a null message only the icon is added.
		if (icon != null) {
			// add the icon
			panel.add(new JLabel(icon), new GridBagConstraints(0, 0, 1, 1, 0.0, 1.0, GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL,
					new Insets(5, 5, 5, 5), 0, 0));
		}

		if (message != null) {
			panel.add(createMessageArea(), new GridBagConstraints(1, 0, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH,
					new Insets(5, 5, 5, 5), 0, 0));
		}

		return panel;
	}

	@Override
	protected TransparentPanel createButtonBar(boolean withCancel) {
		// withCancel is ignored; the panel gets the cancel and OK texts stored by the constructor.
		return new ButtonPanel(this, cancelText, okText, null);
	}


	public int getMaxCharactersPerLineCount() {
		return UiConfig.getInstance().getInt(UiConfig.MAX_CHARACTERS_PER_LINE);
	}

	private Container createMessageArea() {
		TransparentPanel box = new TransparentPanel(new GridBagLayout());
		GridBagConstraints cons = new GridBagConstraints();
		cons.gridx = 0;
		cons.gridy = 0;
		// REMAINDER makes each message item span the whole row; addMessageComponents advances rows
		// through gridy, and every row gets a 3 pixel bottom gap.
		cons.gridwidth = GridBagConstraints.REMAINDER;
		cons.gridheight = 1;
		cons.anchor = GridBagConstraints.CENTER;
		cons.insets = new Insets(0, 0, 3, 0);
		addMessageComponents(box, cons, message, getMaxCharactersPerLineCount(), false);
		return box;
	}

	/**
	 * Recursively adds a message (comprised of Components or arrays of Components and Strings) to a Container. The Container's layout is expected to be
	 * GridBagLayout.
	 */
	@SuppressWarnings("serial")
	private void addMessageComponents(Container container, GridBagConstraints cons, Object msg, int maxll, boolean centerLine) {
		if (msg == null) {
			return;
		}
		if (msg instanceof Component) {
			// Components that need a fill expand; other components are no expanding, 'normal'? components
			if (msg instanceof JScrollPane || msg instanceof JPanel || msg instanceof DragScrollPane) {
				cons.fill = GridBagConstraints.BOTH;
				cons.weighty = 1.0;
			} else { // centerLine has no effect
				cons.fill = GridBagConstraints.HORIZONTAL;
			}

			// cons is shared by all recursive calls, and GridBagLayout copies it on add, so fill
			// and weights are reset afterwards to keep them from leaking into the next row.
			cons.weightx = 1.0;
			container.add((Component) msg, cons);
			cons.weightx = 0.0;
			cons.weighty = 0.0;
			cons.fill = GridBagConstraints.NONE;

			// Proceed to next line of GridBagLayout
			cons.gridy++;
		} else if (msg instanceof Object[]) {
			Object[] anArray = (Object[]) msg;
			for (int i = 0; i < anArray.length; i++) {
				addMessageComponents(container, cons, anArray[i], maxll, false);
			}
		} else if (msg instanceof Icon) {
			addMessageComponents(container, cons, new JLabel((Icon) msg, SwingConstants.CENTER), maxll, true);
		} else {
			// Strings and any other objects are shown through toString(); an empty result adds no
			// row.
			String txt = msg.toString();
			int len = txt.length();
			if (len <= 0) {
				return;
			}

			int nl;
			int nll = NEW_LINE.length();
			// Line breaks are tried in this order: platform separator, then \r\n, then \n. nll
			// holds the length of the match, so the remainder skips the whole separator.
			if ((nl = txt.indexOf(NEW_LINE)) >= 0) {
			} else if ((nl = txt.indexOf("\r\n")) >= 0) {
				nll = 2;
			} else if ((nl = txt.indexOf('\n')) >= 0) {
				nll = 1;
			}
			if (nl >= 0) {
				// recurse on the first newline
				if (nl == 0) {
					TransparentPanel jp = new TransparentPanel() {
						private static final long serialVersionUID = 7050648046713993907L;

						public Dimension getPreferredSize() {
							Font f = this.getFont();
							if (f != null) {
								return new Dimension(1, f.getSize() + 2);
							}
							return new Dimension(0, 0);
						}
					};
					addMessageComponents(container, cons, jp, maxll, true);
				} else {
					addMessageComponents(container, cons, txt.substring(0, nl), maxll, false);
				}
				addMessageComponents(container, cons, txt.substring(nl + nll), maxll, false);
			} else if (len > maxll) {
				// A long line without breaks is wrapped into a vertical box of labels.
				JComponent bubox = Box.createVerticalBox();
				burstStringInto(bubox, txt, maxll);
				addMessageComponents(container, cons, bubox, maxll, true);
			} else {
				JLabel label;
				label = new JLabel(txt, SwingConstants.LEADING);
				addMessageComponents(container, cons, label, maxll, true);
			}
		}
	}

	/**
	 * If the msg String is longer than maxll characters, burst it into several labels at spaces and add them to the container.
	 */
	protected void burstStringInto(Container c, String msg, int maxll) {
		int len = msg.length();
		if (len <= 0) {
			return;
		}
		if (len > maxll) {
			// Searches backwards from index maxll, so the first piece is at most maxll characters;
			// with maxll 10, "hello wonderful world" splits into "hello", "wonderful" and "world".
			int p = msg.lastIndexOf(' ', maxll);
			// With no usable space at or before maxll (a leading space at index 0 counts as none),
			// the first space after it is taken; with no space at all, the whole string becomes
			// one over-long label.
			if (p <= 0) {
				p = msg.indexOf(' ', maxll);
			}
			if (p > 0 && p < len) {
				burstStringInto(c, msg.substring(0, p), maxll);
				burstStringInto(c, msg.substring(p + 1), maxll);
				return;
			}
		}

		c.add(new JLabel(msg, SwingConstants.LEFT));
	}

	public Object getMessage() {
		return message;
	}

	public void setMessage(Object message) {
		this.message = message;
	}

	public Icon getIcon() {
		return icon;
	}

	public void setIcon(Icon icon) {
		this.icon = icon;
	}

	public String getOkText() {
		return okText;
	}

	public void setOkText(String okText) {
		this.okText = okText;
	}

	public String getCancelText() {
		return cancelText;
	}

	public void setCancelText(String cancelText) {
		this.cancelText = cancelText;
	}
}
