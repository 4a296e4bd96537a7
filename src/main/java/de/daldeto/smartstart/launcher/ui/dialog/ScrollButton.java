/*
 * A button that listens to itself. Each click adds step to the value of the scroll bar, so a
 * negative step scrolls back.
 */
package de.daldeto.smartstart.launcher.ui.dialog;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JScrollBar;

/**
 * A button that scrolls a scroll bar by a fixed step. Registered as scroll listener of a
 * {@link DragScrollPane}, it is disabled while the pane is dragged.
 */
public class ScrollButton extends JButton implements ActionListener {

	private static final long serialVersionUID = 1L;

	private final JScrollBar scrollBar;
	private final int step;

	public ScrollButton(Icon icon, JScrollBar scrollBar, int step) {
		super(icon);
		this.scrollBar = scrollBar;
		this.step = step;
		addActionListener(this);
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// JScrollBar clamps the value to its range, so further clicks at either end leave the
		// value unchanged.
		scrollBar.setValue(scrollBar.getValue() + step);
	}
}
