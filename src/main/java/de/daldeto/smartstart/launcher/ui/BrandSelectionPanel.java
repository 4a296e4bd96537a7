/*
 * Displays the brand chooser: a themed header, a horizontally scrolling row with one tile per
 * Product, and a footer that counts down to an automatic forward when a brand is preselected. The
 * constructor fixes the order: selectInitialBrand sets selectedBrand, initialize builds the UI
 * (the footer creates countdownBar only for a selected brand), and startCountdown then ticks once
 * per second until forwardListener receives the brand. Clicking a tile stops the countdown and
 * either reports the brand to brandListener at once or, when workspaces exist, flips the tile to
 * workspace buttons. Tile checkboxes rewrite configurationFile and report it to
 * configurationListener.
 */
package de.daldeto.smartstart.launcher.ui;

import de.daldeto.distributionserver.upload.service.xml.workspaces.WorkspaceType;
import de.daldeto.distributionserver.upload.service.xml.workspaces.WorkspacesType;
import de.daldeto.smartstart.launcher.settings.Product;
import de.daldeto.smartstart.launcher.settings.ThemeManager;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.ScrollPaneConstants;
import javax.swing.Timer;

import org.apache.commons.lang.StringUtils;

public class BrandSelectionPanel extends JPanel {

    private static final long serialVersionUID = 8154798883458967028L;

    /**
     * Preferred size of the upper area (header plus brand row); the footer placed below it gets
     * the remaining height.
     */
    private static final int PANEL_WIDTH = 800;
    private static final int PANEL_HEIGHT = 440;

    /**
     * Card names for each tile's CardLayout, switching between the brand view and its workspace
     * view.
     */
    private static final String BRANDING_BUTTON_CARD = "branding_button";
    private static final String UPLOAD_AREA_CARD = "upload_area_button";

    private List<Product> brands;
    /**
     * Filename of the brand marked as default; the checkboxes overwrite it, and it becomes "" when
     * none is marked.
     */
    private String configurationFile;
    private String defaultConfigurationFile;
    /**
     * Stays null when neither configuration name matches a brand, which suppresses both the footer
     * countdown and the timer.
     */
    private Product selectedBrand;
    private WorkspacesType workspaces;
    private ProductWorkspaceListener brandListener;
    private ProductListener forwardListener;
    private MessageListener configurationListener;
    /**
     * Created only in createForwardPanel for a preselected brand, so the timer and the click
     * handler check it for null.
     */
    private JProgressBar countdownBar;
    private Timer countdownTimer;
    /**
     * Every tile's checkbox, kept so checking one can uncheck the others.
     */
    private List<JCheckBox> checkBoxes;

    public BrandSelectionPanel(final List<Product> brands, final String configurationFile,
        final String defaultConfigurationFile, final WorkspacesType workspaces) {
        super(new BorderLayout());

        this.brands = brands;
        this.configurationFile = configurationFile;
        this.defaultConfigurationFile = defaultConfigurationFile;
        this.workspaces = workspaces;
        checkBoxes = new ArrayList<>();

        // selectInitialBrand must run before initialize and startCountdown, because both read
        // selectedBrand to decide whether a countdown exists.
        selectInitialBrand();
        initialize();
        startCountdown();
    }

    /**
     * Select the interactive selected brand, or if no interactively selected brand was found select the preconfigured
     * default brand, if no interactively selected brand and no preconfigured default brand was found do not forward
     * the user.
     */
    private void selectInitialBrand() {
        if (StringUtils.isBlank(configurationFile) && StringUtils.isBlank(defaultConfigurationFile)) {
            return;
        }

        Product defaultBrand = null;

        // An exact match on configurationFile wins at once; a match on the default is only
        // remembered, the last one if several brands share it. E.g. with configurationFile
        // "a.xml", default "b.xml" and brands [b, a], b is remembered and then a is selected.
        for (final Product brand : brands) {
            final String filename = brand.getFilename();
            if (filename.equals(configurationFile)) {
                selectedBrand = brand;
                return;
            } else if (filename.equals(defaultConfigurationFile)) {
                defaultBrand = brand;
            }
        }

        if (defaultBrand != null) {
            selectedBrand = defaultBrand;
        }
    }

