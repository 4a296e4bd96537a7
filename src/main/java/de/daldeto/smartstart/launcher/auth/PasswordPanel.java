/*
 * Wraps a JPasswordField and an eye-icon button in a transparent panel that looks like a single
 * text field. The panel takes over the field's border and gives the field a small empty one.
 * Holding the mouse on the button switches masking off so the password shows in plain text, and
 * releasing it restores the original echo character. Text, focus and key-listener calls on the
 * panel are forwarded to the embedded field, so callers can use the panel as if it were the field.
 */
package de.daldeto.smartstart.launcher.auth;

import de.daldeto.smartstart.launcher.settings.ThemeManager;

import java.awt.Cursor;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JPasswordField;

/**
 * This class inherits from JPanel and copies some Methods from JPasswordField
 * to give all methods to the outside Callback.
 * the Method requestFocus() is overwritten to give the focus to the JPasswordField
 * 
 *
 */
public class PasswordPanel extends JPanel {

	private static final long serialVersionUID = 1L;
	private JPasswordField passwordField;
	
	public PasswordPanel(){
		initLayout();
	}

	private void initLayout() {
		setLayout(new GridBagLayout());
        setOpaque(false);
        
		passwordField = new JPasswordField();
		// Saved before any change, so mouseReleased restores the look-and-feel's own masking
		// character rather than a hard-coded one.
		final char echoChar = passwordField.getEchoChar();
		
		// The field's border moves to the panel so it surrounds both the field and the button; the
		// empty 2-pixel border keeps the text off the edge.
		setBorder(passwordField.getBorder());
		passwordField.setBorder(BorderFactory.createEmptyBorder(2, 2, 2, 2));

		ThemeManager themeManager = ThemeManager.getInstance();
		JButton viewPasswordButton = new JButton(themeManager.loadIconFromUrl("icon_eye_16px.png"));
		viewPasswordButton.setBorder(BorderFactory.createEmptyBorder());
		viewPasswordButton.setContentAreaFilled(false);
		// Not focusable, so clicking the eye leaves keyboard focus and the caret in the password
		// field.
		viewPasswordButton.setFocusable(false);
		viewPasswordButton.setCursor(new Cursor(Cursor.HAND_CURSOR));
		
		// shows the password in plain text while the button is held down
		viewPasswordButton.addMouseListener(new MouseAdapter() {	
			
			@Override
			public void mousePressed(MouseEvent e) {
				// An echo character of 0 makes JPasswordField display the real characters.
				passwordField.setEchoChar((char)0);
			}

			@Override
			public void mouseReleased(MouseEvent e) {
				passwordField.setEchoChar(echoChar);
			}
		});
		
		
		GridBagConstraints c = new GridBagConstraints();
		// Column 0 fills horizontally and takes all extra width (weightx 1); the button in column
		// 1 keeps its preferred size.
		c.fill = GridBagConstraints.HORIZONTAL;
		c.gridx = 0;
		c.gridy = 0;
		c.weightx = 1;
		add(passwordField, c);
		
		c.fill = GridBagConstraints.NONE;
		c.gridx = 1;
		c.gridy = 0;
		c.weightx = 0;
		add(viewPasswordButton, c);
	}

	public String getText() {
		// getPassword returns a char array, which is turned into a String here.
		return new String(passwordField.getPassword());
	}

	public void setText(String text) {
		passwordField.setText(text);
	}

	@Override
	public void requestFocus() {
		passwordField.requestFocus();
	}
	
	/**
	 * Registered on the inner field, because key events reach the focused field and not the panel.
	 */
	@Override
	public void addKeyListener(KeyListener l) {
		passwordField.addKeyListener(l);
	}

	/**
	 * Returns the embedded password field.
	 * 
	 * @return JPasswordField
	 */
	public JPasswordField getPasswordField() {
		return passwordField;
	}
}
