/*
 * JPanel that makes itself non-opaque in each of its four constructors, so whatever lies behind it
 * shows through; the dialog classes build content, button and scrollable panels on it.
 */
package de.daldeto.smartstart.launcher.ui.dialog;

import java.awt.LayoutManager;

import javax.swing.JPanel;

public class TransparentPanel extends JPanel {

    private static final long serialVersionUID = -6325155536847911218L;

    public TransparentPanel() {
        super();
        setTransparent();
    }

    public TransparentPanel(LayoutManager layout) {
        super(layout);
        setTransparent();
    }

    public TransparentPanel(boolean isDoubleBuffered) {
        super(isDoubleBuffered);
        setTransparent();
    }

    public TransparentPanel(LayoutManager layout, boolean isDoubleBuffered) {
        super(layout, isDoubleBuffered);
        setTransparent();
    }

    private void setTransparent() {
    	setOpaque(false);
    }

}
