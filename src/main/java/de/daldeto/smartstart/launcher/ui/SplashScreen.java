/*
 * A borderless splash window sized to its theme background image, showing a percentage label above
 * a thin progress bar, both centred vertically over the image. The image's width and height are
 * read first and drive the window size, the strut heights and the preferred widths, so
 * initComponents must run before configureWindow. A change listener on the bar rewrites the label
 * whenever the bar's value changes. Cancel, close and workspace view calls do nothing, while
 * chooseWorkspace opens the same centred selection dialog as the other views.
 */
package de.daldeto.smartstart.launcher.ui;

import de.daldeto.distributionserver.upload.service.xml.workspaces.WorkspaceType;
import de.daldeto.distributionserver.upload.service.xml.workspaces.WorkspacesType;
import de.daldeto.smartstart.launcher.settings.Product;
import de.daldeto.smartstart.launcher.settings.ThemeManager;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.SwingConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.plaf.basic.BasicProgressBarUI;

public class SplashScreen extends JFrame implements LauncherView {

	private static final long serialVersionUID = -6919515555269236484L;

	/**
	 * Total height of the label-plus-bar block; the rest of the image height is split into equal
	 * top and bottom struts.
	 */
	private static final int barHeight = 30;
	
	private JProgressBar progressBar;
	private JLabel percentLabel;

	/**
	 * Kept so the content pane can repaint the image scaled to the stored width and height.
	 */
	private Image image;
	private int width;
	private int height;
	
	public SplashScreen() {
		initComponents();
		configureWindow();
	}

	private void initComponents() {
		
		this.image = ThemeManager.getInstance().getCachedIcon(ThemeManager.flatLauncherBackgroundImage).getImage();
		this.width = image.getWidth(null);
		this.height = image.getHeight(null);

		// Starts at 0% and is changed only by the change listener below.
		percentLabel = new JLabel("0%", SwingConstants.CENTER);
		percentLabel.setFont(new Font("Dialog", Font.PLAIN, 15));
		percentLabel.setForeground(ThemeManager.getInstance().getCachedColor(ThemeManager.flatProgressBarLabelColor));
		percentLabel.setPreferredSize(new Dimension(width, 17));
		percentLabel.setOpaque(false);
		
		progressBar = new JProgressBar();
		// The basic UI makes the bar use the theme's foreground and background colours instead of
		// the platform look; the bar is 3 pixels high and starts hidden.
		progressBar.setUI(new BasicProgressBarUI());
		progressBar.setBorderPainted(false);
		progressBar.setOpaque(true);
		progressBar.setForeground(ThemeManager.getInstance().getCachedColor(ThemeManager.flatProgressBarForegroundColor));
		progressBar.setBackground(ThemeManager.getInstance().getCachedColor(ThemeManager.flatProgressBarBackgroundColor));
		progressBar.setOrientation(SwingConstants.HORIZONTAL);
		progressBar.setAlignmentX(Component.LEFT_ALIGNMENT);
		progressBar.setPreferredSize(new Dimension(width, 3));
		progressBar.setVisible(false);
		progressBar.addChangeListener(new ChangeListener() {
			@Override
			public void stateChanged(final ChangeEvent evt) {
				// Skips the update when the maximum is zero or less, which avoids dividing by
				// zero. Integer division rounds down: a value of 37 with a maximum of 200 gives
				// 18%.
				if (progressBar != null && progressBar.getMaximum() > 0) {
					int value = progressBar.getValue() * 100 / progressBar.getMaximum();
					if( evt.getSource() == progressBar ) {
						percentLabel.setText(Integer.toString(value) + "%");
					}
				}
			}
		});
	}

	@Override
	public JFrame getFrame() {
		return this;
	}

	private void configureWindow() {
		setUndecorated(true);
		setSize(width, height);
		setIconImage(ThemeManager.getInstance().getCachedIcon(ThemeManager.applicationIcon).getImage());
		
		Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();
		setLocation(screen.width / 2 - getSize().width / 2, screen.height / 2 - getSize().height / 2);

		JPanel backgroundImagePanel = createContentPane();
		getContentPane().add(backgroundImagePanel);
		setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
	}

	public JPanel createContentPane () {

		// Paints the image stretched to the stored size instead of calling the superclass, so the
		// panel's own background is not filled.
		JPanel flatContentPane = new JPanel() {
			private static final long serialVersionUID = 1L;

			@Override
			protected void paintComponent(Graphics graphics) {
				graphics.drawImage(image, 0, 0, width, height, null);
			}
		};
		flatContentPane.setLayout(new BorderLayout());

		// For example, a 200-pixel-tall image gives 85-pixel struts above and below, which centres
		// the 30-pixel block.
		flatContentPane.add(Box.createVerticalStrut((height - barHeight) / 2), BorderLayout.NORTH);
		flatContentPane.add(createProgressPanel(), BorderLayout.CENTER);
		flatContentPane.add(Box.createVerticalStrut((height - barHeight) / 2), BorderLayout.SOUTH);

		return flatContentPane;
	}

	public JPanel createProgressPanel() {
		JPanel progressPanel = new JPanel();
		progressPanel.setOpaque(false);
		progressPanel.setLayout(new BorderLayout());
		progressPanel.setPreferredSize(new Dimension(width, barHeight));
		
		JPanel progressBarPanel = new JPanel();
		progressBarPanel.setLayout(new BorderLayout());
		progressBarPanel.setOpaque(false);
		
		// A 20-pixel strut on each side insets the bar from the window edges.
		progressBarPanel.add(Box.createHorizontalStrut(20), BorderLayout.WEST);
		progressBarPanel.add(progressBar, BorderLayout.CENTER);
		progressBarPanel.add(Box.createHorizontalStrut(20), BorderLayout.EAST);

		progressPanel.add(percentLabel, BorderLayout.NORTH);
		// A 10-pixel gap between label and bar. Label 17 plus gap 10 plus bar 3 adds up to
		// barHeight, 30.
		progressPanel.add(Box.createVerticalStrut(10), BorderLayout.CENTER);
		progressPanel.add(progressBarPanel, BorderLayout.SOUTH);
		
		return progressPanel;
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
		return progressBar;
	}
	
	@Override
	public void close() {
		setVisible(false);
	}

	@Override
	public JButton getCancelButton() {
		// Returns a newly created button on every call; that button is never placed in this
		// window.
		return new JButton();
	}

	@Override
	public void showMessage(int messageType, String title, String message) {
	    JOptionPane.showMessageDialog(getFrame(), message, title, messageType); 
	}

	@Override
	public void addCancelListener(ActionListener actionListener) {
		// NOP
	}
	
	@Override
	public void addCloseListener(ActionListener actionListener) {
		//NOP
	}
	
	@Override
	public void showWorkspaceView(
		final List<Product> products,
		final String brandLabel,
		final String brandText,
		final WorkspacesType brands,
		final ProductWorkspaceListener brandListener,
		final ProductListener forwardListener,
		final MessageListener configurationListener) {
		//NOP
	}

	@Override
	public void chooseWorkspace(
			final List<WorkspaceType> workspaces, 
			final WorkspaceChooserListener workspaceChooserListener) {
		// The dialog packs itself in its constructor, so its size is known for centring over the
		// splash. The listener is set before the dialog is shown.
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