    private void initialize() {
        add(createLayoutPanel(), BorderLayout.PAGE_START);
        add(createForwardPanel(), BorderLayout.CENTER);
    }

    private Component createLayoutPanel() {
        final JPanel panel = new JPanel();
        panel.setPreferredSize(new Dimension(PANEL_WIDTH, PANEL_HEIGHT));
        panel.setLayout(new BorderLayout());

        // The header sits above the brand row inside the fixed-size layout panel.
        panel.add(createHeader(), BorderLayout.PAGE_START);
        panel.add(createBrandGrid(), BorderLayout.CENTER);

        return panel;
    }

    private Component createHeader() {
        final JPanel panel = new JPanel();
        panel.setPreferredSize(new Dimension(PANEL_WIDTH, 100));
        panel.setBackground(ThemeManager.getInstance().getCachedColor(ThemeManager.themeMainColor));
        panel.setLayout(new BorderLayout());

        final ImageIcon logoIcon = ThemeManager.getInstance().getCachedIcon(ThemeManager.launcherLogoImage);

        panel.add(new JLabel(logoIcon), BorderLayout.LINE_START);

        return panel;
    }

    private Component createBrandGrid() {
        final JPanel panel = new JPanel();
        panel.setBackground(ThemeManager.getInstance().getCachedColor(ThemeManager.mainBackgroundColor));
        panel.setBorder(BorderFactory.createEmptyBorder(20, 20, 20, 20));
        // One row with a column per brand, so the row grows sideways; e.g. five 200 px tiles
        // already exceed the 800 px width and the scroll pane scrolls horizontally.
        panel.setLayout(new GridLayout(1, brands.size(), 10, 10));

        for (final Product brand : brands) {
            final JPanel buttonPanel = new JPanel();
            final Color primary = ThemeManager.getInstance().getCachedColor(ThemeManager.themeSecondaryColor);
            buttonPanel.setBorder(BorderFactory.createLineBorder(primary));
            buttonPanel.setOpaque(false);
            buttonPanel.setLayout(new CardLayout());

            // directSelect is the same for every brand: without workspaces a click selects the
            // brand at once and no workspace card is added.
            boolean directSelect = isWorkspaceListEmpty(workspaces);
            buttonPanel.add(createBrandCard(brand, buttonPanel, directSelect), BRANDING_BUTTON_CARD);
            if (!directSelect) {
                buttonPanel.add(createUploadCard(brand, buttonPanel), UPLOAD_AREA_CARD);
            }

            panel.add(buttonPanel);
        }

        final JScrollPane scroller = new JScrollPane(panel);
        scroller.setBorder(BorderFactory.createEmptyBorder());
        scroller.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        // Vertical scrolling is disabled; the wrapper's 340 px preferred height bounds the row
        // instead.
        scroller.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_NEVER);

        final JPanel brandGridPanel = new JPanel();
        brandGridPanel.setPreferredSize(new Dimension(PANEL_WIDTH, 340));
        brandGridPanel.setBorder(BorderFactory.createEmptyBorder());
        brandGridPanel.setLayout(new BorderLayout());

        brandGridPanel.add(scroller, BorderLayout.CENTER);

