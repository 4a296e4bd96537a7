/*
 * Shows the launcher splash: a themed splash image above a footer holding a separator, the install
 * logo and a progress bar. The bar is created during construction and handed out through
 * getProgressBar. Callers drive its value and text, while this panel only lays it out, starting
 * with empty text.
 */
package de.daldeto.smartstart.launcher.ui;

import de.daldeto.smartstart.launcher.settings.ThemeManager;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;

public class SplashPanel extends JPanel {

    private static final long serialVersionUID = -3333559139854282567L;

    private static final int PANEL_WIDTH = 800;
    private static final int PANEL_HEIGHT = 440;

    private JProgressBar progressBar;

    public SplashPanel() {
        super(new BorderLayout());

        initialize();
    }

    /**
     * The image area has a fixed preferred size at the top; the footer in CENTER takes whatever
     * height remains.
     */
    private void initialize() {
        add(createImagePanel(), BorderLayout.PAGE_START);
        add(createProgressPanel(), BorderLayout.CENTER);
    }

    private Component createImagePanel() {
        final JPanel panel = new JPanel();
        // 800x440 preferred size, matching the brand selection panel's upper area.
        panel.setPreferredSize(new Dimension(PANEL_WIDTH, PANEL_HEIGHT));
        panel.setBackground(ThemeManager.getInstance().getCachedColor(ThemeManager.mainBackgroundColor));
        panel.setLayout(new BorderLayout());

        final ImageIcon icon = ThemeManager.getInstance().getCachedIcon(ThemeManager.launcherSplashImage);

        panel.add(new JLabel(icon), BorderLayout.CENTER);

        return panel;
    }

    private Component createProgressPanel() {
        final JPanel panel = new JPanel();
        panel.setBackground(ThemeManager.getInstance().getCachedColor(ThemeManager.mainBackgroundColor));
        panel.setLayout(new BorderLayout());

        final JPanel seperator = new JPanel();
        seperator.setPreferredSize(new Dimension(PANEL_WIDTH, 3));
        seperator.setBackground(ThemeManager.getInstance().getCachedColor(ThemeManager.themeSecondaryColor));
        // A 3 px strip in the theme's secondary colour separates image and footer.
        panel.add(seperator, BorderLayout.PAGE_START);

        final ImageIcon icon = ThemeManager.getInstance().getCachedIcon(ThemeManager.installLogoImage);
        final JLabel logoLabel = new JLabel(icon);
        // Reserves a 200 px wide column for the logo; in the LINE_START position only the
        // preferred width matters, and the height follows the footer.
        logoLabel.setPreferredSize(new Dimension(200, 0));
        panel.add(logoLabel, BorderLayout.LINE_START);

        progressBar = createProgressBar();

        JPanel progressPanel = new JPanel();
        progressPanel.setBorder(BorderFactory.createEmptyBorder(6, 8, 6, 8));
        progressPanel.setBackground(ThemeManager.getInstance().getCachedColor(ThemeManager.themeSecondaryColor));
        progressPanel.setLayout(new BorderLayout());
        progressPanel.add(progressBar, BorderLayout.CENTER);

        JPanel contentPanel = new JPanel();
        // Pads the bar by 32 px above and below and 10 px at the sides, around the 6/8 px coloured
        // frame of progressPanel, so the visible bar is inset from the footer edges.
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

    private JProgressBar createProgressBar() {
        // Uses JProgressBar's default range of 0 to 100, starting at 0; callers set the value.
        JProgressBar progressBar = new JProgressBar();
        progressBar.setStringPainted(true);
        progressBar.setBorderPainted(false);
        progressBar.setAlignmentX(JProgressBar.LEFT_ALIGNMENT);
        progressBar.setForeground(Color.WHITE);
        progressBar.setBackground(ThemeManager.getInstance().getCachedColor(ThemeManager.themeSecondaryColor));
        progressBar.setFont(new Font("Arial", Font.PLAIN, 14));
        // With string painting on, a null string would show the percentage; the empty string keeps
        // the bar's text blank until a caller sets one.
        progressBar.setString("");

        return progressBar;
    }

    /**
     * Returns the same bar for the panel's whole lifetime; it is assigned in the constructor and
     * never replaced.
     */
    public JProgressBar getProgressBar() {
        return progressBar;
    }
}
