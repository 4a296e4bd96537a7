/*
 * Shows an undecorated, always-on-top login window and reports through a polled result code
 * whether the user submitted or cancelled. open() first checks the stored proxy credentials: when
 * a username is saved it fills the fields and submits at once without showing the window,
 * otherwise it shows the form. Submitting copies the fields into CredentialManager's proxy
 * credentials and saves them if remember is ticked, while Cancel, Escape or disposal lead to
 * CANCEL. A caller blocks in waitFor() until the result leaves INDETERMINATE and then reads
 * getUsername() and getPassword(), which give empty strings unless the result is OK.
 */
package de.daldeto.smartstart.launcher.auth;

import de.daldeto.smartstart.launcher.LocalizedMessages;
import de.daldeto.smartstart.launcher.settings.ApplicationProperties;
import de.daldeto.smartstart.launcher.settings.ThemeManager;
import de.daldeto.smartstart.launcher.ui.dialog.DragScrollPane;
import de.daldeto.smartstart.launcher.ui.dialog.TransparentPanel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRootPane;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

import org.apache.commons.lang.StringUtils;

/**
 * Dialog for entering the credentials.
 */
public class LoginDialog extends JFrame {

    private static final long serialVersionUID = 5370565658864352000L;

    /**
     * The value if the login returned with ok.
     */
    public static final int OK = 0;
    /**
     * The value if the login exited with cancel.
     */
    public static final int CANCEL = 1;
    private static final Dimension DEFAULT_SIZE = new Dimension(370, 320);
    private static final Font LABEL_FONT = new Font("dialog", Font.PLAIN, 14);
    private static final int SPACING_LARGE = 20;
    private static final int SPACING_MEDIUM = 10;
    private static final int SPACING_SMALL = 5;
    /**
     * Result while the dialog is still undecided; waitFor() keeps polling as long as result holds
     * this value.
     */
    private static final int INDETERMINATE = -1;
    private JTextField usernameField;
    private PasswordPanel passwordField;
    private ColorButton loginButton;
    private ColorButton cancelButton;
    private JCheckBox rememberCheckBox;

    /**
     * Written by open() and the event handlers, read by waitFor() on the caller's thread.
     */
    private int result;

    /**
     * Constructor.
     */
    public LoginDialog() {
        super();
        // initialize() must run before addListeners(), because the listeners are attached to the
        // fields and buttons created while the content panels are built.
        initialize();
        addListeners();
        // pack() sizes the frame to its content's preferred size and makes it displayable, and
        // setUndecorated() in initialize() only works before that.
        pack();
        setAlwaysOnTop(true);
    }

    /**
     * Opens the dialog.
     */
    public void open() {
        // Resetting the result lets the same dialog be opened again after an earlier OK or CANCEL.
        result = INDETERMINATE;

        final Credentials2 savedCredentials = getStoredCredentials();
        if (savedCredentials == null) {
            setVisible(true);
        } else {
            // A stored but empty username counts as no stored login and shows the form.
            if (StringUtils.isEmpty(savedCredentials.getUsername())) {
                setVisible(true);
            } else {
                usernameField.setText(savedCredentials.getUsername());
                passwordField.setText(savedCredentials.getPassword());
                // The form is filled and submitted without ever becoming visible, so waitFor()
                // finds OK at once.
                submitLogin();
            }
        }
    }

    private void initialize() {

        setLocationRelativeTo(null);
        // With no decorations and DO_NOTHING_ON_CLOSE, the only ways out are the buttons, Escape
        // or a direct close() or dispose().
        setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
        setUndecorated(true);
        getRootPane().setWindowDecorationStyle(JRootPane.NONE);
        setSize(DEFAULT_SIZE);

        final Container container = getContentPane();
        if (ApplicationProperties.getInstance().getBoolean(ApplicationProperties.touchModeEnabled)) {
            container.add(new DragScrollPane(createContentPanel()));
        } else {
            container.add(new JScrollPane(createContentPanel()));
        }
    }

