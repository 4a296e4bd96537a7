/*
 * Static helpers that open the launcher's dialogs (messages, errors, confirmations, updates) on
 * the frame that owns a given component. Error text and exceptions go down one path to an
 * ErrorDialog with the critical icon and the shared owner. Info, confirm and update variants wrap
 * string text in a themed read-only text pane and pass it to a MessageDialog. Confirm-style calls
 * map the dialog's confirmed flag to JOptionPane's YES_OPTION or NO_OPTION. The owner must be
 * registered through setOwner beforehand, or error dialogs receive null.
 */
package de.daldeto.smartstart.launcher.ui.dialog;

import de.daldeto.smartstart.launcher.LocalizedMessages;
import de.daldeto.smartstart.launcher.settings.LauncherDirectories;
import de.daldeto.smartstart.launcher.settings.ThemeManager;
import de.daldeto.smartstart.launcher.settings.UiConfig;

import java.awt.Color;
import java.awt.Component;
import java.awt.Frame;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTextPane;
import javax.swing.ScrollPaneConstants;

import org.apache.commons.lang.StringUtils;

public final class MessageDialogs {
	/**
	 * Icons are loaded from the classpath once, when the class is initialised, and every dialog
	 * opened by these helpers shares them.
	 */
	public static final Icon criticalIcon = new ImageIcon(MessageDialogs.class.getResource("/de/daldeto/smartstart/launcher/ui/ref/messagebox_critical.png"));
	public static final Icon infoIcon = new ImageIcon(MessageDialogs.class.getResource("/de/daldeto/smartstart/launcher/ui/ref/messagebox_info.png"));
	public static final Icon updateIcon = new ImageIcon(MessageDialogs.class.getResource("/de/daldeto/smartstart/launcher/ui/ref/agt_update_critical.png"));
	/**
	 * Set only by setOwner and passed to each ErrorDialog; it stays null until setOwner has run.
	 */
	private static LauncherDirectories owner;

	private MessageDialogs() {
		// This is no object
	}

	/**
	 * Show simple message
	 * 
	 * @param message
	 *            message
	 */
	public static void showMessage(final Component parent, final String message) {
		showTextMessage(parent, message, true);
	}

	/**
	 * Show simple message with a close button on the exception dialog
	 * 
	 * @param message
	 *            message
	 */
	public static void showTextMessage(final Component parent, final String message, final boolean showCloseButton) {
		showDialog(parent, message, showCloseButton);
	}

	/**
	 * Show simple message
	 * 
	 * @param message
	 *            message
	 */
	public static void showException(final Component parent, final Exception message) {
		showExceptionMessage(parent, message, true);
	}

	/**
	 * Show simple message with a close button on the exception dialog
	 * 
	 * @param exception
	 *            exception
	 */
	public static void showExceptionMessage(final Component parent, final Exception exception, final boolean showCloseButton) {
		showDialog(parent, exception, showCloseButton);
	}

	/**
	 * Show simple message
	 * 
	 * @param messages
	 *            message or exception
	 */
	private static void showDialog(final Component parent, final Object messages, final boolean showCloseButton) {
		// getFrameForComponent walks up to the parent's frame, and for a null parent JOptionPane
		// supplies its shared root frame, so callers may pass null. The object is a String or an
		// Exception, as handed in by the two public entry points.
		final ErrorDialog dialog = new ErrorDialog(JOptionPane.getFrameForComponent(parent), criticalIcon, messages, showCloseButton, owner);
		// Packing before showing sizes the dialog to its content.
		dialog.pack();
		dialog.setVisible(true);
	}

	/**
	 * Show diese Nachricht für zehn Sekunden
	 * 
	 * @param message
	 */
	public static void showLargeMessage(final Component parent, final String message) {
		new AutoCloseDialog(JOptionPane.getFrameForComponent(parent), message, 10).open();
	}

	/**
	 * Mit ok und abbrechen Buttons
	 * 
	 * @param title
	 * @param componentOrString
	 * @return
	 */
	public static int showConfirm(final Component parent, final String title, final Object componentOrString) {
		Object toUse = componentOrString;
		// Plain strings are turned into the themed text pane; any other object, such as a
		// ready-made Swing component, goes to the dialog unchanged.
		if (toUse instanceof String) {
			toUse = createHtmlPane((String) toUse);
		}
		final MessageDialog dialog = new MessageDialog(JOptionPane.getFrameForComponent(parent), true, title, toUse, infoIcon);
		dialog.buildContent(true);
		dialog.setVisible(true);
		// Any outcome other than a confirmation, including closing the window, yields NO_OPTION.
		return dialog.isConfirmed() ? JOptionPane.YES_OPTION : JOptionPane.NO_OPTION;
	}

	/**
	 * Add a text pane blank with a custom font
	 * 
	 * @param text
	 * @return
	 */

