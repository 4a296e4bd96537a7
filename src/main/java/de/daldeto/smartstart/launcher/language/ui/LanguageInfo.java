/*
 * Pairs a Locale with a large and a small flag icon loaded from the class path, and decides which
 * languages the launcher offers. readConfiguredLocales parses the UiConfig APPLICATION_LANGUAGES
 * value, e.g. "de_DE,en_GB". filterSupported keeps only entries equal to a built-in entry in
 * defaultLanguages, preserving the configured order. forLocale picks the best entry for a given
 * locale and falls back to a fixed three-language list when nothing is configured. Every call
 * builds new lists and reloads all flag images.
 */
package de.daldeto.smartstart.launcher.language.ui;

import de.daldeto.smartstart.launcher.settings.UiConfig;

import java.awt.Image;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import javax.swing.ImageIcon;

public class LanguageInfo {
	private final Locale locale;

	private final ImageIcon flag;

	private final ImageIcon smallFlag;

	/**
	 * flag is the resource path on the class path. The large icon is scaled to 60x32, and the
	 * small one is scaled to 20x12 from that already scaled image.
	 */
	LanguageInfo(Locale locale, String flag) {
		this.locale = locale;

		this.flag = new ImageIcon(LanguageInfo.class.getResource(flag));
		this.flag.setImage(this.flag.getImage().getScaledInstance(60, 32, Image.SCALE_DEFAULT));

		smallFlag = new ImageIcon();
		smallFlag.setImage(this.flag.getImage().getScaledInstance(20, 12, Image.SCALE_SMOOTH));
	}

	/**
	 * Returns only configured, supported languages; the result is empty if none are configured,
	 * unlike forLocale, which falls back.
	 */
	public static List<LanguageInfo> loadAvailableLanguages() {
		return filterSupported(readConfiguredLocales());
	}

	/**
	 * Built-in table of every language that can be offered. A configured locale must equal one of
	 * these exactly (language and country) to appear.
	 */
	private static List<LanguageInfo> defaultLanguages() {
		List<LanguageInfo> languages = new ArrayList<LanguageInfo>();

		languages.add(new LanguageInfo(new Locale("de", "DE"), "/de/daldeto/rts/smartstart/ui/lang/F-04-D.png"));
		languages.add(new LanguageInfo(new Locale("en", "GB"), "/de/daldeto/rts/smartstart/ui/lang/F-06-GB.png"));
		languages.add(new LanguageInfo(new Locale("fr", "FR"), "/de/daldeto/rts/smartstart/ui/lang/F-09-F.png"));
		languages.add(new LanguageInfo(new Locale("it", "IT"), "/de/daldeto/rts/smartstart/ui/lang/F-12-I.png"));
		languages.add(new LanguageInfo(new Locale("es", "ES"), "/de/daldeto/rts/smartstart/ui/lang/F-07-E.png"));
		languages.add(new LanguageInfo(new Locale("ru", "RU"), "/de/daldeto/rts/smartstart/ui/lang/F-20-RUS.png"));
		languages.add(new LanguageInfo(new Locale("nl", "NL"), "/de/daldeto/rts/smartstart/ui/lang/F-15-NL.png"));
		languages.add(new LanguageInfo(new Locale("pl", "PL"), "/de/daldeto/rts/smartstart/ui/lang/F-17-PL.png"));
		languages.add(new LanguageInfo(new Locale("sv", "SE"), "/de/daldeto/rts/smartstart/ui/lang/F-22-S.png"));
		languages.add(new LanguageInfo(new Locale("tr", "TR"), "/de/daldeto/rts/smartstart/ui/lang/F-23-TR.png"));
		languages.add(new LanguageInfo(new Locale("cs", "CZ"), "/de/daldeto/rts/smartstart/ui/lang/F-03-CZ.png"));
		languages.add(new LanguageInfo(new Locale("pt", "PT"), "/de/daldeto/rts/smartstart/ui/lang/F-18-P.png"));
		languages.add(new LanguageInfo(new Locale("zh", "CN"), "/de/daldeto/rts/smartstart/ui/lang/F-24-CN.png"));
		languages.add(new LanguageInfo(new Locale("da", "DK"), "/de/daldeto/rts/smartstart/ui/lang/F-05-DK.png"));
		languages.add(new LanguageInfo(new Locale("hr", "HR"), "/de/daldeto/rts/smartstart/ui/lang/F-14-HR.png"));
		languages.add(new LanguageInfo(new Locale("fi", "FI"), "/de/daldeto/rts/smartstart/ui/lang/F-08-FIN.png"));
		languages.add(new LanguageInfo(new Locale("pt", "BR"), "/de/daldeto/rts/smartstart/ui/lang/F-01-BR.png"));
		languages.add(new LanguageInfo(new Locale("bg", "BG"), "/de/daldeto/rts/smartstart/ui/lang/F-02-BG.png"));
		languages.add(new LanguageInfo(new Locale("el", "GR"), "/de/daldeto/rts/smartstart/ui/lang/F-10-GR.png"));
		languages.add(new LanguageInfo(new Locale("hu", "HU"), "/de/daldeto/rts/smartstart/ui/lang/F-11-H.png"));
		languages.add(new LanguageInfo(new Locale("ko", "KR"), "/de/daldeto/rts/smartstart/ui/lang/F-13-ROK.png"));
		languages.add(new LanguageInfo(new Locale("no", "NO"), "/de/daldeto/rts/smartstart/ui/lang/F-16-N.png"));
		languages.add(new LanguageInfo(new Locale("ro", "RO"), "/de/daldeto/rts/smartstart/ui/lang/F-19-RO.png"));
		languages.add(new LanguageInfo(new Locale("sl", "SI"), "/de/daldeto/rts/smartstart/ui/lang/F-21-SLO.png"));
		languages.add(new LanguageInfo(new Locale("iw", "IL"), "/de/daldeto/rts/smartstart/ui/lang/F-25-IL.png"));
		languages.add(new LanguageInfo(new Locale("en", "US"), "/de/daldeto/rts/smartstart/ui/lang/F-25-US.png"));
		languages.add(new LanguageInfo(new Locale("uk", "UA"), "/de/daldeto/rts/smartstart/ui/lang/F-26-UA.png"));

		return languages;
	}