    /**
     * Creates the content panel.
     *
     * @return Content panel.
     */
    public JPanel createContentPanel() {
        JPanel panel = new JPanel();
        BorderLayout layout = new BorderLayout();
        // The theme must be loaded before the panel builders below read cached colours and icons.
        ThemeManager.getInstance().ensureLoaded();

        panel.setLayout(layout);
        panel.add(createHeaderPanel(), BorderLayout.NORTH);
        panel.add(createFormPanel(), BorderLayout.CENTER);
        panel.add(createFooterPanel(), BorderLayout.SOUTH);
        return panel;
    }

    /**
     * Creates the header panel.
     *
     * @return Pane.
     */
    public JPanel createHeaderPanel() {
        JPanel container = new JPanel();
        JPanel panel = new JPanel();
        panel.setBackground(ThemeManager.getInstance().getCachedColor(ThemeManager.loginDialogTitleBackgroundColor));
        final ImageIcon logo = ThemeManager.getInstance().getCachedIcon(ThemeManager.loginTitleImage);
        JLabel logoLabel = new JLabel(logo);
        // The header text comes from getLoginTitle(), so subclasses can change it; the login
        // button reads the same message key directly and does not change with it.
        JLabel label = new JLabel(getLoginTitle());
        label.setFont(LABEL_FONT);
        label.setForeground(ThemeManager.getInstance().getCachedColor(ThemeManager.loginDialogTitleForegroundColor));

        panel.setLayout(new BoxLayout(panel, BoxLayout.X_AXIS));
        panel.add(Box.createHorizontalStrut(SPACING_LARGE));
        panel.add(logoLabel);
        panel.add(Box.createHorizontalStrut(SPACING_MEDIUM));
        panel.add(label);
        panel.add(Box.createHorizontalGlue());

        container.setBackground(ThemeManager.getInstance().getCachedColor(ThemeManager.loginDialogTitleBackgroundColor));
        container.setLayout(new BoxLayout(container, BoxLayout.Y_AXIS));
        // Struts of 15 pixels above and below set the height of the title bar.
        container.add(Box.createVerticalStrut(15));
        container.add(panel);
        container.add(Box.createVerticalStrut(15));
        return container;
    }

    /**
     * Creates the form panel.
     *
     * @return Form panel.
     */
    public JPanel createFormPanel() {
        JPanel container = new JPanel();
        container.setBackground(ThemeManager.getInstance().getCachedColor(ThemeManager.loginDialogBackgroundColor));
        JPanel panel = new TransparentPanel();
        // Zero rows and one column give a single column of equal-height rows: username label,
        // username field, password label, password field.
        panel.setLayout(new GridLayout(0, 1));

        JPanel usernameDescription = new TransparentPanel();
        JLabel usernameLabel;

        usernameDescription.setLayout(new BoxLayout(usernameDescription, BoxLayout.X_AXIS));
        usernameLabel = new JLabel(LocalizedMessages.getString("AuthenticationDialog.Username"));
        usernameLabel.setForeground(ThemeManager.getInstance().getCachedColor(ThemeManager.loginDialogForegroundColor));
        usernameLabel.setFont(ThemeManager.defaultFont);
        usernameDescription.add(Box.createHorizontalStrut(SPACING_SMALL));
        usernameDescription.add(usernameLabel);

        usernameField = new JTextField();
        JPanel passwordDescription = new TransparentPanel();
        JLabel passwordLabel;

        passwordDescription.setForeground(ThemeManager.getInstance().getCachedColor(ThemeManager.loginDialogForegroundColor));
        passwordDescription.setLayout(new BoxLayout(passwordDescription, BoxLayout.X_AXIS));
        passwordLabel = new JLabel(LocalizedMessages.getString("AuthenticationDialog.Password"));
        passwordLabel.setFont(ThemeManager.defaultFont);
        passwordLabel.setForeground(ThemeManager.getInstance().getCachedColor(ThemeManager.loginDialogForegroundColor));
        passwordDescription.add(Box.createHorizontalStrut(SPACING_SMALL));
        passwordDescription.add(passwordLabel);
        passwordDescription.add(Box.createHorizontalGlue());
        passwordField = new PasswordPanel();
        passwordField.setOpaque(true);
        passwordField.setBackground(Color.WHITE);

        panel.add(usernameDescription);
        panel.add(usernameField);
        panel.add(passwordDescription);
        panel.add(passwordField);

        container.setLayout(new BoxLayout(container, BoxLayout.X_AXIS));
        container.add(Box.createHorizontalStrut(25));
        container.add(panel);
        container.add(Box.createHorizontalStrut(25));
        return container;
    }

