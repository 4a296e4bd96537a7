/*
 * Opens several launcher dialogs one after the other on the main thread while a Swing Timer,
 * firing every 1500 ms on the event thread, handles whichever dialog is showing. It prints the
 * dialog's class, title and the texts gathered from its component tree, then clicks English in a
 * language dialog, leaves a self-closing dialog alone and disposes any other. The main thread
 * prints what each dialog returned, and System.exit ends the program with the repeating timer
 * still running.
 */
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Window;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JLabel;
import javax.swing.Timer;
import javax.swing.text.JTextComponent;

import de.daldeto.smartstart.launcher.language.ui.LanguageDialog;
import de.daldeto.smartstart.launcher.language.ui.LanguageInfo;
import de.daldeto.smartstart.launcher.settings.ThemeManager;
import de.daldeto.smartstart.launcher.ui.dialog.AutoCloseDialog;
import de.daldeto.smartstart.launcher.ui.dialog.MessageDialogs;
import de.daldeto.smartstart.launcher.ui.dialog.TextDialog;

/**
 * Part 007: opens the launcher's dialogs that the launcher itself does not open, one after the
 * other, prints what each shows and closes it (the language dialog by choosing English, which
 * runs its progress; the self-closing dialog closes by itself).
 */
public class LauncherDialogsExample
{
    /**
     * Walks the component tree depth-first and collects the text of each label, button and text
     * component, with HTML tags turned into spaces and whitespace runs collapsed; blank texts are
     * skipped. For example <html>Choose<br>a language</html> becomes Choose a language after
     * collapsing and trimming.
     */
    private static void texts(Component component, List<String> texts)
    {
        String text = component instanceof JLabel ? ((JLabel) component).getText()
            : component instanceof AbstractButton ? ((AbstractButton) component).getText()
            : component instanceof JTextComponent ? ((JTextComponent) component).getText() : null;
        if (text != null && !text.trim().isEmpty())
        {
            texts.add(text.replaceAll("<[^>]*>", " ").replaceAll("\\s+", " ").trim());
        }
        if (component instanceof Container)
        {
            for (Component child : ((Container) component).getComponents())
            {
                texts(child, texts);
            }
        }
    }

    /**
     * Returns the first button, in depth-first order, whose text equals the given text exactly, or
     * null when there is none.
     */
    private static AbstractButton button(Component component, String text)
    {
        if (component instanceof AbstractButton && text.equals(((AbstractButton) component).getText()))
        {
            return (AbstractButton) component;
        }
        if (component instanceof Container)
        {
            for (Component child : ((Container) component).getComponents())
            {
                AbstractButton found = button(child, text);
                if (found != null)
                {
                    return found;
                }
            }
        }
        return null;
    }

    public static void main(String[] args) throws Exception
    {
        ThemeManager.getInstance().ensureLoaded();
        new Timer(1500, event -> {
            for (Window window : Window.getWindows())
            {
                // Disposed dialogs can still be listed by Window.getWindows, so isShowing keeps
                // the timer from printing or closing them again.
                if (window instanceof Dialog && window.isShowing())
                {
                    List<String> texts = new ArrayList<>();
                    texts(window, texts);
                    System.out.println(window.getClass().getSimpleName() + " \"" + ((Dialog) window).getTitle() + "\": " + texts);
                    AbstractButton english = button(window, "English");
                    // A language dialog whose English button is missing or disabled falls through
                    // to dispose, since it is not an AutoCloseDialog.
                    if (window instanceof LanguageDialog && english != null && english.isEnabled())
                    {
                        english.doClick();
                    }
                    else if (!(window instanceof AutoCloseDialog))
                    {
                        window.dispose();
                    }
                }
            }
        }).start();

        // The first fallback language is preselected, so the list must not be empty.
        List<LanguageInfo> languages = LanguageInfo.fallbackLanguages();
        LanguageDialog language = new LanguageDialog(null, languages, languages.get(0));
        language.setVisible(true);
        System.out.println("language chosen: " + language.getSelectedInfo().getLocale());
        MessageDialogs.showException(null, new IllegalStateException("example failure"));
        new AutoCloseDialog(null, "This dialog closes itself.", 2).open();
        System.out.println("self-closing dialog closed by itself");
        new TextDialog(null, true, "Text", "A text shown in the text dialog.").setVisible(true);
        System.out.println("confirm answered: " + MessageDialogs.showConfirm(null, "Confirm", "Go on?"));
        MessageDialogs.showInfoWithIcon(null, "Info", "Information with its icon.", MessageDialogs.infoIcon);
        System.exit(0);
    }
}
