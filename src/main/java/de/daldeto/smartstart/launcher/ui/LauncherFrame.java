/*
 * The main 800x600 borderless launcher window, with a themed top bar holding a close button, a
 * centre area that starts with a progress panel, and a bottom bar with a status icon.
 * showWorkspaceView later replaces the progress panel with a brand-selection panel that is built
 * once and then reused. Both panels are created lazily. Every component gets a font chosen from
 * the user's language: the whole frame in the constructor, and each panel again when it is swapped
 * in. Dragging the frame moves it, and the dragged and released handlers share the drag state.
 */
package de.daldeto.smartstart.launcher.ui;

import de.daldeto.distributionserver.upload.service.xml.workspaces.WorkspaceType;
import de.daldeto.distributionserver.upload.service.xml.workspaces.WorkspacesType;
import de.daldeto.smartstart.launcher.settings.Product;
import de.daldeto.smartstart.launcher.settings.ThemeManager;
import de.daldeto.smartstart.launcher.settings.UiConfig;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;

import org.apache.commons.lang.StringUtils;

public class LauncherFrame extends JFrame implements LauncherView {
	
	private static final long serialVersionUID = -4900213187116886114L;

	private static final int frameWidth = 800;
	private static final int frameHeight = 600;

	/**
	 * Created once by getDragListener and registered for both motion and button events: it needs
	 * drags to move the frame and releases to reset the grab point.
	 */
	private MouseAdapter dragListener;
    /**
     * Grab point in frame coordinates; null between drags.
     */
    private Point dragStart;

	private SplashPanel progressPanel;
	private BrandSelectionPanel workspacePanel;
	
	private JButton closeButton;

	/**
	 * Fonts are applied after layout so that the walk reaches every component already added.
	 */
	public LauncherFrame() {
		configureWindow();
		applyLocaleFont(getFrame());
	}

	@Override
	public JFrame getFrame() {
		return this;
	}

	private void configureWindow() {
		// Must run before any component is created, because Swing reads these UIManager defaults
		// when a component's UI is installed.
		setLookAndFeelColors();

		setUndecorated(true);
		setSize(frameWidth, frameHeight);
		
		setIconImage(ThemeManager.getInstance().getCachedIcon(ThemeManager.applicationIcon).getImage());
		setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);

		Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();
		// Centres the window: on a 1920x1080 screen the frame lands at (560, 240).
		setLocation(screen.width / 2 - getSize().width / 2, screen.height / 2 - getSize().height / 2);

		getContentPane().setBackground(ThemeManager.getInstance().getCachedColor(ThemeManager.mainColor));
		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(createTopBar(), BorderLayout.PAGE_START);
		getContentPane().add(getProgressPanel(), BorderLayout.CENTER);
		getContentPane().add(createBottomBar(), BorderLayout.PAGE_END);

		getFrame().addMouseMotionListener(getDragListener());
		getFrame().addMouseListener(getDragListener());
		
