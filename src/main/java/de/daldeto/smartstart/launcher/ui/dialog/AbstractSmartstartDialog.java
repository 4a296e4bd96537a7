package de.daldeto.smartstart.launcher.ui.dialog;

import de.daldeto.smartstart.launcher.LocalizedMessages;
import de.daldeto.smartstart.launcher.settings.ThemeManager;

import java.awt.Color;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;

import org.apache.commons.lang.StringUtils;

/**
 * Abstract base for all common dialogs. It provides:
 * <ul>
 * <li>Title bar including a title and a close button</li>
 * <li>By default a button panel with OK and cancel button</li>
 * <li>A shadow border for the panel</li>
 * <li>Consistent color scheme</li>
 * </ul>
 */
public abstract class AbstractSmartstartDialog extends JDialog {

	private static final long serialVersionUID = 3842437904939687049L;
	public static final boolean ENABLED = true;
	public static final boolean DISABLED = false;
	protected int gap = 10;
	private boolean confirmed;
	protected MouseMotionAdapter dragListener;
	protected MouseAdapter pressListener;
	protected Point pressPoint;
	protected Point windowOrigin;
	protected JLabel titleLabel;
	protected HoverButton acceptButton;
	protected TransparentPanel buttonArea;
	protected ButtonPanel buttonBar;
	protected HoverButton closeButton;
	protected Frame owner;
	private boolean showCloseButton;
	protected boolean showButtons;

	/**
	 * Creates a dialog instance.
	 */
	public AbstractSmartstartDialog(Frame owner, boolean modal) {
		// This constructor leaves showCloseButton and showButtons false, so the title bar has no
		// close button and ButtonPanel receives showButtons as false.
		super(owner, modal);
		this.owner = owner;
	}

	/**
	 * Creates a dialog instance.
	 */
	public AbstractSmartstartDialog(Frame owner, boolean modal, boolean showCloseButton, boolean showButtons) {
		super(owner, modal);
		this.showCloseButton = showCloseButton;
		this.showButtons = showButtons;
		this.owner = owner;
	}

	/**
	 * Should be called by subclasses to finish initialization. Otherwise, the dialog content is not built yet.
	 */
	protected void initialize() {
		// Passing true asks for a cancel button next to OK.
		buildContent(true);
	}

	/**
	 * Initializes the dialogs content area.
	 */
	@SuppressWarnings("serial")
	protected void buildContent(boolean withCancel) {

		// Must run before createTitleBar, which attaches pressListener and dragListener to the
		// title bar and label. Called later, null listeners would be attached and the title bar
		// could not be dragged.
		initDragListeners();

		// The ShadowPanel reserves a 5 pixel strip on the right and bottom for the shadow, outside
		// the bordered panel.
		setContentPane(new ShadowPanel());

		// Configure basic container for all dialogs
		final JPanel panel = new JPanel();

		// dialogBackgroundColor corresponds to content area background
		panel.setBackground(ThemeManager.getInstance().getCachedColor(ThemeManager.dialogBackgroundColor));

		panel.setOpaque(true);
		panel.setLayout(new GridBagLayout());
		// The native frame is replaced by createTitleBar. Swing rejects setUndecorated once the
		// dialog is displayable, so the call must come before the dialog is packed or shown.
		setUndecorated(true);

		int gap = this.gap;

		final GridBagConstraints constraints = new GridBagConstraints(//
				0, 0, // position
				1, 1, // spans
				1.0, 0.0, // weights
				GridBagConstraints.CENTER, // anchor (alignment)
				GridBagConstraints.BOTH, // fill
				new Insets(0, 0, 0, 0), // padding
				0, 0);

		// Insert basic components: title,
		final JComponent titleComponent = createTitleBar();
		// A subclass may return null from createTitleBar; the content then starts in row 0.
		if (titleComponent != null) {
			panel.add(titleComponent, constraints);
			constraints.gridy++; // for next component
		}

		// Insert 'real' content
		buttonArea = createButtonBar(withCancel);
		final JComponent contentComponent = createContent();
		contentComponent.setBackground(ThemeManager.getInstance().getCachedColor(ThemeManager.dialogBackgroundColor));
		// The content row takes all extra height; the title and button rows keep their preferred
		// height.
		constraints.weighty = 1.0;
		panel.add(contentComponent, constraints);

		if (buttonArea != null) {

			// Insert Button bar 
			buttonArea.setBackground(ThemeManager.getInstance().getCachedColor(ThemeManager.dialogBackgroundColor));
			constraints.gridy++;
			// Only the button row gets the gap as padding on all four sides.
			constraints.insets = new Insets(gap, gap, gap, gap);
			constraints.weighty = 0;
			panel.add(buttonArea, constraints);
		}

		panel.setBackground(ThemeManager.getInstance().getCachedColor(ThemeManager.dialogBackgroundColor));

		//border
		final Border border1 = BorderFactory.createLineBorder(ThemeManager.getInstance().getCachedColor(ThemeManager.themeMainColor));
		final Border border2 = BorderFactory.createLineBorder(ThemeManager.getInstance().getCachedColor(ThemeManager.statusBarFontColor));
		// Two one-pixel lines: the outer one in the theme main color, the inner one in the status
		// bar font color.
		panel.setBorder(new CompoundBorder(border1, border2));

		panel.setOpaque(true);
		panel.setBackground(ThemeManager.getInstance().getCachedColor(ThemeManager.dialogBackgroundColor));

		// Lets the half-transparent shadow and the corners outside it show what lies behind the
		// dialog. Swing allows a translucent background only on an undecorated window.
		setBackground(new Color(0, 0, 0, 0)); //Fully transparent window background color

		getContentPane().add(panel);
	}

