/*
 * Provides a button with no content fill and a hand cursor, in several styles: plain text, an icon
 * padded to a fixed size, a normal and rollover icon pair, and text with an icon whose gray padded
 * border turns black under the pointer. Text and tooltip can be message keys, and
 * onLanguageChanged reloads them and the font for a new locale. One constructor sets a shared
 * primary and secondary border pair, which the hover listener swaps when a button holds neither
 * padded border.
 */
package de.daldeto.smartstart.launcher.ui.dialog;

import de.daldeto.smartstart.launcher.LocalizedMessages;
import de.daldeto.smartstart.launcher.settings.ThemeManager;
import de.daldeto.smartstart.launcher.language.ui.LanguageListener;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Locale;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.border.AbstractBorder;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;

import org.apache.commons.lang.StringUtils;

/**
 * Button style: Gray border and if mouse moves over it a black border appears, text is inside, has
 * 'rectangular' style. Can be used as JButton substitute.
 */
public class HoverButton extends JButton implements LanguageListener {

	private final static long serialVersionUID = 1L;

	private static final Border grayBorder = BorderFactory.createLineBorder(Color.gray);
	private static final Border blackBorder = BorderFactory.createLineBorder(Color.black);
	/**
	 * The hover listener compares the padded borders by identity, so a button toggles between gray
	 * and black only while it holds one of these exact instances.
	 */
	private static final Border padding = new EmptyBorder(4, 15, 4, 15);

	private static final Border blackPaddedBorder = new CompoundBorder(blackBorder, padding);
	private static final Border grayPaddedBorder = new CompoundBorder(grayBorder, padding);
	/**
	 * Static, so all instances share one primary/secondary pair and one toggle flag; the most
	 * recently constructed two-border button defines them.
	 */
	private static Border primaryBorder;
	private static Border secondaryBorder;
	private static boolean useSecondaryBorder;

	private static final Cursor handCursor = new Cursor(Cursor.HAND_CURSOR);

	private String titleKey;

	private String tooltipKey;

	/**
	 * Normal button without border
	 * 
	 * @param text
	 */
	public HoverButton(String text) {
		this(text, true);
	}

	public HoverButton(String text, boolean suppressBorder) {

		super(text);

		setContentAreaFilled(false);

		// The one-argument constructor passes true, so a plain text button has no border at all.
		if (!suppressBorder) {
			setBorder(BorderFactory.createLineBorder(Color.black));
		} else {
			setBorder(null);
		}

		setOpaque(false);

		setCursor(handCursor);
	}

	/**
	 * Image button with a black border, or without border if fullPadded is set.
	 * 
	 * @param image
	 * @param fullPadded
	 */
	public HoverButton(ImageIcon image, boolean fullPadded) {

		super(image);

		setContentAreaFilled(false);

		setOpaque(false);

		// Adds room around the icon: a 16x16 image gives a 32x22 button, applied as the actual,
		// preferred and minimum size.
		Dimension size = new Dimension(image.getIconWidth() + 16, image.getIconHeight() + 6);

		if (!fullPadded) {
			setBorder(BorderFactory.createLineBorder(Color.black));
		} else {
			setBorder(null);
		}

		setSize(size);
		setPreferredSize(size);
		setMinimumSize(size);

		setCursor(handCursor);
	}

	public HoverButton(final ImageIcon image) {
		this(image, false);
	}

	/**
	 * Creates a button with an icon; the text is not used.
	 * 
	 * @param text
	 * @param icon
	 */
	public HoverButton(String text, Icon icon) {
		super(icon);
		setContentAreaFilled(false);
		setOpaque(false);
		// Uses the same padding as the image constructor, but leaves the border at its default.
		Dimension size = new Dimension(icon.getIconWidth() + 16, icon.getIconHeight() + 6);
		setSize(size);
		setPreferredSize(size);
		setMinimumSize(size);		
		setCursor(handCursor);
	}

	/**
	 * Convenience constructor without tooltip.
	 * 
	 * @param icon1
	 * @param icon2
	 */
	public HoverButton(ImageIcon icon1, ImageIcon icon2) {
		this(icon1, icon2, "");
	}

	/**
	 * Creates a button with two images, icon1 is the normal state image, icon2 is the mouse-over image.
	 * 
	 * @param icon1
	 * @param icon2
	 */
	public HoverButton(ImageIcon icon1, ImageIcon icon2, String tooltip) {
		super(icon1);

		setContentAreaFilled(false);
		setBorder(null);
		setOpaque(false);

		// A missing normal icon hides the button instead of showing an empty one.
		if (icon1 == null) {
			setVisible(false);
		}

		setRolloverEnabled(true);
		// With rollover enabled, Swing shows icon2 while the pointer is over the button.
		setRolloverIcon(icon2);
		setToolTipText(tooltip);

		setCursor(handCursor);
	}

