/*
 * A fixed 400x300 borderless launcher window that shows a themed background image, with a progress
 * bar and a cancel button along its bottom edge. The constructor builds the bar, the button and
 * the drag listener first. It then lays out the window, which adds those same objects, so the two
 * steps must stay in that order. Callers use it through LauncherView: open shows it,
 * getProgressBar and addCancelListener wire up progress and cancelling, and chooseWorkspace opens
 * a selection dialog centred over it. Close listeners and the workspace view are ignored here.
 */
package de.daldeto.smartstart.launcher.ui;

import de.daldeto.distributionserver.upload.service.xml.workspaces.WorkspaceType;
import de.daldeto.distributionserver.upload.service.xml.workspaces.WorkspacesType;
import de.daldeto.smartstart.launcher.messages.Messages;
import de.daldeto.smartstart.launcher.settings.Product;
import de.daldeto.smartstart.launcher.settings.ThemeManager;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.awt.event.MouseMotionListener;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.UIManager;

public class CancelableSplashScreen extends JFrame implements LauncherView {

	private static final long serialVersionUID = -6919515555269236484L;

	private static final int frameWidth = 400;
	private static final int frameHeight = 300;

	private JProgressBar progressBar;
	private JButton cancelButton;
	
	/**
	 * Lets the user move the undecorated window by dragging, since it has no title bar to grab.
	 */
	private MouseMotionListener dragListener;
    private Point dragStart;
	
	public CancelableSplashScreen() {
		initComponents();
		configureWindow();
	}

	private void initComponents() {
		setLookAndFeel();

		progressBar = new JProgressBar();
		progressBar.setStringPainted(true);
		progressBar.setAlignmentX(Component.LEFT_ALIGNMENT);
		
		cancelButton = new JButton(Messages.getString("SmartStartLauncherUI.CancelBtn"));
		cancelButton.setSize(80, 25);
		cancelButton.setOpaque(true);
		cancelButton.setBackground(ThemeManager.getInstance().getCachedColor(ThemeManager.mainColor));
		
		// The first drag event records the grab point inside the frame. Each later event moves the
		// frame by the distance from that point: grabbing at (50,10) and then an event at (58,13)
		// moves it 8 right and 3 down.
		dragListener = new MouseMotionAdapter() {			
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
		};

	}

	/**
	 * Switches to the platform look and feel before any component is created here. Any failure is
	 * swallowed, and the current look and feel stays.
	 */
	private void setLookAndFeel() {
		try {
			UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
		} catch (Exception e) {
		}
	}

	@Override
	public JFrame getFrame() {
		return this;
	}

	private void configureWindow() {
		setUndecorated(true);
		setSize(frameWidth, frameHeight);
		setIconImage(ThemeManager.getInstance().getCachedIcon(ThemeManager.applicationIcon).getImage());

		// Centres the window: on a 1920x1080 screen the 400x300 frame lands at (760, 390).
		Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();
		setLocation(screen.width / 2 - getSize().width / 2, screen.height / 2 - getSize().height / 2);
		getContentPane().setLayout(new BorderLayout());
		
		Image backgroundImage = ThemeManager.getInstance().getCachedIcon(ThemeManager.backgroundImage).getImage();
		getContentPane().add("Center", new ImagePanel(backgroundImage));
		setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);

		getContentPane().add("South", createBottomPanel());
		getContentPane().setBackground(ThemeManager.getInstance().getCachedColor(ThemeManager.mainColor));

		getFrame().addMouseMotionListener(dragListener);

	}

	private Component createBottomPanel() {
		JPanel panel = new JPanel();
		panel.setLayout(new BorderLayout());
		panel.setBackground(ThemeManager.getInstance().getCachedColor(ThemeManager.mainColor));
		// A blank label that works as a spacer to the left of the progress bar.
		JLabel lable = new JLabel(" ");
		lable.setSize(1, 25);
		panel.add("West", lable);
		panel.add("Center", progressBar);
		panel.add("East", cancelButton);
		return panel;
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

	/**
	 * Paints the background image at its natural size from the top-left corner, without scaling it
	 * to the panel.
	 */
	class ImagePanel extends JComponent {
		
		private static final long serialVersionUID = -3259002791471327677L;
		private Image image;

		public ImagePanel(Image image) {
			this.image = image;
		}

		@Override
		protected void paintComponent(Graphics g) {
			g.drawImage(image, 0, 0, null);
		}
	}

	@Override
	public JProgressBar getProgressBar() {
		return progressBar;
	}

	@Override
	public void addCancelListener(ActionListener actionListener) {
		// Guards against the button not existing yet; once the constructor has run, it always
		// exists.
		if( cancelButton != null ) {
			cancelButton.addActionListener(actionListener);
		}
	}
	
	@Override
	public void addCloseListener(ActionListener actionListener) {
		//NOP
	}

	@Override
	public void close() {
		setVisible(false);
	}

	@Override
	public JButton getCancelButton() {
		return cancelButton;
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
		//NOP
	}
	
	@Override
	public void chooseWorkspace(
			final List<WorkspaceType> workspaces, 
			final WorkspaceChooserListener workspaceChooserListener) {
		// The dialog packs itself in its constructor, so its width and height are known for
		// centring here. The listener is set before the dialog is shown, so it is in place when
		// the user confirms.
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