	/**
	 * Used by forLocale when the configured list filters down to nothing.
	 */
	public static List<LanguageInfo> fallbackLanguages() {
		List<LanguageInfo> languages = new ArrayList<LanguageInfo>();

		languages.add(new LanguageInfo(new Locale("de", "DE"), "/de/daldeto/rts/smartstart/ui/lang/F-04-D.png"));
		languages.add(new LanguageInfo(new Locale("en", "GB"), "/de/daldeto/rts/smartstart/ui/lang/F-06-GB.png"));
		languages.add(new LanguageInfo(new Locale("zh", "CN"), "/de/daldeto/rts/smartstart/ui/lang/F-24-CN.png"));

		return languages;
	}

	/**
	 * Returns the locale.
	 *
	 * @return the locale.
	 */
	public Locale getLocale() {
		return locale;
	}

	/**
	 * Returns the flag.
	 *
	 * @return the flag.
	 */
	public ImageIcon getFlag() {
		return flag;
	}

	/**
	 * Returns the smallFlag.
	 *
	 * @return the smallFlag.
	 */
	public ImageIcon getSmallFlag() {
		return smallFlag;
	}

	/**
	 * An exact locale match returns at once. Otherwise the last entry with the same language wins,
	 * and failing that the first entry. For example, en_AU against en_GB, en_US gives en_US, and
	 * fr against de_DE, en_GB gives de_DE. messageLocale must not be null, since its getLanguage()
	 * is called.
	 */
	public static LanguageInfo forLocale(Locale messageLocale) {
		// get configured languages
		List<LanguageInfo> languages = filterSupported(readConfiguredLocales());
		if(languages.isEmpty()) {
			languages = fallbackLanguages();
		}

		LanguageInfo currentInfo = languages.get(0);

		for(LanguageInfo lang : languages) {
			if(lang.getLocale().equals(messageLocale)) {
				return lang;
			} else if(lang.getLocale().getLanguage().equals(messageLocale.getLanguage())) {
				currentInfo = lang;
			}
		}

		return currentInfo;
	}

	/**
	 * Filter idea of supported languages against provided / known languages.
	 */
	private static List<LanguageInfo> filterSupported(List<Locale> configured) {
		List<LanguageInfo> available = defaultLanguages();
		List<LanguageInfo> supported = new ArrayList<LanguageInfo>();
		if(configured == null) {
			return supported;
		}

		for(Locale l : configured) {
			for(LanguageInfo n : available) {
				if(n.getLocale().equals(l)) {
					supported.add(n);
					break;
				}
			}
		}

		return supported;
	}

	/**
	 * Splits on commas, then on underscores, using only the first two parts. For example,
	 * "de_DE,en" gives [de_DE, en], and "en" then matches no built-in entry because they all carry
	 * a country. Entries are not trimmed, so " en_GB" keeps the space and matches nothing. A
	 * missing setting gives an empty list.
	 */
	public static List<Locale> readConfiguredLocales() {
		List<Locale> configured = new ArrayList<Locale>();
		String[] languageStrings;
		String langs = UiConfig.getInstance().getValue(UiConfig.APPLICATION_LANGUAGES);
		if(langs == null) {
			return configured;
		}

		languageStrings = langs.split(",");

		for(String s : languageStrings) {
			String[] locale = s.split("_");
			if(locale.length > 1) {
				configured.add(new Locale(locale[0], locale[1]));
			} else if(locale.length > 0) {
				configured.add(new Locale(locale[0]));
			}
		}

		return configured;
	}
}