    /**
     * Creates the footer panel.
     *
     * @return Panel.
     */
    public JPanel createFooterPanel() {
        JPanel container = new JPanel();

        container.setBackground(ThemeManager.getInstance().getCachedColor(ThemeManager.loginDialogBackgroundColor));
        container.setLayout(new BoxLayout(container, BoxLayout.Y_AXIS));
        container.add(Box.createVerticalStrut(15));
        container.add(createOptionsRow());
        // Two 10-pixel struts leave 20 pixels below the options row, against 15 above it.
        container.add(Box.createVerticalStrut(SPACING_MEDIUM));
        container.add(Box.createVerticalStrut(SPACING_MEDIUM));
        return container;
    }

    /**
     * Creates the options row.
     *
     * @return Pane.
     */
    public JPanel createOptionsRow() {
        // Builds rememberCheckBox and both buttons, which isRememberSelected() and
        // attachActionListeners() depend on.
        JPanel panel = new TransparentPanel();
        JPanel checkPanel = new JPanel();
        checkPanel.setBackground(ThemeManager.getInstance().getCachedColor(ThemeManager.loginDialogBackgroundColor));
        checkPanel.setLayout(new BoxLayout(checkPanel, BoxLayout.X_AXIS));
        rememberCheckBox = new JCheckBox(LocalizedMessages.getString("AuthenticationDialog.Remember"));
        rememberCheckBox.setOpaque(false);
        checkPanel.setForeground(ThemeManager.getInstance().getCachedColor(ThemeManager.loginDialogForegroundColor));
        rememberCheckBox.setForeground(ThemeManager.getInstance().getCachedColor(ThemeManager.loginDialogForegroundColor));
        checkPanel.add(rememberCheckBox);
        checkPanel.add(Box.createHorizontalGlue());

        loginButton = new ColorButton(LocalizedMessages.getString("AuthenticationDialog.Login title"));
        cancelButton = new ColorButton(LocalizedMessages.getString("AuthenticationDialog.Cancel"));

        panel.setLayout(new BoxLayout(panel, BoxLayout.X_AXIS));
        panel.add(Box.createHorizontalStrut(SPACING_LARGE));
        panel.add(checkPanel);
        // The glue pushes both buttons to the right, with 5 pixels between them and 20 at each
        // outer edge.
        panel.add(Box.createHorizontalGlue());
        panel.add(loginButton);
        panel.add(Box.createHorizontalStrut(SPACING_SMALL));
        panel.add(cancelButton);
        panel.add(Box.createHorizontalStrut(SPACING_LARGE));
        return panel;
    }

