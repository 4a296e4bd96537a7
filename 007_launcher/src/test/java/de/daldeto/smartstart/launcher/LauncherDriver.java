package de.daldeto.smartstart.launcher;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;

import javax.swing.AbstractButton;
import javax.swing.JCheckBox;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.Timer;

/**
 * Runs {@link LauncherMain#main} and plays the user: the buttons named in the system property
 * {@code press} (comma separated) are pressed one after the other, each as soon as a window shows
 * it. A window with a password field first gets the user name and password of {@code login}
 * ({@code user:password}, with {@code :remember} the remember box ticked). Each press is printed as
 * {@code pressed <button> in <window title>}.
 */
public final class LauncherDriver {

    private static String[] steps;
    private static int next;

    private LauncherDriver() {
    }

    public static void main(final String[] args) {
        steps = System.getProperty("press", "").split(",");
        new Timer(200, event -> {
            for (final Window window : Window.getWindows()) {
                final AbstractButton button = next < steps.length ? find(window, steps[next]) : null;
                if (button != null) {
                    fill(window, System.getProperty("login", "").split(":"));
                    System.out.println("pressed " + steps[next++] + " in " + title(window));
                    button.doClick();
                    return;
                }
            }
        }).start();
        LauncherMain.main(args);
    }

    private static String title(final Window window) {
        return window instanceof Dialog ? ((Dialog) window).getTitle() : window instanceof Frame ? ((Frame) window).getTitle() : "";
    }

    static AbstractButton find(final Component component, final String text) {
        if (component instanceof AbstractButton && !(component instanceof JCheckBox) && component.isShowing()
                && component.isEnabled() && text.equals(((AbstractButton) component).getText())) {
            return (AbstractButton) component;
        }
        if (component instanceof Container) {
            for (final Component child : ((Container) component).getComponents()) {
                final AbstractButton found = find(child, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static void fill(final Component component, final String[] login) {
        if (component instanceof JPasswordField && login.length > 1) {
            ((JPasswordField) component).setText(login[1]);
        } else if (component instanceof JTextField && login.length > 1) {
            ((JTextField) component).setText(login[0]);
        } else if (component instanceof JCheckBox && login.length > 2) {
            ((JCheckBox) component).setSelected(true);
        } else if (component instanceof Container) {
            for (final Component child : ((Container) component).getComponents()) {
                fill(child, login);
            }
        }
    }
}