		// CompoundBorder takes the outer border first, so the theme main colour forms the outer
		// line and the foreground colour the inner one.
		Border inMain = BorderFactory.createLineBorder(ThemeManager.getInstance().getCachedColor(ThemeManager.themeMainColor));
		Border outMain = BorderFactory.createLineBorder(ThemeManager.getInstance().getCachedColor(ThemeManager.mainForegroundColor));
		getRootPane().setBorder(new CompoundBorder(inMain, outMain));
	}

	private void setLookAndFeelColors() {
		try {
			Color color = ThemeManager.getInstance().getCachedColor(ThemeManager.themeMainColor);
			UIManager.put("ProgressBar.selectionForeground", color);
			UIManager.put("ProgressBar.selectionBackground", color);
		} catch (Exception e) {
		}		
	}
	
	private Component createTopBar() {
		JPanel topBar = new JPanel();
		topBar.setPreferredSize(new Dimension(frameWidth, 24));
		topBar.setBorder(BorderFactory.createEmptyBorder(4,4,4,4));
		topBar.setBackground(ThemeManager.getInstance().getCachedColor(ThemeManager.themeMainColor));
		topBar.setLayout(new BorderLayout());
		
		ImageIcon closeButtonIcon = ThemeManager.getInstance().getCachedIcon(ThemeManager.closeButtonImage);
		ImageIcon closeButtonHoverIcon = ThemeManager.getInstance().getCachedIcon(ThemeManager.closeButtonHoverImage);
		closeButton = new JButton(closeButtonIcon);
		closeButton.setBorder(BorderFactory.createEmptyBorder());
		closeButton.setContentAreaFilled(false);
		closeButton.setFocusable(false);
		closeButton.setRolloverEnabled(true);
		closeButton.setRolloverIcon(closeButtonHoverIcon);
		
		// Clicking only stops the brand panel's countdown; hiding or closing the window is left to
		// listeners added through addCloseListener.
		closeButton.addActionListener(new ActionListener() {
			
			@Override
			public void actionPerformed(ActionEvent e) {
				if( workspacePanel != null ) {
					workspacePanel.stopCountdown();
				}
			}
		});
		
		topBar.add(closeButton, BorderLayout.EAST);
		return topBar;
	}

	private Component createBottomBar() {
		JPanel bottomBar = new JPanel();
		bottomBar.setPreferredSize(new Dimension(frameWidth, 24));
		bottomBar.setBorder(BorderFactory.createEmptyBorder(4,4,4,4));
		bottomBar.setBackground(ThemeManager.getInstance().getCachedColor(ThemeManager.themeMainColor));
		bottomBar.setLayout(new BorderLayout());
		ImageIcon statusIcon = ThemeManager.getInstance().getCachedIcon(ThemeManager.statusConnectedImage);
		bottomBar.add(new JLabel(statusIcon), BorderLayout.WEST);
		return bottomBar;
	}

	@Override
	public void open() {
		setVisible(true);
		toFront();
	}

	@Override
	public void dispose() {
		setVisible(false);
		super.dispose();
	}

	@Override
	public JProgressBar getProgressBar() {
		return getProgressPanel().getProgressBar();
	}

	/**
	 * Ignored here because this frame has no cancel button; getCancelButton returns null, so
	 * callers must check for it.
	 */
	@Override
	public void addCancelListener(ActionListener actionListener) {
	}
	
	@Override
	public void addCloseListener(ActionListener actionListener) {
		if( closeButton != null ) {
			closeButton.addActionListener(actionListener);
		}
	}
	
	@Override
	public void close() {
		setVisible(false);
	}

	@Override
	public JButton getCancelButton() {
		return null;
	}

	@Override
	public void showMessage(int messageType, String title, String message) {
	    JOptionPane.showMessageDialog(getFrame(), message, title, messageType); 
	}
	
	@Override
	public void showWorkspaceView(
		final List<Product> products,
		final String brandLabel,
		final String brandText, 
		final WorkspacesType brands,
		final ProductWorkspaceListener brandListener,
		final ProductListener forwardListener,
		final MessageListener configurationListener
	) {
		// Removes the progress panel and puts the brand panel in the centre slot in its place.
		swapContent(getProgressPanel(), getWorkspacePanel(products, brandLabel, brandText, brands, brandListener, forwardListener, configurationListener));
	}

	/**
	 * The new content gets its fonts here because it was not in the frame when the constructor set
	 * them. Revalidate and repaint make Swing lay out and redraw the change on a window that is
	 * already visible.
	 */
	private void swapContent(Component oldContent, Component newContent) {
		applyLocaleFont(newContent);
		getContentPane().remove(oldContent);
		getContentPane().add(newContent, BorderLayout.CENTER);
		getContentPane().revalidate();
		getContentPane().repaint();
	}

	private SplashPanel getProgressPanel() {
		if( progressPanel == null ) {
			progressPanel = new SplashPanel();
		}
		return progressPanel;
	}

	private BrandSelectionPanel getWorkspacePanel(
		final List<Product> products,
		final String brandLabel,
		final String brandText,
		final WorkspacesType brands,
		final ProductWorkspaceListener brandListener,
		final ProductListener forwardListener,
		final MessageListener configurationListener
		) {
		// Only the first call builds the panel. Later calls return it unchanged and ignore their
		// arguments, listeners included.
		if( workspacePanel == null ) {
			workspacePanel = new BrandSelectionPanel(products, brandLabel, brandText, brands);
			workspacePanel.setBrandListener(brandListener);
			workspacePanel.setForwardListener(forwardListener);
			workspacePanel.setConfigurationListener(configurationListener);
		}
		return workspacePanel;
	}

	private MouseAdapter getDragListener() {
		if( dragListener == null ) {
			dragListener = new MouseAdapter() {
				
				// The first event of a drag only records the point. Later events move the frame by
				// the pointer's offset from it: grabbing at (100,10) and then an event at (105,12)
				// moves the frame 5 right and 2 down.
				@Override
				public void mouseDragged(MouseEvent event) {
					if( dragStart == null ) {
						dragStart = event.getPoint();
					} else {
						Point point = event.getPoint();
						int x = point.x - dragStart.x;
						int y = point.y - dragStart.y;
						Point location = getFrame().getLocation();
						getFrame().setLocation(location.x + x, location.y + y);
					}
				}
				
				@Override
				public void mouseReleased(MouseEvent e) {
					// Clearing the point here makes the next drag start from its own grab point
					// instead of the old one.
					dragStart = null;
				}
			};
		}
		return dragListener;
	}

	private void applyLocaleFont(final Component component) {
		// Uses the JVM's language property, for example "de", as the lookup key.
		final String language = System.getProperty("user.language");
		applyFont(component, language);
	}
	
	private void applyFont(final Component component, final String language) {
		final String fontName = resolveFontName(language);
		setFontRecursive(component, fontName);
	}

	/**
	 * Tries the full key, then the part before the first underscore, then the theme's plain font.
	 * For example, "pt_BR" with no entry falls back to "pt", and if that is also missing or empty,
	 * the general plain font is used.
	 */
	private String resolveFontName(final String lang) {
		String fontName = UiConfig.getInstance().getMapValue(UiConfig.LANGUAGE_FONTS, lang);
		if( StringUtils.isEmpty(fontName) ) {
			if( lang.indexOf("_") >= 0 ) {
				fontName = UiConfig.getInstance().getMapValue(UiConfig.LANGUAGE_FONTS, lang.substring(0, lang.indexOf("_")));
			}
		}
		if( StringUtils.isEmpty(fontName) ) {
			fontName = ThemeManager.getInstance().getValue(ThemeManager.generalPlainFont);
		}
		return fontName;
	}

	/**
	 * Replaces only the font family and keeps each component's style and size, so bold 12pt stays
	 * bold 12pt. Components without a font are skipped, and the children of every container are
	 * visited depth first.
	 */
	private void setFontRecursive(final Component component, final String fontName) {
		Font currentFont = component.getFont();
		if( currentFont != null ) {
			component.setFont(new Font(fontName, currentFont.getStyle(), currentFont.getSize()));
		}
		if( component instanceof Container ) {
			Component[] children = ((Container)component).getComponents();
			for( Component child : children ) { 
				setFontRecursive(child, fontName);
			}
		}
	}

	@Override
	public void chooseWorkspace(
			final List<WorkspaceType> workspaces, 
			final WorkspaceChooserListener workspaceChooserListener) {
		// The dialog packs itself in its constructor, so its size is known for centring over this
		// frame. The listener is set before the dialog is shown.
		WorkspaceDialog dialog = new WorkspaceDialog(this, workspaces);
		Point location = getLocation();
		int width = getWidth();
		int height = getHeight();
		dialog.setLocation(new Point(
			location.x + width / 2 - dialog.getWidth() / 2,
			location.y + height / 2 - dialog.getHeight() / 2));
		dialog.pack();
		dialog.setListener(workspaceChooserListener);
		dialog.setVisible(true);
	}
}
