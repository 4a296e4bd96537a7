/*
 * Singleton for launcher UI and program start settings. These include registry entries, the
 * executable, offline and silent modes, UI style, languages, per-language fonts and button
 * switches. Values come only from /launcher.properties, or from a newer encrypted copy in the
 * session directory; there is no fallback resource.
 */
package de.daldeto.smartstart.launcher.settings;

/**
 * Specifies Launcher UI options.
 *
 */
public class UiConfig extends AbstractLauncherConfig {
	/**
	 * Typed as LauncherConfig, so getInstance callers see only the interface methods. Building it
	 * initializes ServerConfig, which is used to locate the session directory.
	 */
	private static final LauncherConfig INSTANCE = new UiConfig();
	public static final String TRADITIONAL_STYLE = "tranditional"; // NOSONAR
	public static final String FLAT_STYLE = "flat";
	public static final String MULTI_BRANDING_STYLE = "multi_branding";

	// programm entry
	public static final PropertyKey REGISTRY_PATH = key("registry.path");
	public static final PropertyKey REGISTRY_KEY = key("registry.key");
	public static final PropertyKey PROGRAM_EXECUTABLE = key("program.executable", "start.bat");
	public static final PropertyKey INHERIT_OFFLINE_MODE = key("inherit_offline_mode", "false");
	public static final PropertyKey SILENT_MODE = key("silentmode", "false");
	public static final PropertyKey RUN_EXECUTABLES = key("run_executables", "false");

	// GUI
	public static final PropertyKey LAUNCHER_UI_STYLE = key("launcher_ui_style", TRADITIONAL_STYLE);

	/**
	 * Comma separated, so getStringArray yields [de_DE, en_GB, zh_CN].
	 */
	public static final PropertyKey APPLICATION_LANGUAGES = key("application.languages", "de_DE,en_GB,zh_CN");
	/**
	 * Language-to-font pairs for getMap. For example, getMapValue(LANGUAGE_FONTS, "ru") gives
	 * Arial. Font names may contain spaces, since only commas and colons split.
	 */
	public static final PropertyKey LANGUAGE_FONTS = key("language_fonts", "zh:Microsoft JhengHei,ja:MS UI Gothic,ko:Malgun Gothic,ru:Arial,cs:Arial,ro:Arial,iw:Arial,bg:Arial,sl:Arial");

	public static final PropertyKey DETAILS_BUTTON_ENABLED = key("is_details_button_enabled", "true");
	public static final PropertyKey MAX_CHARACTERS_PER_LINE = key("max_characters_per_line_count", "80");

	public static final PropertyKey TOUCH_MODE_ENABLED = key("touch_mode_enabled", "false");

	public static final PropertyKey OFFLINE_BUTTON_ENABLED = key("offline_button_enabled", "true");

	protected UiConfig() {
	}

	@Override
	public String getPropertiesPath() {
		return "/launcher.properties";
	}

	@Override
	public String getFallbackPath() {
		// With a null fallback, a missing /launcher.properties leaves the set empty, and every
		// lookup returns key defaults.
		return null;
	}

	public static LauncherConfig getInstance() {
		return INSTANCE;
	}
}
