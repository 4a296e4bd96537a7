/*
 * Scrolls the viewport when its view is dragged with the mouse, then keeps scrolling with a
 * momentum that slows to a stop. A press records the screen position and clears the velocities.
 * Each drag moves both scroll bars by the pointer delta. Release hands the last delta to a
 * background thread that steps it towards zero. Listeners that are ScrollButton instances are
 * disabled while dragging and enabled again on release.
 */
package de.daldeto.smartstart.launcher.ui.dialog;

import java.awt.Component;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * A JScrollPane that is scrolled on mouse dragging.
 */
public class DragScrollPane extends JScrollPane implements MouseListener, MouseMotionListener {

	private static final long serialVersionUID = -8626206891754735523L;
	private static Log log = LogFactory.getLog(DragScrollPane.class);

	/**
	 * Last pointer position in screen coordinates; these stay fixed while the view moves under the
	 * pointer, so the scrolling itself does not distort the deltas.
	 */
	private int lastY;

	private int lastX;

	/**
	 * Most recent non-zero drag delta per axis in pixels, used as the starting speed of the
	 * momentum scroll; it is reset on each press, so a plain click does not fling.
	 */
	private int verticalVelocity;
	
	private int horizontalVelocity;
	
	public List<ActionListener> listeners; 

	public DragScrollPane(Component view) {
		super(view);

		// Mouse events go to the view rather than to the pane, so the pane listens on the view
		// itself.
		view.addMouseListener(this);
		view.addMouseMotionListener(this);
		
		if (listeners == null) {
			listeners = new ArrayList<ActionListener>();
		}
	}

	public DragScrollPane() {
		if (listeners == null) {
			listeners = new ArrayList<ActionListener>();
		}
	}

	public DragScrollPane(Component view, int vsbPolicy, int hsbPolicy) {
		super(view, vsbPolicy, hsbPolicy);

		view.addMouseListener(this);
		view.addMouseMotionListener(this);
		
		if (listeners == null) {
			listeners = new ArrayList<ActionListener>();
		}
	}
	
	public void addScrollListener(ActionListener listener) {
		listeners.add(listener);
	}

	@Override
	public void mouseDragged(MouseEvent event) {
		
		// Disable scroll buttons if suitable
		for (ActionListener a : listeners) {
			if (a instanceof ScrollButton) {
				ScrollButton b = (ScrollButton) a;
				if (b.isEnabled()) {
					b.setEnabled(false);
				}
			}
		}
		
		final int verticalOffset = getVerticalScrollBar().getValue();
		final int moveY = event.getYOnScreen();
		// Delta is last minus current: dragging down by 5 pixels gives dy = -5 and lowers the
		// scroll value, so the content follows the pointer; the scroll bar model clamps values
		// that are out of range.
		final int dy = lastY - moveY;
		getVerticalScrollBar().setValue(verticalOffset + dy);
		lastY = moveY;
		// Zero deltas are skipped, so a pause on one axis keeps that axis' last speed.
		if (dy != 0) {
			verticalVelocity = dy;
		}
		
		final int horizontalOffset = getHorizontalScrollBar().getValue();
		final int moveX = event.getXOnScreen();
		final int dx = lastX - moveX;
		getHorizontalScrollBar().setValue(horizontalOffset + dx);
		lastX = moveX;
		if (dx != 0) {
			horizontalVelocity = dx;
		}
	}

	@Override
	public void mouseMoved(MouseEvent event) {
	}

	@Override
	public void mouseClicked(MouseEvent event) {
	}

	@Override
	public void mousePressed(MouseEvent event) {
		lastX = event.getXOnScreen();
		lastY = event.getYOnScreen();
		
		horizontalVelocity = 0;
		verticalVelocity = 0;
	}

	@Override
	public void mouseReleased(MouseEvent event) {
		// keep scrolling with the last drag velocity until it has slowed down to zero
		if (verticalVelocity != 0 || horizontalVelocity != 0) {
			Thread scroller = new Thread(new Runnable() {

				@Override
				public void run() {
					try {
						animateScroll();
					} catch (InterruptedException e) {
						log.warn(e.getMessage(), e);
					}
				}

				private void animateScroll() throws InterruptedException {
					// Each step moves every non-zero axis by its velocity and reduces the
					// magnitude by one, sleeping 10 ms per axis; a velocity of 5 scrolls 5+4+3+2+1
					// = 15 pixels in about 50 ms.
					while (horizontalVelocity != 0 || verticalVelocity != 0) {
						scrollStep();
					}
				}
			});
			scroller.start();
		}
		
		// Enable scroll buttons
		for (ActionListener a : listeners) {
			if (a instanceof ScrollButton) {
				ScrollButton b = (ScrollButton) a;
				if (!b.isEnabled()) {
					b.setEnabled(true);
				}
			}
		}
	}
	
	private void scrollStep() throws InterruptedException {
		if (verticalVelocity < 0) {
			scrollBy(getVerticalScrollBar(), verticalVelocity);
			Thread.sleep(10);
			verticalVelocity++;
		} else if (verticalVelocity > 0) {
			scrollBy(getVerticalScrollBar(), verticalVelocity);
			Thread.sleep(10);
			verticalVelocity--;
		}
		
		if (horizontalVelocity < 0) {
			scrollBy(getHorizontalScrollBar(), horizontalVelocity);
			Thread.sleep(10);
			horizontalVelocity++;
		} else if (horizontalVelocity > 0) {
			scrollBy(getHorizontalScrollBar(), horizontalVelocity);
			Thread.sleep(10);
			horizontalVelocity--;
		}		
	}

	private void scrollBy(final JScrollBar bar, final int delta) {
		// The momentum loop runs outside the event dispatch thread, so the scroll bar is changed
		// through invokeLater.
		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				bar.setValue(bar.getValue() + delta);
			}
		});
	}

	@Override
	public void mouseEntered(MouseEvent event) {
	}

	@Override
	public void mouseExited(MouseEvent event) {
	}
}