	protected void showValidationError(String message) {
		JOptionPane.showMessageDialog(this, //
				LocalizedMessages.getString(message), //
				LocalizedMessages.getString("AbstractSmartstartDialog.validationTitle"), //
				JOptionPane.WARNING_MESSAGE);
	}

	protected TransparentPanel createDefaultButtons() {

		return createButtonBar(true);
	}

	
	protected TransparentPanel createButtonBar(boolean withCancel) {
		buttonBar = new ButtonPanel(this, ENABLED, withCancel, showButtons);
		buttonBar.setBackground(ThemeManager.getInstance().getCachedColor(ThemeManager.dialogBackgroundColor));
		buttonBar.setOpaque(true);
		return buttonBar;
	}
	
	protected abstract JComponent createContent();

	/**
	 * Optional method which creates a title panel for the dialog. That panel is aligned along the top of the dialog, above the content.
	 * 
	 * @return a visible component to be placed above the dialogs main content or null, if no title panel is needed.
	 */
	protected JComponent createTitleBar() {
		final JPanel panel = new ScrollablePanel();
		// dialogTitleBackgroundColor corresponds to title bar background in dialogs
		panel.setBackground(ThemeManager.getInstance().getCachedColor(ThemeManager.dialogTitleBackgroundColor));
		panel.setOpaque(true);
		panel.setLayout(new GridBagLayout());
		panel.addMouseListener(pressListener);
		panel.addMouseMotionListener(dragListener);

		// Add the title
		final GridBagConstraints constraints = new GridBagConstraints(//
				0, 0, // position
				1, 1, // spans
				1.0, 0.0, // weights
				GridBagConstraints.WEST,// anchor (alignment) 
				GridBagConstraints.NONE, // fill
				new Insets(5, 5, 5, 0), // padding top, left, bottom, right
				0, 0);

		// The title is still null unless setTitle ran before the build, so an empty label is used.
		titleLabel = new JLabel(StringUtils.isEmpty(getTitle()) ? "" : getTitle());
		titleLabel.addMouseListener(pressListener);
		titleLabel.addMouseMotionListener(dragListener);
		titleLabel.setForeground(ThemeManager.getInstance().getCachedColor(ThemeManager.dialogTitleForegroundColor));

		final Font titleFont = titleLabel.getFont();
		// This 16 pt plain font is the one handed to the theme lookup on the next line.
		titleLabel.setFont(new Font(titleFont.getName(), Font.PLAIN, 16));

		titleLabel.setFont(ThemeManager.getInstance().getFont(ThemeManager.dialogTitleFont, LocalizedMessages.getLocale(), titleLabel.getFont()));

		constraints.anchor = GridBagConstraints.CENTER;
		panel.add(titleLabel, constraints);

		// Close button, created but not added to the panel
		final HoverButton titleCloseButton = new HoverButton(//
				ThemeManager.getInstance().getCachedIcon(ThemeManager.closeButtonImage), //
				ThemeManager.getInstance().getCachedIcon(ThemeManager.closeButtonHoverImage));
		constraints.anchor = GridBagConstraints.EAST;
		titleCloseButton.setFocusable(false);
		titleCloseButton.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent event) {
				cancel();
			}
		});

		if (showCloseButton) {
			closeButton = new HoverButton(//
					ThemeManager.getInstance().getCachedIcon(ThemeManager.closeButtonImage), //
					ThemeManager.getInstance().getCachedIcon(ThemeManager.closeButtonHoverImage));
			closeButton.addActionListener(new ActionListener() {

				@Override
				public void actionPerformed(ActionEvent event) {
					cancel();
				}
			});

			closeButton.setVisible(true);
			constraints.anchor = GridBagConstraints.EAST;
			constraints.insets = new Insets(0, 0, 0, 2);
			panel.add(closeButton, constraints);
		}

		return panel;
	}

	/**
	 * Action of the close buttons. Sets confirmed to false and hides the dialog.
	 */
	protected void cancel() {
		confirmed = false;
		setVisible(false);
	}

	/**
	 * Sets confirmed to false and hides the dialog.
	 */
	protected void dismiss() {
		confirmed = false;
		setVisible(false);
	}

	/**
	 * Hook method for subclasses.
	 */
	protected void onShown() {
		// empty default implementation
	}

	/**
	 * Sets confirmed to true and hides the dialog.
	 */
	protected void confirm() {
		confirmed = true;
		setVisible(false);
	}

	/**
	 * Hook method for subclasses.
	 */
	protected void onHidden() {
		// empty default implementation
	}

	/**
	 * Returns the state of this dialog when being hidden. true means, the user has selected 'OK' before this dialog was hidden, otherwise it will return
	 * false.
	 * 
	 * @return true iff the user has clicked 'OK' to hide this dialog.
	 */
	public boolean isConfirmed() {
		return confirmed;
	}

	@Override
	public void setVisible(boolean b) {
		// Whether showing or hiding this dialog, a hidden owner frame is made visible.
		super.setVisible(b);

		if (getOwner() != null && !getOwner().isVisible()) {
			getOwner().setVisible(true);
		}
	}

	/**
	 * The press handler records the pointer and the dialog location on screen, and the drag
	 * handler moves the dialog by the pointer delta. Example: a press at (100,50) with the dialog
	 * at (300,200), then a drag to (130,40), puts the dialog at (330,190).
	 */
	protected void initDragListeners() {
		dragListener = new MouseMotionAdapter() {

			public void mouseDragged(MouseEvent e) {

				// Relies on mousePressed having set pressPoint and windowOrigin for this gesture.
				Point dragPoint = toScreenPoint(e);

				Point deltaDragPoint = new Point(//
						(int) (dragPoint.getX()) - (int) pressPoint.getX(), //
						(int) (dragPoint.getY()) - (int) pressPoint.getY());
				Point dragOrigin = new Point(
						(int) (windowOrigin.getX() + deltaDragPoint.getX()),
						(int) (windowOrigin.getY() + deltaDragPoint.getY()));

				setLocation(dragOrigin);
			}
		};

		pressListener = new MouseAdapter() {
			public void mousePressed(MouseEvent e) {
				pressPoint = toScreenPoint(e);
				windowOrigin = getLocation();
			}
		};
	}

	private Point toScreenPoint(MouseEvent e) {
		// The event point is relative to the source component, not the dialog. The same component
		// offset is in both the press and the drag points, so it cancels out in the delta.
		Point originComponent = e.getPoint();
		Point dialogPosition = getLocationOnScreen();
		Point result = new Point((int) (dialogPosition.getX() + originComponent.getX()),
				(int) (dialogPosition.getY() + originComponent.getY()));
		return result;
	}

	@Override
	public void setTitle(String title) {
		super.setTitle(title);
		// titleLabel exists only after createTitleBar. Before that, the title is only stored and
		// is picked up when the label is built.
		if (titleLabel != null) {
			titleLabel.setText(title);
		}
	}

	public Frame getOwnerFrame() {
		return owner;
	}
}
