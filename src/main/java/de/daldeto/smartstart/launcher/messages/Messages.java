/*
 * Looks up localized launcher texts in one resource bundle that is loaded once, when the class
 * initializes.
 */
package de.daldeto.smartstart.launcher.messages;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

public class Messages {

    private static final String BUNDLE_NAME = "de.daldeto.smartstart.launcher.messages.messages"; //$NON-NLS-1$

    private static final ResourceBundle bundle = ResourceBundle.getBundle(BUNDLE_NAME);

    private Messages() {
    }

    public static String getString(final String key) {
        try {
            return bundle.getString(key);
        } catch (final MissingResourceException e) {
            // A missing key comes back wrapped in exclamation marks, e.g. "Foo.Title" becomes
            // "!Foo.Title!", so the gap shows in the UI instead of throwing.
            return '!' + key + '!';
        }
    }
}