        return brandGridPanel;
    }

    private JPanel createBrandCard(final Product brand, final JPanel cardPanel, final boolean directSelect) {
        final String brandName = brand.getName();

        ImageIcon icon = null;
        String iconPath = brand.getIconPath();
        // A non-blank icon path is resolved with Class.getResource relative to this class; a blank
        // one falls back to the theme's default icon.
        if (StringUtils.isNotBlank(iconPath)) {
            final URL resource = getClass().getResource(iconPath);
            icon = new ImageIcon(resource);
        } else {
            icon = ThemeManager.getInstance().getCachedIcon(ThemeManager.smartstartIconImage);
        }

        final JPanel buttonPanel = new JPanel();
        buttonPanel.setLayout(new GridBagLayout());
        buttonPanel.setPreferredSize(new Dimension(200, 280));
        buttonPanel.setBackground(ThemeManager.getInstance().getCachedColor(ThemeManager.mainBackgroundColor));
        final Color primary = ThemeManager.getInstance().getCachedColor(ThemeManager.themeSecondaryColor);
        buttonPanel.setBorder(BorderFactory.createLineBorder(primary));
        buttonPanel.setFocusable(false);
        buttonPanel.setCursor(ThemeManager.handCursor);

        final JCheckBox checkBox = new JCheckBox();
        checkBox.setBackground(ThemeManager.getInstance().getCachedColor(ThemeManager.mainBackgroundColor));
        checkBox.setToolTipText("Always run SmartStart with this brand");
        // Starts checked only for the brand whose filename equals the current default
        // configurationFile.
        checkBox.setSelected(brand.getFilename().equals(configurationFile));
        checkBox.addActionListener(createDefaultCheckListener(brand, checkBox));
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.anchor = GridBagConstraints.SOUTHEAST;
        gbc.fill = GridBagConstraints.NONE;
        gbc.gridx = 0;
        gbc.gridy = 0;
        buttonPanel.add(checkBox, gbc);

        final JLabel label = new JLabel(icon);
        label.setToolTipText(brandName);
        label.addMouseListener(createBrandClickListener(brand, cardPanel, directSelect));
        gbc = new GridBagConstraints();
        gbc.anchor = GridBagConstraints.CENTER;
        gbc.fill = GridBagConstraints.BOTH;
        gbc.gridx = 0;
        // Checkbox and icon label share grid cell 0,0: the label fills the cell with full weight
        // while the checkbox keeps its size in the bottom-right corner over it.
        gbc.gridy = 0;
        gbc.weightx = 1.0;
        gbc.weighty = 1.0;
        buttonPanel.add(label, gbc);

        // Registered so createDefaultCheckListener can keep at most one box checked.
        checkBoxes.add(checkBox);

        return buttonPanel;
    }

    private ActionListener createDefaultCheckListener(final Product brand, final JCheckBox checkBox) {
        return new ActionListener() {
            @Override
            public void actionPerformed(final ActionEvent event) {
                // Checking makes this brand the default and unchecks every other box, like a radio
                // group that also allows none; unchecking resets the default to "". setSelected on
                // the other boxes fires no action events, so only the clicked box reports.
                if (checkBox.isSelected()) {
                    configurationFile = brand.getFilename();

                    for (final JCheckBox aCheckBox : checkBoxes) {
                        if (!checkBox.equals(aCheckBox)) {
                            aCheckBox.setSelected(false);
                        }
                    }
                } else {
                    configurationFile = "";
                }

                // Invoked without a null check, so setConfigurationListener must be called before
                // the user can toggle a checkbox; selectedBrand and a running countdown are not
                // affected.
                configurationListener.onMessage(configurationFile);
            }
        };
    }

    private MouseAdapter createBrandClickListener(final Product brand, final JPanel cardPanel,
        final boolean directSelect) {
        return new MouseAdapter() {
            @Override
            public void mouseReleased(final MouseEvent e) {
                // Any click on a tile cancels the automatic forward before the selection is
                // handled.
                stopCountdown();
                if (directSelect) {
                    if (brandListener != null) {
                        // A null workspace signals that the brand was chosen without a workspace.
                        brandListener.onWorkspaceSelected(brand, null);
                    }
                } else {
                    if (countdownBar != null) {
                        // The stopped bar is hidden; returning through the close button shows the
                        // brand card again but not the bar.
                        countdownBar.setVisible(false);
                    }
                    ((CardLayout) cardPanel.getLayout()).show(cardPanel, UPLOAD_AREA_CARD);
                }
            }
        };
    }

    private JPanel createUploadCard(final Product brand, final JPanel cardPanel) {
        final JPanel buttonPanel = new JPanel();
        buttonPanel.setOpaque(false);
        buttonPanel.setLayout(new BorderLayout());

        buttonPanel.add(createBackButtonPanel(cardPanel), BorderLayout.PAGE_START);
        buttonPanel.add(createWorkspaceButtons(brand), BorderLayout.CENTER);

        return buttonPanel;
    }

    private Component createBackButtonPanel(final JPanel cardPanel) {
        final JPanel buttonPanel = new JPanel();
        buttonPanel.setBorder(BorderFactory.createEmptyBorder(4, 4, 4, 4));
        buttonPanel.setOpaque(false);
        buttonPanel.setLayout(new BorderLayout());

        final ImageIcon closeIcon = ThemeManager.getInstance().getCachedIcon(ThemeManager.whiteCloseButtonImage);
        final ImageIcon closeHoverIcon = ThemeManager.getInstance().getCachedIcon(ThemeManager.whiteCloseButtonHoverImage);
        final JButton closeButton = new JButton(closeIcon);
        closeButton.setBorder(BorderFactory.createEmptyBorder());
        closeButton.setContentAreaFilled(false);
        closeButton.setFocusable(false);
        closeButton.setRolloverEnabled(true);
        closeButton.setRolloverIcon(closeHoverIcon);
        closeButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(final ActionEvent e) {
                ((CardLayout) cardPanel.getLayout()).show(cardPanel, BRANDING_BUTTON_CARD);
            }
        });

        buttonPanel.add(closeButton, BorderLayout.EAST);

        return buttonPanel;
    }

    private Component createWorkspaceButtons(final Product brand) {
        // Reached only when isWorkspaceListEmpty is false, so workspaces is non-null here.
        final List<WorkspaceType> workspaceList = workspaces.getWorkspace();

        final JPanel panel = new JPanel();
        panel.setOpaque(false);
        panel.setBorder(BorderFactory.createEmptyBorder(0, 16, 16, 16));
        // Zero rows means as many rows as needed in two columns, e.g. five workspaces fill three
        // rows.
        panel.setLayout(new GridLayout(0, 2, 6, 6));

        for (final WorkspaceType workspace : workspaceList) {
            final JButton workspaceButton = new JButton(workspace.getLabel());
            final Color primary = ThemeManager.getInstance().getCachedColor(ThemeManager.themeMainColor);
            workspaceButton.setBorder(BorderFactory.createLineBorder(primary, 3));
            workspaceButton.setContentAreaFilled(false);
            workspaceButton.setFocusable(false);
            workspaceButton.setRolloverEnabled(true);
            workspaceButton.setCursor(ThemeManager.handCursor);

            workspaceButton.addActionListener(createWorkspaceListener(brand, workspace));

            panel.add(workspaceButton);
        }

        return panel;
    }

    private ActionListener createWorkspaceListener(final Product brand, final WorkspaceType workspace) {
        return new ActionListener() {
            @Override
            public void actionPerformed(final ActionEvent event) {
                if (brandListener != null) {
                    // Every brand gets the same workspace list; the pair of brand and chosen
                    // workspace is reported together.
                    brandListener.onWorkspaceSelected(brand, workspace);
                }
            }
        };
    }

    private Component createForwardPanel() {
        final JPanel panel = new JPanel();
        panel.setBackground(ThemeManager.getInstance().getCachedColor(ThemeManager.mainBackgroundColor));
        panel.setLayout(new BorderLayout());

        final JPanel seperator = new JPanel();
        seperator.setPreferredSize(new Dimension(PANEL_WIDTH, 3));
        seperator.setBackground(ThemeManager.getInstance().getCachedColor(ThemeManager.themeSecondaryColor));
        panel.add(seperator, BorderLayout.PAGE_START);

        // Without a preselected brand the footer holds only the separator, and countdownBar stays
        // null.
        if (selectedBrand == null) {
            return panel;
        }

        ImageIcon icon = null;
        String iconPath = selectedBrand.getIconPath();
        if (StringUtils.isNotBlank(iconPath)) {
            final URL resource = getClass().getResource(iconPath);
            icon = new ImageIcon(resource);
        } else {
            icon = ThemeManager.getInstance().getCachedIcon(ThemeManager.smartstartIconImage);
        }

        // Scales the icon to 40 px high, keeping its aspect ratio: a 120x80 icon gives scale 0.5
        // and is drawn at 60x40.
        final double scale = 40.0 / icon.getIconHeight();
        final int scaledWidth = (int) (icon.getIconWidth() * scale);

        final JLabel logoLabel = new JLabel(new ImageIcon(
            icon.getImage().getScaledInstance(scaledWidth, 40, java.awt.Image.SCALE_SMOOTH)));
        // Reserves a 200 px wide column for the logo; in the LINE_START position only the
        // preferred width matters.
        logoLabel.setPreferredSize(new Dimension(200, 0));
        panel.add(logoLabel, BorderLayout.LINE_START);

        countdownBar = createCountdownBar();

        JPanel progressPanel = new JPanel();
        progressPanel.setBorder(BorderFactory.createEmptyBorder(6, 8, 6, 8));
        progressPanel.setBackground(ThemeManager.getInstance().getCachedColor(ThemeManager.themeSecondaryColor));
        progressPanel.setLayout(new BorderLayout());
        progressPanel.add(countdownBar, BorderLayout.CENTER);

        JPanel contentPanel = new JPanel();
        contentPanel.setBorder(BorderFactory.createEmptyBorder(32, 10, 32, 10));
        contentPanel.setOpaque(false);
        contentPanel.setLayout(new BorderLayout());
        contentPanel.add(progressPanel, BorderLayout.CENTER);

        final JPanel borderPanel = new JPanel();
        borderPanel.setOpaque(false);
        borderPanel.setLayout(new BorderLayout());
        borderPanel.add(contentPanel, BorderLayout.CENTER);
        panel.add(borderPanel, BorderLayout.CENTER);

        return panel;
    }

    private JProgressBar createCountdownBar() {
        final int maximum = 10;

        // Painted text shows the remaining seconds instead of a percentage; the bar starts at the
        // maximum and reads "Forwarding in 10 s".
        final JProgressBar progressBar = new JProgressBar(0, maximum) {
            private static final long serialVersionUID = 5899661886830827031L;

            @Override
            public String getString() {
                final int value = getValue();
                return "Forwarding in " + value + " s";
            }
        };
        progressBar.setStringPainted(true);
        progressBar.setBorderPainted(false);
        progressBar.setAlignmentX(JProgressBar.LEFT_ALIGNMENT);
        progressBar.setForeground(ThemeManager.getInstance().getCachedColor(ThemeManager.mainForegroundColor));
        progressBar.setBackground(ThemeManager.getInstance().getCachedColor(ThemeManager.themeSecondaryColor));
        progressBar.setValue(maximum);
        progressBar.setFont(new Font("Arial", Font.PLAIN, 14));

        return progressBar;
    }

    private boolean isWorkspaceListEmpty(final WorkspacesType workspaces) {
        // A null holder and an empty list both mean direct selection without workspace cards.
        if (workspaces == null) {
            return true;
        }

        final List<WorkspaceType> workspace = workspaces.getWorkspace();
        if (workspace.isEmpty()) {
            return true;
        }

        return false;
    }

    private void startCountdown() {
        if (selectedBrand == null) {
            return;
        }

        // Swing Timer ticks run on the event dispatch thread, so updating the bar here needs no
        // extra synchronization.
        countdownTimer = new Timer(1000, new ActionListener() {
            @Override
            public void actionPerformed(final ActionEvent e) {
                if (countdownBar == null) {
                    return;
                }

                int value = countdownBar.getValue();

                // The bar starts at 10 and drops by one per tick: the tenth tick shows 0, and the
                // eleventh computes -1 (the bar's model clamps itself to 0) and forwards about 11
                // s after start.
                countdownBar.setValue(--value);

                // While forwardListener is null the timer keeps ticking with the bar held at 0,
                // and forwards on the first tick after it is set; stopping first makes the forward
                // happen once.
                if (value < 0 && forwardListener != null) {
                    countdownTimer.stop();
                    forwardListener.onProductSelected(selectedBrand);
                }
            }
        });

        countdownTimer.start();
    }

    /**
     * Does nothing when no timer was created because no brand was preselected.
     */
    public void stopCountdown() {
        if (countdownTimer != null) {
            countdownTimer.stop();
        }
    }

    /**
     * Optional; tile clicks and workspace buttons are ignored while it is null.
     */
    public void setBrandListener(final ProductWorkspaceListener brandListener) {
        this.brandListener = brandListener;
    }

    public void setForwardListener(final ProductListener forwardListener) {
        this.forwardListener = forwardListener;
    }

    public void setConfigurationListener(final MessageListener configurationListener) {
        this.configurationListener = configurationListener;
    }
}