    private void addListeners() {
        addWindowListener(new WindowAdapter() {
            @Override
            public void windowOpened(final WindowEvent e) {
                // Focus goes to the username when it is empty, otherwise straight to the password.
                if (StringUtils.isEmpty(usernameField.getText())) {
                    usernameField.requestFocus();
                } else {
                    passwordField.requestFocus();
                }
            }
        });

        attachActionListeners();

        final KeyAdapter keyListener = new KeyAdapter() {
            @Override
            public void keyPressed(final KeyEvent e) {
                if (e.getKeyCode() == KeyEvent.VK_ESCAPE) {
                    // close() disposes, and dispose() turns an undecided result into CANCEL while
                    // keeping an earlier OK.
                    close();
                } else if (e.getKeyCode() == KeyEvent.VK_ENTER) {
                    // Enter submits only when the event comes from the inner field of
                    // PasswordPanel; in the username field it just moves focus on.
                    if (e.getSource() == passwordField.getPasswordField()) {
                        loginButton.doClick();
                    } else if (e.getSource() == usernameField) {
                        passwordField.requestFocus();
                    }
                }
            }
        };
        passwordField.addKeyListener(keyListener);
        usernameField.addKeyListener(keyListener);
    }

    /**
     * Attaches action listeners to the buttons.
     */
    protected void attachActionListeners() {
        loginButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(final ActionEvent e) {
                submitLogin();
            }
        });

        cancelButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(final ActionEvent e) {
                // CANCEL is set before close(), so dispose() has nothing to map.
                result = CANCEL;
                close();
            }
        });
    }

    /**
     * Stores the entered credentials as proxy credentials and saves them if remember is selected.
     */
    protected void submitLogin() {
        // The window itself is left open; waitFor() disposes it once it sees OK, up to one polling
        // interval later.
        result = OK;
        // Replaces the shared proxy credentials, the same object getStoredCredentials() returns.
        CredentialManager.getInstance().setProxyCredentials(usernameField.getText(),
                                                            String.valueOf(passwordField.getPasswordField().getPassword()));
        if (isRememberSelected()) {
            // save() writes every credential group to disk, not only the proxy pair.
            CredentialManager.getInstance().save();
        }
    }

    /**
     * Closes the dialog.
     */
    public void close() {
        setVisible(false);
        dispose();
    }

    /**
     * Waits for dialog to be closed.
     *
     * @return 0 if the result is OK, 1 if result is CANCEL.
     */
    public int waitFor() {
        // Polls once per second and ignores interrupts. It must not run on the Swing event thread,
        // because the clicks and key presses that change result are handled there.
        while (result == INDETERMINATE) {
            try {
                Thread.sleep(1000);
            } catch (InterruptedException ex) {
            }
        }
        // Frees the window's resources once a result is known, also when open() submitted without
        // showing it.
        dispose();
        return result;
    }

    @Override
    public void dispose() {
        super.dispose();
        // Only an undecided result becomes CANCEL, so disposing after OK keeps OK.
        if (result == INDETERMINATE) {
            result = CANCEL;
        }
    }

    /**
     * Gets the password text or an empty string.
     *
     * @return The Password.
     */
    public String getPassword() {
        // Anything but OK, such as Cancel or Escape, yields "".
        if (result != OK) {
            return "";
        }
        return passwordField.getText();
    }

    /**
     * Gets the username text or an empty string.
     *
     * @return The Username.
     */
    public String getUsername() {
        if (result != OK) {
            return "";
        }
        return usernameField.getText();
    }

    /**
     * @return Result.
     */
    public int getResult() {
        return result;
    }

    /**
     * @param aResult Result.
     */
    protected void setResult(final int aResult) {
        result = aResult;
    }

    /**
     * Gets whether the remember field is selected.
     *
     * @return True if selected.
     */
    protected boolean isRememberSelected() {
        return rememberCheckBox.isSelected();
    }

    /**
     * Gets the title of the dialog.
     *
     * @return Title.
     */
    protected String getLoginTitle() {
        return LocalizedMessages.getString("AuthenticationDialog.Login title");
    }

    /**
     * @return The stored Credentials2.
     */
    protected Credentials2 getStoredCredentials() {
        // Returns the live shared object from CredentialManager, not a copy.
        return CredentialManager.getInstance().getProxyCredentials();
    }

}
