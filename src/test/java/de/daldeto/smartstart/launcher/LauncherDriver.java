/*
 * Starts the launcher's main class in this process and drives its Swing windows with a 200 ms
 * Timer, performing the steps of the press property strictly in order. Each tick walks all
 * windows, looks for the component of the current step, acts in the first window that shows it and
 * advances next. So at most one step is done per tick, and a step that never appears leaves the
 * driver waiting for good. The Timer fires on the event dispatch thread, so steps and next are
 * touched only there once main has set them up.
 */
package de.daldeto.smartstart.launcher;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.MouseEvent;

import javax.swing.AbstractButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.Timer;

/**
 * Runs {@link LauncherMain#main} (or the main class named by the system property {@code main}) and
 * plays the user: the buttons named in the system property {@code press} (comma separated) are
 * pressed one after the other, each as soon as a window shows it; {@code brand:<name>} clicks the
 * brand card of that name, {@code always:<name>} its "always run" box, {@code select:<item>}
 * chooses the item in the list box shown. A window with a password field first gets the user name and password of {@code login}
 * ({@code user:password}, with {@code :remember} the remember box ticked). Each press is printed as
 * {@code pressed <button> in <window title>}.
 */
public final class LauncherDriver {

    /**
     * Steps in press order; next is the index of the one still to perform.
     */
    private static String[] steps;
    private static int next;

    private LauncherDriver() {
    }

    public static void main(final String[] args) {
        // Checked for empty first, because splitting an empty string would give one empty step.
        steps = System.getProperty("press", "").isEmpty() ? new String[0] : System.getProperty("press").split(",");
        new Timer(200, event -> {
            for (final Window window : Window.getWindows()) {
                // Once all steps are done, target stays null and nothing more happens.
                final Component target = next < steps.length ? findStep(window, steps[next]) : null;
                if (target instanceof JLabel) {
                    System.out.println("pressed " + steps[next++] + " in " + title(window));
                    // A JLabel has no doClick, so a MOUSE_RELEASED event with one click at (1,1)
                    // is dispatched to it directly.
                    target.dispatchEvent(new MouseEvent(target, MouseEvent.MOUSE_RELEASED, System.currentTimeMillis(), 0, 1, 1, 1, false));
                    return;
                } else if (target instanceof JComboBox) {
                    // Strips the prefix to get the item text; for example, select:development
                    // gives development.
                    select((JComboBox<?>) target, steps[next].substring("select:".length()));
                    System.out.println("pressed " + steps[next++] + " in " + title(window));
                    return;
                }
                // Any other match is an AbstractButton from find(), or the JCheckBox of an always:
                // step; null means this window does not show the step yet.
                final AbstractButton button = (AbstractButton) target;
                if (button != null) {
                    // Before each button press, the window's text, password and check boxes are
                    // filled from the login property; without that property the split gives one
                    // element, so fill changes nothing.
                    fill(window, System.getProperty("login", "").split(":"));
                    System.out.println("pressed " + steps[next++] + " in " + title(window));
                    button.doClick();
                    return;
                }
            }
        }).start();
        try {
            // main runs on this thread after the timer has started, so the windows it opens get
            // driven; a missing class or method becomes an IllegalStateException.
            Class.forName(System.getProperty("main", LauncherMain.class.getName())).getMethod("main", String[].class)
                    .invoke(null, (Object) args);
        } catch (final ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Selects the item shown as the text: the item itself or its label. */
    private static void select(final JComboBox<?> box, final String text) {
        for (int i = 0; i < box.getItemCount(); i++) {
            Object shown = box.getItemAt(i);
            try {
                // Items with a public getLabel() are matched by its result, all others by
                // String.valueOf.
                shown = shown.getClass().getMethod("getLabel").invoke(shown);
            } catch (final ReflectiveOperationException e) {
                // shown as it is
            }
            // There is no break, so when several items match, the last of them stays selected.
            if (text.equals(String.valueOf(shown))) {
                box.setSelectedIndex(i);
            }
        }
    }

    /** The component of the step in the window, or null while it does not show it. */
    private static Component findStep(final Window window, final String step) {
        if (step.startsWith("select:")) {
            return findType(window, JComboBox.class, null);
        }
        if (step.startsWith("brand:") || step.startsWith("always:")) {
            // The name after the colon is matched against a tool tip; for example, brand:brand2
            // finds the showing JLabel whose tool tip is brand2.
            final JLabel card = (JLabel) findType(window, JLabel.class, step.substring(step.indexOf(':') + 1));
            // For always:, the check box is searched in the card's parent, next to the card
            // itself.
            return card == null || step.startsWith("brand:") ? card : findType(card.getParent(), JCheckBox.class, null);
        }
        return find(window, step);
    }

    /** A showing component of the type, with the tool tip given unless it is null. */
    private static Component findType(final Component component, final Class<?> type, final String toolTip) {
        // Only showing components match, so hidden cards and closed windows are ignored.
        if (type.isInstance(component) && component.isShowing()
                && (toolTip == null || toolTip.equals(((JComponent) component).getToolTipText()))) {
            return component;
        }
        if (component instanceof Container) {
            for (final Component child : ((Container) component).getComponents()) {
                final Component found = findType(child, type, toolTip);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static String title(final Window window) {
        return window instanceof Dialog ? ((Dialog) window).getTitle() : window instanceof Frame ? ((Frame) window).getTitle() : "";
    }

    static AbstractButton find(final Component component, final String text) {
        // Check boxes are excluded so that one with the same text is never pressed as a button; a
        // disabled button is left for a later tick.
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
        // login is user, password and an optional third part, so user:pw:remember also ticks every
        // check box below the component; the password field is tested first because it is also a
        // JTextField.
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
