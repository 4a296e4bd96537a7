/*
 * Turns "r,g,b" strings into SWT RGB values, falling back to white, and builds a white Color on
 * the default display.
 */
package de.daldeto.distributionserver.upload.util;

import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.widgets.Display;

/**
 * Colours of the workspaces, written as "red,green,blue".
 */
final class RGBUtils {

	private static final RGB DEFAULT_BACKGROUND = new RGB(255, 255, 255);

	private RGBUtils() {
	}

	static Color getDefaultBackgroundColor() {
		// Each call allocates a new Color, and under SWT the caller owns it and must dispose of
		// it.
		return new Color(Display.getDefault(), DEFAULT_BACKGROUND);
	}

	/** The colour of "red,green,blue"; white for a missing or malformed value. */
	static RGB toRgbValue(final String aRgb) {
		try {
			final String[] parts = aRgb.split(",");
			// Catching RuntimeException covers null input, fewer than three parts, non-numbers and
			// RGB's rejection of values outside 0 to 255. " 10, 20,30" gives (10,20,30), and any
			// parts beyond the third are ignored.
			return new RGB(Integer.parseInt(parts[0].trim()), Integer.parseInt(parts[1].trim()), Integer.parseInt(parts[2].trim()));
		} catch (RuntimeException e) {
			return DEFAULT_BACKGROUND;
		}
	}
}
