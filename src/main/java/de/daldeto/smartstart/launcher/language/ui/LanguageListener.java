package de.daldeto.smartstart.launcher.language.ui;

import java.util.Locale;

/**
 * This interface defines a Listener which will be called to
 * notify about the change of the language. 
 */
public interface LanguageListener {
	/**
	 * newLocale is the locale in effect after the change.
	 */
	void onLanguageChanged(Locale newLocale);
}
