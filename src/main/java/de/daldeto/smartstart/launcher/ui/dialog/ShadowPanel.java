package de.daldeto.smartstart.launcher.ui.dialog;

import java.awt.AlphaComposite;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

/**
 * A panel painting a half-transparent black shadow, shifted five pixels right and down, behind its content.
 * 
 * Should be used as top level container for dialogs.
 */
@SuppressWarnings("serial")
public class ShadowPanel extends JPanel {

	private static final long serialVersionUID = -8080833461929080369L;

	// Dialog top level container
	public ShadowPanel() {
		setLayout(new BorderLayout());
		// Not opaque, so super.paintComponent leaves the background unfilled and the area outside
		// the shadow stays transparent.
		setOpaque(false);
		setBackground(Color.BLACK);
		// The 5 pixel right and bottom inset keeps the child panel off the shadow strip.
		setBorder(new EmptyBorder(0, 0, 5, 5));
	}

	@Override
	protected void paintComponent(Graphics g) {
		super.paintComponent(g);
		Graphics2D g2d = (Graphics2D) g.create();
		g2d.setComposite(AlphaComposite.SrcOver.derive(0.5f));
		// Drawn at half alpha and clipped to this panel, so the visible shadow is the strip of the
		// bottom and right insets.
		g2d.fillRect(5, 5, getWidth(), getHeight());// shadow starts five pixels right and below (0/0)
		g2d.dispose();
	}
}
