/*
 * Swing button whose text colour follows the mouse: the themed status-bar font colour normally, a
 * darker shade while the pointer is over it and a brighter one while pressed, on the theme's main
 * colour as background. The colours are fixed once from ThemeManager in the constructor, and both
 * the mouse listener and setText() route through setForegroundColor().
 */
package de.daldeto.smartstart.launcher.auth;

import de.daldeto.smartstart.launcher.settings.ThemeManager;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JButton;
import javax.swing.plaf.basic.BasicButtonUI;

/**
 * A colored button for the login.
 */
public class ColorButton extends JButton {

    private static final long serialVersionUID = 1L;
    private Color normalColor;
    private Color pressedColor;
    private Color hoverColor;

    /**
     * A default constructor.
     *
     * @param text The text to display.
     */
    public ColorButton(final String text) {
        // Delegating to this() first means the colour fields are set before setText() applies
        // normalColor.
        this();
        setText(text);
    }

    /**
     * A default constructor.
     */
    public ColorButton() {
        super();

        // Replaces the look-and-feel's button delegate with the basic one, so the background set
        // below is what is painted.
        setUI(new BasicButtonUI());

        final Color normal = ThemeManager.getInstance().getCachedColor(ThemeManager.statusBarFontColor);
        setBackground(ThemeManager.getInstance().getCachedColor(ThemeManager.themeMainColor));
        this.normalColor = normal;
        // The pressed colour is the brighter shade and the hover colour the darker one.
        this.pressedColor = normal.brighter();
        this.hoverColor = normal.darker();

        addMouseListener(new MouseAdapter() {
            @Override
            public void mousePressed(final MouseEvent e) {
                setForegroundColor(pressedColor);
            }

            @Override
            public void mouseReleased(final MouseEvent e) {
                // getLocationOnScreen() throws when the component is not showing, hence the guard.
                // If the release lands inside the button the hover colour returns, otherwise the
                // normal colour, e.g. after dragging off before releasing.
                if (isShowing()) {
                    final Rectangle bounds = getBounds();
                    bounds.setLocation(getLocationOnScreen());
                    if (bounds.contains(e.getLocationOnScreen())) {
                        setForegroundColor(hoverColor);
                    } else {
                        setForegroundColor(normalColor);
                    }
                }
            }

            @Override
            public void mouseEntered(final MouseEvent e) {
                setCursor(new Cursor(Cursor.HAND_CURSOR));
                setForegroundColor(hoverColor);
            }

            @Override
            public void mouseExited(final MouseEvent e) {
                setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
                setForegroundColor(normalColor);
            }
        });
    }

    /**
     * Sets the text of button.
     *
     * @param text The text to display.
     */
    @Override
    public void setText(String text) {
        // Null text is stored as "", and every new text resets the colour to normal, dropping any
        // hover or pressed colour left over.
        if (text == null) {
            text = "";
        }
        super.setText(text);
        setForegroundColor(normalColor);
    }

    private void setForegroundColor(final Color color) {
        super.setForeground(color);
    }
}
