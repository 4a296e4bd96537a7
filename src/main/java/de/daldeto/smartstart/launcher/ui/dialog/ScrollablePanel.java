/*
 * Transparent panel meant as a scroll pane's view. It always takes the viewport's width, so it
 * scrolls only vertically. It reports its ordinary preferred size as the preferred viewport size.
 */
package de.daldeto.smartstart.launcher.ui.dialog;

import java.awt.Dimension;
import java.awt.LayoutManager;
import java.awt.Rectangle;

import javax.swing.Scrollable;

public class ScrollablePanel extends TransparentPanel implements Scrollable {

    /**
     * GUID.
     */
    private static final long serialVersionUID = -8185685249875132209L;

    public ScrollablePanel() {
        super();
    }

    public ScrollablePanel(LayoutManager layout) {
        super(layout);
    }

    public ScrollablePanel(boolean isDoubleBuffered) {
        super(isDoubleBuffered);
    }

    public ScrollablePanel(LayoutManager layout, boolean isDoubleBuffered) {
        super(layout, isDoubleBuffered);
    }

    @Override
    public Dimension getPreferredScrollableViewportSize() {
        return super.getPreferredSize();
    }

    @Override
    public int getScrollableUnitIncrement(Rectangle visibleRect, int orientation, int direction) {
        // Fixed 16-pixel step for every orientation and direction; the block increment below is
        // the same, so a page scroll moves no further than one unit click.
        return 16;
    }

    @Override
    public int getScrollableBlockIncrement(Rectangle visibleRect, int orientation, int direction) {
        return 16;
    }

    @Override
    public boolean getScrollableTracksViewportWidth() {
        return true;
    }

    @Override
    public boolean getScrollableTracksViewportHeight() {
        return false;
    }

}