	public static JScrollPane createHtmlPane(final String text) {
		final JTextPane textComponent = new JTextPane();
		// The check is case sensitive: text with "<HTML>" or without the tag is shown as plain
		// text, so any markup in it appears literally.
		if (text.indexOf("<html>") >= 0) {
			textComponent.setContentType("text/html");
		} else {
			textComponent.setContentType("text/plain");
		}
		textComponent.setFont(ThemeManager.getInstance().getFont(ThemeManager.generalPlainFont, LocalizedMessages.getLocale(), textComponent.getFont()));
		textComponent.setBorder(BorderFactory.createEmptyBorder());
		// For HTML, applyHtmlFont wraps the body in a font tag naming the theme's current font,
		// since HTML rendering uses its own styles rather than the component font.
		textComponent.setText(applyHtmlFont(text));
		textComponent.setOpaque(true);
		textComponent.setEditable(false);
		textComponent.setBackground(Color.WHITE);
		// The second lookup passes the font set above as its fallback, so the themed font is in
		// place again after the content type and text have been set.
		textComponent.setFont(ThemeManager.getInstance().getFont(ThemeManager.generalPlainFont, LocalizedMessages.getLocale(), textComponent.getFont()));

		final JScrollPane scrollPane;
		// Touch mode swaps in DragScrollPane; both branches get the same border and scroll
		// policies below.
		if (UiConfig.getInstance().getBoolean(UiConfig.TOUCH_MODE_ENABLED)) {
			scrollPane = new DragScrollPane(textComponent);
		} else {
			scrollPane = new JScrollPane(textComponent);
		}
		scrollPane.setBorder(BorderFactory.createEmptyBorder());
		scrollPane.setOpaque(false);
		// With the horizontal bar disabled the pane only ever scrolls vertically.
		scrollPane.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
		scrollPane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);
		return scrollPane;
	}

	private static String applyHtmlFont(final String html) {
		// Only markup with an "<html>" tag and no bare "<font>" tag is changed; a tag with
		// attributes such as "<font face=...>" does not match, so such text is wrapped as well.
		// Example: "<html>Hi</html>" becomes "<html><font face=\"Name\">Hi</font></html>", with
		// Name taken from ThemeManager.
		if (html.indexOf("<html>") >= 0 && html.indexOf("<font>") < 0) {
			String replacementHtml = new String(html);
			if (replacementHtml.indexOf("<html>") >= 0) {
				replacementHtml = StringUtils.replace(replacementHtml, "<html>", "<html><font face=\"" + ThemeManager.getInstance().getCurrentFontName() + "\">");
				// Every "</html>" gets a closing font tag, matching the one opened after each
				// "<html>".
				replacementHtml = StringUtils.replace(replacementHtml, "</html>", "</font></html>");
			}
			return replacementHtml;
		} else {
			return html;
		}
	}

	/**
	 * Info with only ok button.
	 * 
	 * @param parent
	 * @param title
	 * @param text
	 */
	public static void showInfo(final Component parent, final String title, final String text) {
		// Uses the single OK button key instead of the default buttons, and builds the content
		// with false where the confirm dialogs pass true.
		final MessageDialog dialog = new MessageDialog(JOptionPane.getFrameForComponent(parent), true, title, createHtmlPane(text), infoIcon, "DefaultButtonPanel.OK", null);
		dialog.buildContent(false);
		dialog.setVisible(true);
	}

	/**
	 * Same as showInfo except that the caller chooses the icon.
	 */
	public static void showInfoWithIcon(final Component parent, final String title, final String text, final Icon icon) {
		final MessageDialog dialog = new MessageDialog(JOptionPane.getFrameForComponent(parent), true, title, createHtmlPane(text), icon, "DefaultButtonPanel.OK", null);
		dialog.buildContent(false);
		dialog.setVisible(true);
	}

	/**
	 * Show update message dialog with ok and cancel buttons
	 * 
	 * @param parent
	 * @param title
	 * @param messages
	 * @return
	 */
	public static int showChoice(final Component parent, final String title, final String messages) {
		// Unlike showConfirm, the text always goes into the HTML pane and the update icon is
		// shown; the result mapping is the same.
		final MessageDialog dialog = new MessageDialog(JOptionPane.getFrameForComponent(parent), true, title, createHtmlPane(messages), updateIcon);
		dialog.buildContent(true);
		dialog.setVisible(true);
		return dialog.isConfirmed() ? JOptionPane.YES_OPTION : JOptionPane.NO_OPTION;
	}

	/**
	 * Show begin update message. Only ok button present
	 * 
	 * @param parent
	 * @param title
	 * @param text
	 */
	public static void showUpdateMessage(final Component parent, final String title, final String text) {
		// Only an OK button, but the content is built with true as in the confirm dialogs.
		final MessageDialog dialog = new MessageDialog(JOptionPane.getFrameForComponent(parent), true, title, createHtmlPane(text), updateIcon, "DefaultButtonPanel.OK", null);
		dialog.buildContent(true);
		dialog.setVisible(true);
	}

	/**
	 * Show a message dialog from a frame
	 * 
	 * @param parent
	 * @param title
	 * @param messages
	 */
	public static void showFramedMessage(final Frame parent, final String title, final String messages) {
		// Takes the frame directly instead of resolving it from a component, and shows the raw
		// text in a TextDialog.
		final TextDialog textDialog = new TextDialog(parent, true, title, messages);
		textDialog.setVisible(true);
	}

	/**
	 * Call this before any error dialog is shown; the value is kept for every later call in the
	 * process.
	 */
	public static void setOwner(final LauncherDirectories owner) {
		MessageDialogs.owner = owner;
	}
}