	public HoverButton(String text, ImageIcon anImageIcon, int verticalAlignment, int horizontalAlignment, AbstractBorder focusedBorder) {
		this(text, anImageIcon, verticalAlignment, horizontalAlignment, false, focusedBorder);
	}
	
	
	public HoverButton(String text, int verticalAlignment, int horizontalAlignment, AbstractBorder primaryBorder, AbstractBorder secondaryBorder ) {
		this(text, null, verticalAlignment, horizontalAlignment, false, primaryBorder);
		// Runs after the delegated constructor has installed the gray padded border, so
		// primaryBorder replaces it and the hover listener falls through to the static toggle
		// branches.
		HoverButton.primaryBorder = primaryBorder;
		HoverButton.secondaryBorder = secondaryBorder;
		setBorder(HoverButton.primaryBorder);
	}
	
	public HoverButton(String text, ImageIcon anImageIcon, int verticalAlignment, int horizontalAlignment) {
		this(text, anImageIcon, verticalAlignment, horizontalAlignment, false, null);
	}

	public HoverButton(String text, ImageIcon anImageIcon, int verticalAlignment, int horizontalAlignment, boolean staticImage) {
		this(text, anImageIcon, verticalAlignment, horizontalAlignment, staticImage, null);
	}
	
	public HoverButton(String text, ImageIcon anImageIcon, int verticalAlignment, int horizontalAlignment, boolean staticImage, boolean translate) {
		this(text, anImageIcon, verticalAlignment, horizontalAlignment, staticImage, null, translate);
	}
	
	/**
	 * Creates a button with text and image; the border argument is not used.
	 * 
	 * @param text
	 * @param anImageIcon
	 * @param verticalAlignment
	 * @param horizontalAlignment
	 * @param staticImage 
	 */
	public HoverButton(String text, ImageIcon anImageIcon, int verticalAlignment, int horizontalAlignment, boolean staticImage, AbstractBorder focusedBorder) {
		this(text, anImageIcon, verticalAlignment, horizontalAlignment, staticImage, null, false);
	}
	
	
	public HoverButton(String text, ImageIcon anImageIcon, int verticalAlignment, int horizontalAlignment, boolean staticImage, AbstractBorder focusedBorder, boolean translate) {

		super(anImageIcon);
		
		// With translate set, text is a message key: it is kept for onLanguageChanged, and the
		// shown text and the font come from the current locale.
		if (translate && StringUtils.isNotEmpty(text)) {
			this.titleKey = text;
	        setFont(ThemeManager.getInstance().getFont(ThemeManager.generalPlainFont, LocalizedMessages.getLocale(), getFont()));
			setText(LocalizedMessages.getString(titleKey));
		} else {
			setText(text);			
		}
		setContentAreaFilled(false);
		setOpaque(false);
		setBorder(grayPaddedBorder);
		setHorizontalTextPosition(horizontalAlignment);
		setVerticalTextPosition(verticalAlignment);
		setRolloverEnabled(true);
		setBorderPainted(true);
		setCursor(handCursor);
		// hoverListener is an instance field initializer, which runs after super() and before this
		// body, so it is already set here.
		addMouseListener(hoverListener);		
		// The icon is dropped only when the image is not static, the theme disables button images
		// and there is text, so the remaining text still labels the button.
		if (!staticImage && !ThemeManager.getInstance().getBoolean(ThemeManager.buttonImagesEnabled) && StringUtils.isNotEmpty(text)) {
			setIcon(null);
		}
	}

	public void setTooltipKey(String tooltipKey) {
		this.tooltipKey = tooltipKey;
		// An empty key is stored but leaves the current tooltip untouched.
		if (StringUtils.isNotEmpty(this.tooltipKey)) {
			setToolTipText(LocalizedMessages.getString(this.tooltipKey));
		}
	}

	@Override
    public void onLanguageChanged(Locale locale) {
        
        // i18n
		if (StringUtils.isNotEmpty(titleKey)) {
	        setFont(ThemeManager.getInstance().getFont(ThemeManager.generalPlainFont, locale, getFont()));
			setText(LocalizedMessages.getString(titleKey));
		}
		if (StringUtils.isNotEmpty(tooltipKey)) {
			setToolTipText(LocalizedMessages.getString(tooltipKey));
		}
    }

	private MouseAdapter hoverListener = new MouseAdapter() {

		@Override
		public void mouseEntered(MouseEvent e) {
			toggleBorder(e.getSource());
		}

		private void toggleBorder(Object source) {
			if (source instanceof JButton) {
				JButton button = (JButton) source;

				// Entering and leaving both toggle: gray padded becomes black padded and back.
				// Otherwise, with the shared flag false the secondary border is set, and with it
				// true the primary is restored, flipping the flag each time.
				if (button.getBorder() == grayPaddedBorder) {
					button.setBorder(blackPaddedBorder);
				} else if (button.getBorder() == blackPaddedBorder) {
					button.setBorder(grayPaddedBorder);
				} else if (primaryBorder != null && !useSecondaryBorder) {
					button.setBorder(secondaryBorder);
					useSecondaryBorder = !useSecondaryBorder;
				} else if (secondaryBorder != null && useSecondaryBorder) {
					button.setBorder(primaryBorder);
					useSecondaryBorder = !useSecondaryBorder;
				}
			}
		}

		@Override
		public void mouseExited(MouseEvent e) {
			toggleBorder(e.getSource());
		}
	};
}
