/*
 * Static holder of the current locale, a per-locale cache of the message bundle, and weakly held
 * listeners that are told about locale changes. getString loads the bundle for currentLocale,
 * caching it, and looks up the trimmed key. setLocale replaces both this locale and the JVM
 * default locale, then calls each listener on the Swing event thread while it advances an optional
 * progress model.
 */
package de.daldeto.smartstart.launcher;

import de.daldeto.smartstart.launcher.download2.DownloadAbortedException;
import de.daldeto.smartstart.launcher.download2.DownloadException;
import de.daldeto.smartstart.launcher.language.ui.LanguageListener;

import java.awt.EventQueue;
import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.WeakHashMap;

import javax.swing.BoundedRangeModel;

public final class LocalizedMessages {

    /**
     * Base name passed to ResourceBundle.getBundle; the locale-specific files are resolved from
     * it.
     */
    private static final String BUNDLE_NAME = "de.daldeto.smartstart.launcher.ui.ref.messages"; //$NON-NLS-1$

    /**
     * Locale specific bundle cache.
     */
    private static final Map<Locale, ResourceBundle> bundleCache = new HashMap<Locale, ResourceBundle>();

    /**
     * Current locale.
     */
    private static Locale currentLocale = Locale.getDefault();

    /**
     * collection of locale specific listeners.
     */
    private static final WeakHashMap<LanguageListener, String> localeListeners =
            new WeakHashMap<LanguageListener, String>();


    private LocalizedMessages() {
        // Utility class
    }

    /**
     * Get a string from the bundled property file of the current locale.
     *
     * @param key the property key
     * @return the property string for the current locale, or the key enclosed in '!' if not found
     */
    public static String getString( final String key ) {
        // The first lookup for a locale loads the bundle and stores it; later calls for that
        // locale reuse it.
        ResourceBundle bundle = bundleCache.get( currentLocale );
        if ( bundle == null ) {
            bundle = ResourceBundle.getBundle( BUNDLE_NAME, currentLocale );
            if ( bundle == null ) {
                return "!Bundle not Found!";
            }
            bundleCache.put( currentLocale, bundle );
        }

        try {
            // The key is trimmed for the lookup, but a missing key is returned untrimmed between
            // '!' marks; for example, " title " gives "! title !".
            return bundle.getString( key.trim() );
        } catch ( MissingResourceException e ) {
            return '!' + key + '!';
        }
    }

    public static Locale getLocale() {
        return currentLocale;
    }

    /**
     * Change locale of the static Texts.
     *
     * @param locale new locale
     * @param progressModel progress reporter
     * @throws DownloadException if can't notify listeners
     */
    public static void setLocale( final Locale locale, final BoundedRangeModel progressModel ) throws DownloadException {
        // Use static locale
        currentLocale = locale;
        // Also changes the JVM-wide default locale, so any other code that uses the default locale
        // follows this change.
        Locale.setDefault( locale );
        notifyLocaleListeners( progressModel );
    }

    private static void notifyLocaleListeners( final BoundedRangeModel progressModel ) throws DownloadException {
        // The model's maximum is the number of listeners, and the value rises by one for each
        // entry, so for 3 listeners it goes 1, 2, 3.
        if ( progressModel != null ) {
            progressModel.setMinimum( 0 );
            progressModel.setMaximum( localeListeners.size() );
        }

        int progress = 0;
        for ( final LanguageListener listener : localeListeners.keySet() ) {
            if ( listener != null ) {
                try {
                    // invokeAndWait blocks until the listener has run on the event thread, and it
                    // throws an Error when called from that thread, so setLocale must be called
                    // off the event dispatch thread.
                    EventQueue.invokeAndWait( new Runnable() {

                        @Override
                        public void run() {
                            listener.onLanguageChanged( currentLocale );

                        }
                    } );
                } catch ( InterruptedException e ) {
                    // An interruption or an exception in a listener stops notification at once;
                    // the listeners after it are not called, and the progress stops where it was.
                    throw new DownloadAbortedException( "Fail to fire local change", e );
                } catch ( InvocationTargetException e ) {
                    throw new DownloadAbortedException( "Fail to fire local change", e );
                }
            }
            progress++;
            if ( progressModel != null ) {
                progressModel.setValue( progress );
            }
        }
    }

    /**
     * Update component implementing a LocaleListener on locale changes.
     *
     * @param listener implementing listener interface
     */
    public static void addLocaleListener( final LanguageListener listener ) {
        // Only the keys matter; the value is always BUNDLE_NAME. Keys are held weakly, so a
        // listener with no other strong reference may disappear, and adding the same listener
        // twice keeps one entry.
        localeListeners.put( listener, BUNDLE_NAME );
    }
}
