package de.daldeto.smartstart.launcher.settings;

import de.daldeto.smartstart.launcher.LocalizedMessages;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Font;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.UIDefaults;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.border.MatteBorder;
import javax.swing.plaf.FontUIResource;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Theme settings of the launcher with cached icons, fonts, colors and borders.
 */
public class ThemeManager extends AbstractLauncherConfig {
  /**
   * Used only for warnings, from failed look-and-feel setup and malformed icon URLs.
   */
  private static final Log LOG = LogFactory.getLog(ThemeManager.class);

  /** Singleton instance. */
  private static final ThemeManager instance = new ThemeManager();

  /** An instance of the hand cursor. */
  public static final Cursor handCursor = new Cursor(Cursor.HAND_CURSOR);
  /** default font of the application. */
  public static final Font defaultFont = new Font("Dialog", Font.PLAIN, 11); //$NON-NLS-1$

  /** background color of main window. */
  public static final PropertyKey mainBackgroundColor =
      key("COLOR_MAIN_BACKGROUND", "255,255,255"); //$NON-NLS-1$ //$NON-NLS-2$
  /** foreground color of main window. */
  public static final PropertyKey mainForegroundColor =
      key("COLOR_MAIN_FORGROUND", "0,0,0"); //$NON-NLS-1$ //$NON-NLS-2$
  /** splash screen file for Launcher. */
  public static final PropertyKey launcherSplashImage =
      key("IMG_LAUNCHER_SPLASH", "launcher_splash.png"); //$NON-NLS-1$ //$NON-NLS-2$
  /** logo on left top of launcher window. */
  public static final PropertyKey launcherLogoImage =
      key("IMG_LAUNCHER_LOGO", "launcher_logo.png"); //$NON-NLS-1$ //$NON-NLS-2$
  /** logo on left top of installer window. */
  public static final PropertyKey installLogoImage =
      key("IMG_INSTALL_LOGO", "installer_logo.png"); //$NON-NLS-1$ //$NON-NLS-2$
  /** rgb color for theme. */
  public static final PropertyKey mainColor =
      key("main_color", "3,88,162"); //$NON-NLS-1$ //$NON-NLS-2$
  /** name of the background image. */
  public static final PropertyKey backgroundImage =
      key("background_img", "launcher_bg.png"); //$NON-NLS-1$ //$NON-NLS-2$
  /** name of the application icon (in taskbar) image. */
  public static final PropertyKey applicationIcon =
      key("application_icon", "smartstart_Logo.png"); //$NON-NLS-1$ //$NON-NLS-2$
  /** name of the background image for flat style launcher ui. */
  public static final PropertyKey flatLauncherBackgroundImage =
      key("flatStyleLauncherUI_background_img", "flat_launcher.png");
  /** background color for flat style launcher ui progress bar rgb style. */
  public static final PropertyKey flatProgressBarBackgroundColor =
      key("flatStyleLauncherUI_progressbar_background_color", "87,141,205");
  /** foreground color for flat style launcher ui progress bar rgb style. */
  public static final PropertyKey flatProgressBarForegroundColor =
      key("flatStyleLauncherUI_progressbar_foreground_color", "255,255,255");
  /** label color for flat style launcher ui progress bar rgb style. */
  public static final PropertyKey flatProgressBarLabelColor =
      key("flatStyleLauncherUI_progressbar_label_color", "173,216,230");
  /** indicates which look and feel should be used. */
  public static final PropertyKey lookAndFeelSetting = key("LookAndFeelSetting", "0"); //$NON-NLS-1$ //$NON-NLS-2$
  /** defines the general font name. */
  public static final PropertyKey dialogFontName =
      key("GENERAL_FONT_NAME", "dialog"); //$NON-NLS-1$ //$NON-NLS-2$
  /** font of the dialog titles. */
  public static final PropertyKey dialogTitleFont =
      key("FONT_DIALOG_TITLE", "Dialog,0,16"); //$NON-NLS-1$ //$NON-NLS-2$
  /** font for rss preview. */
  public static final PropertyKey rssPreviewFont =
      key("FONT_RSS_PREVIEW", "Arial,0,14"); //$NON-NLS-1$ //$NON-NLS-2$

  /** background color of the dialogs. */
  public static final PropertyKey dialogBackgroundColor =
      key("COLOR_DIALOG_BACKGROUND", "255,255,255"); //$NON-NLS-1$ //$NON-NLS-2$

  /** background color of the title of all dialogs. */
  public static final PropertyKey dialogTitleBackgroundColor =
      key("COLOR_DIALOG_TITLE_BACKGROUND", "255,255,255"); //$NON-NLS-1$ //$NON-NLS-2$

  /** foreground color of the title of all dialogs. */
  public static final PropertyKey dialogTitleForegroundColor =
      key("COLOR_DIALOG_TITLE_FORGROUND", "0,0,0"); //$NON-NLS-1$ //$NON-NLS-2$

  /** icon image of Smartstart. */
  public static final PropertyKey smartstartIconImage =
      key("IMG_SMARTSTART_ICON", "smartstart_Logo.png"); //$NON-NLS-1$ //$NON-NLS-2$
  /** close button. */
  public static final PropertyKey closeButtonImage =
      key("IMG_BUTTON_CLOSE", "icon_close.png"); //$NON-NLS-1$ //$NON-NLS-2$
  /** close button mouse over. */
  public static final PropertyKey closeButtonHoverImage =
      key("IMG_BUTTON_CLOSE_MOVER", "icon_close_mover.png");
  /** white close button. */
  public static final PropertyKey whiteCloseButtonImage =
      key("IMG_BUTTON_WHITE_CLOSE", "white_close_16x16.png");
  /** white close button mover. */
  public static final PropertyKey whiteCloseButtonHoverImage =
      key("IMG_BUTTON_WHITE_CLOSE_MOVER", "white_close_mouseover_16x16.png");
  /** status icon if client is online. */
  public static final PropertyKey statusConnectedImage =
      key("IMG_STATUS_CON", "icon_status_con_16px.png"); //$NON-NLS-1$ //$NON-NLS-2$
  /** status icon if client is offline. */
  public static final PropertyKey statusDisconnectedImage =
      key("IMG_STATUS_DISCON", "icon_status_discon_16px.png"); //$NON-NLS-1$ //$NON-NLS-2$
  /** login title image. */
  public static final PropertyKey loginTitleImage =
      key("IMG_LOGIN_TITLE_IMG", "login.png"); //$NON-NLS-1$ //$NON-NLS-2$
  /** login dialog background color. */
  public static final PropertyKey loginDialogBackgroundColor =
      key("LOGIN_DIALOG_BG_COLOR", "255,255,255"); //$NON-NLS-1$ //$NON-NLS-2$

  /** login dialog foreground color. */
  public static final PropertyKey loginDialogForegroundColor =
      key("LOGIN_DIALOG_FG_COLOR", "110,110,110"); //$NON-NLS-1$ //$NON-NLS-2$

  /** login dialog title background color. */
  public static final PropertyKey loginDialogTitleBackgroundColor =
      key("LOGIN_DIALOG_TITLE_COLOR_BG", "0,80,157"); //$NON-NLS-1$ //$NON-NLS-2$

  /** login dialog title foreground color. */
  public static final PropertyKey loginDialogTitleForegroundColor =
      key("LOGIN_DIALOG_TITLE_COLOR_FG", "255,255,255"); //$NON-NLS-1$ //$NON-NLS-2$

  /** main theme color. */
  public static final PropertyKey themeMainColor =
      key("theme_main_color", "255,255,255"); //$NON-NLS-1$ //$NON-NLS-2$
  /** secondary theme color. */
  public static final PropertyKey themeSecondaryColor =
      key("theme_sec_color", "110,110,110"); //$NON-NLS-1$ //$NON-NLS-2$

  /** titel panel height. */
  public static final PropertyKey titleBarHeight =
      key("title_bar_height", "30"); //$NON-NLS-1$ //$NON-NLS-2$
  /** status panel height. */
  public static final PropertyKey statusBarHeight =
      key("status_bar_height", "20"); //$NON-NLS-1$ //$NON-NLS-2$

  /** center panels default dimensions. */
  public static final PropertyKey centerPanelSize =
      key("center_panel_size", "650,365"); //$NON-NLS-1$ //$NON-NLS-2$

  /** frames inner border size. */
  public static final PropertyKey innerBorderWidth =
      key("inner_border_width", "2"); //$NON-NLS-1$ //$NON-NLS-2$

  /** status bar font color. */
  public static final PropertyKey statusBarFontColor =
      key("status_bar_font_color", "255,255,255"); //$NON-NLS-1$ //$NON-NLS-2$

  /** info bar font. */
  public static final PropertyKey infoBarFont =
      key("info_bar_font", "Verdena,3,14"); //$NON-NLS-1$ //$NON-NLS-2$

  // general fonts
  /** Font of Launcher. */
  public static final PropertyKey generalFontName =
      key("GENERAL_FONT_NAME", "Arial"); //$NON-NLS-1$ //$NON-NLS-2$
  /** Default Font of Launcher. */
  public static final PropertyKey generalPlainFont =
      key("GENERAL_PLAIN_FONT", "Arial,0,12"); //$NON-NLS-1$ //$NON-NLS-2$

  /** If button images should be shown. */
  public static final PropertyKey buttonImagesEnabled =
      key("PROP_BUTTON_IMAGES_ENABLED", "true");

  // Constants
  public static final String listSeparator = ","; //$NON-NLS-1$
  /**
   * "IMG_MENU_" also starts with "IMG_", so a menu image key matches both prefixes. Test
   * menuImagePrefix first when the two must be told apart.
   */
  public static final String imagePrefix = "IMG_"; //$NON-NLS-1$
  public static final String menuImagePrefix = "IMG_MENU_"; //$NON-NLS-1$

  /**
   * Null until applyFontToUiDefaults first runs; after that it holds the last font family written
   * into UIManager.
   */
  private String currentFontName;
  /**
   * Set at the end of load, even when the look and feel could not be set.
   */
  private boolean initialized;
  /**
   * Every load replaces these caches with new maps, so a forced load drops all cached values. A
   * stored null reads back like a missing entry, so null results are recomputed on every request.
   */
  private Map<PropertyKey, ImageIcon> iconCache;
  private Map<PropertyKey, Font> fontCache;
  private Map<PropertyKey, Color> colorCache;
  private Map<PropertyKey, Border> borderCache;

  /**
   * createBorder handles only LINE, ETCHED, COMPOUND_TOP and COMPOUND_BOTTOM; BEVEL and TITLED
   * yield a null border.
   */
  public static enum BorderStyle {
    BEVEL, ETCHED, LINE, TITLED, COMPOUND_TOP, COMPOUND_BOTTOM
  }

  /**
   * Eager singleton; nothing is loaded until ensureLoaded or one of the cached getters runs.
   */
  public static ThemeManager getInstance() {
    return instance;
  }

  @Override
  public String getPropertiesPath() {
    return "/de/daldeto/smartstart/launcher/ui/theme/theme.properties";
  }

  @Override
  public String getFallbackPath() {
    // The theme file lives in the ui.theme package; this root-level file is the fallback.
    return "/launcher.properties";
  }

  public void ensureLoaded() {
    // Loads once; later calls return at once unless load(true) is called.
    load(false);
  }

  public void load(boolean force) {
    if (!force && initialized) {
      return;
    }
    // Fresh maps are created before the look and feel is applied, so values cached under a
    // previous theme are not reused.
    iconCache = new HashMap<>();
    fontCache = new HashMap<>();
    colorCache = new HashMap<>();
    borderCache = new HashMap<>();
    // A failure to set the look and feel is only logged; loading carries on with the look and feel
    // that was already active.
    try {
      initLookAndFeel();
    } catch (ClassNotFoundException e) {
      LOG.warn(e.getMessage(), e);
    } catch (InstantiationException e) {
      LOG.warn(e.getMessage(), e);
    } catch (IllegalAccessException e) {
      LOG.warn(e.getMessage(), e);
    } catch (UnsupportedLookAndFeelException e) {
      LOG.warn(e.getMessage(), e);
    }
    // Set even after a look-and-feel failure, so ensureLoaded does not retry; only load(true)
    // tries again.
    initialized = true;
  }

  /**
   * Returns the icon for the given attribute name or null.
   * @param key attribute name
   * @return icon or null
   */
  public ImageIcon getCachedIcon(PropertyKey key) {
    ensureLoaded();
    ImageIcon icon = iconCache.get(key);
    if (icon == null) {
      icon = getIcon(key);
      iconCache.put(key, icon);
    }
    return icon;
  }

  /**
   * Returns the color for the given attribute name or null.
   * @param key attribute name
   * @return color or null
   */
  public Color getCachedColor(PropertyKey key) {
    ensureLoaded();
    Color color = colorCache.get(key);
    if (color == null) {
      color = getColor(key);
      colorCache.put(key, color);
    }
    return color;
  }

  public String getCurrentFontName() {
    return currentFontName;
  }

  /**
   * Applies current font setting in 'UiConfig' to the 'UIManager.getDefaults()'.
   */
  public void applyFontToUiDefaults() {
    // Its font name is the fallback when no font is mapped for the current language.
    Font generalFont = ThemeManager.getInstance().getCachedFont(generalPlainFont);
    // Looked up by language only: for locale zh_CN the map key is "zh".
    String fontName = UiConfig.getInstance()
        .getMapValue(UiConfig.LANGUAGE_FONTS, LocalizedMessages.getLocale().getLanguage());
    if (StringUtils.isEmpty(fontName)) {
      fontName = generalFont.getFontName();
    }
    // The first call always passes this check because currentFontName starts null. Later calls
    // with an unchanged name skip the walk over all UI defaults.
    if (fontName.equals(currentFontName)) {
      return;
    }
    currentFontName = fontName;
    // Only FontUIResource entries are replaced. Each keeps its style and size and takes the new
    // family, e.g. a bold 12 pt entry becomes currentFontName, bold, 12 pt.
    for (Enumeration hashKeys = UIManager.getDefaults().keys(); hashKeys.hasMoreElements();) {
      Object key = hashKeys.nextElement();
      Object value = UIManager.get(key);
      if (value instanceof FontUIResource) {
        FontUIResource fontUiObject = (FontUIResource) value;
        Font font = fontUiObject.deriveFont(fontUiObject.getStyle());
        // Entries already in the target family are left untouched.
        if (currentFontName.equals(font.getName())) {
          continue;
        }
        Font newFont = new Font(currentFontName, font.getStyle(), font.getSize());
        // Wrapped again in FontUIResource so the entry stays marked as a UI default, like the one
        // it replaces.
        UIManager.put(key, new FontUIResource(newFont));
      }
    }
  }

  /**
   * Returns the Font for specified locale.
   */
  public Font getFont(PropertyKey key, Locale locale, Font defaultFont) {
    // A null locale returns defaultFont directly, and nothing is cached.
    if (locale == null) {
      return defaultFont;
    }
    // If the font wasn't computed before for this locale, compute and cache it.
    PropertyKey localeKey = key.copy();
    // The copy carries the locale, so each locale gets its own cache entry, separate from the base
    // key's font.
    localeKey.setLocale(locale);
    ensureLoaded();
    Font fontForLocale = peekCachedFont(localeKey);
    if (fontForLocale != null) {
      // Return solely from cache
      return fontForLocale;
    }

    // The font name is looked up in this order: full locale such as "zh_CN", then language "zh",
    // then the base font's name, then dialogFontName.
    Font baseFont = getCachedFont(key);
    // Look up the font for "language_country" first
    String fontNameForLocale =
        UiConfig.getInstance().getMapValue(UiConfig.LANGUAGE_FONTS, locale.toString());
    if (StringUtils.isEmpty(fontNameForLocale)) {
      // then for the "language" only
      fontNameForLocale =
          UiConfig.getInstance().getMapValue(UiConfig.LANGUAGE_FONTS, locale.getLanguage());
    }
    if (StringUtils.isEmpty(fontNameForLocale)) {
      if (baseFont != null) {
        fontNameForLocale = baseFont.getFontName();
      }
    }
    if (StringUtils.isEmpty(fontNameForLocale)) {
      fontNameForLocale = getValue(dialogFontName);
    }
    // Style and size come from the base font, otherwise from defaultFont; with neither, the result
    // is null.
    fontForLocale = null;
    if (baseFont != null) {
      fontForLocale = new Font(fontNameForLocale, baseFont.getStyle(), baseFont.getSize());
    } else if (baseFont == null && defaultFont != null) {
      // backup font
      fontForLocale =
          new Font(fontNameForLocale, defaultFont.getStyle(), defaultFont.getSize());
    }

    // A null result is stored too, but it reads back as missing, so it is computed again on the
    // next call.
    fontCache.put(localeKey, fontForLocale);
    return fontForLocale;
  }

  /**
   * Loads the theme on first use and caches the font per key.
   */
  private Font getCachedFont(PropertyKey key) {
    ensureLoaded();
    Font font = fontCache.get(key);
    if (font == null) {
      font = getFont(key);
      fontCache.put(key, font);
    }
    return font;
  }

  /**
   * Reads the cache only; it neither loads the theme nor computes a font.
   */
  private Font peekCachedFont(PropertyKey key) {
    return fontCache.get(key);
  }

  private void initLookAndFeel() throws ClassNotFoundException, InstantiationException,
          IllegalAccessException, UnsupportedLookAndFeelException {
    // A negative setting leaves the current look and feel and all UI defaults untouched.
    if (getInt(lookAndFeelSetting) < 0) {
      return;
    }
    // Captured before the switch and re-applied after it, so the previous ProgressBar settings
    // survive the new look and feel.
    Map<Object, Object> propertyMapProgressBar = getProgressBarDefaults();
    // 0 system, 1 Metal, 2 Motif, 3 Windows. Any other value keeps the current look and feel but
    // still applies the defaults below.
    switch (getInt(lookAndFeelSetting)) {
      case 0:
        // SYSTEM_LOOK_AND_FEEL
        UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
        break;
      case 1:
        // METAL_LOOK_AND_FEEL
        UIManager.setLookAndFeel("javax.swing.plaf.metal.MetalLookAndFeel"); //$NON-NLS-1$
        break;
      case 2:
        // MOTIF_LOOK_AND_FEEL
        UIManager.setLookAndFeel("com.sun.java.swing.plaf.motif.MotifLookAndFeel"); //$NON-NLS-1$
        break;
      case 3:
        // WINDOWS_LOOK_AND_FEEL
        UIManager.setLookAndFeel("com.sun.java.swing.plaf.windows.WindowsLookAndFeel"); //$NON-NLS-1$
        break;
      default:
        break;
    }
    // UIManager.put stores values at the developer level, which overrides the look-and-feel
    // defaults. A null captured for an absent key removes that entry.
    applyUiDefaults(propertyMapProgressBar);
    // The menu colors go into the look-and-feel table, so they must be set after setLookAndFeel,
    // which installs a fresh table.
    UIDefaults defaults = UIManager.getLookAndFeelDefaults();
    defaults.put("PopupMenu.background", Color.WHITE);
    defaults.put("Menu.background", Color.WHITE);
    defaults.put("Menu.opaque", true);
    defaults.put("MenuItem.background", Color.WHITE);
    defaults.put("MenuItem.opaque", true);
    // A null value makes UIDefaults.put remove the key rather than store null.
    defaults.put("PopupMenu.contentMargins", null);
  }

  private Map<Object, Object> getProgressBarDefaults() {
    // Each name is joined as "ProgressBar.<name>", e.g. "ProgressBar.cellLength". "UI" becomes
    // "ProgressBarUI", the UI delegate key, which has no dot.
    String[] valuesProgressBar =
        {"background", "border", "cellLength", "cellSpacing", "cycleTime", "font", "foreground",
            "horizontalSize", "repaintInterval", "selectionBackground", "selectionForeground",
            "verticalSize", "UI"};
    return collectUiDefaults("ProgressBar", valuesProgressBar);
  }

  private void applyUiDefaults(Map<Object, Object> map) {
    for (Map.Entry<Object, Object> entry : map.entrySet()) {
      UIManager.put(entry.getKey(), entry.getValue());
    }
  }

  private Map<Object, Object> collectUiDefaults(String key, String[] values) {
    Map<Object, Object> map = new HashMap<Object, Object>();
    for (String unit : values) {
      if (unit.equals("UI")) {
        map.put(key + unit, UIManager.get(key + unit));
      } else {
        map.put(key + "." + unit, UIManager.get(key + "." + unit));
      }
    }
    return map;
  }

  /**
   * The URL text is the cache key, so URL icons share iconCache with theme keys. A malformed URL
   * logs a warning and returns null.
   */
  public ImageIcon loadIconFromUrl(String urlAddress) {
    PropertyKey key = new PropertyKey(urlAddress);
    ImageIcon icon = getCachedIcon(key);
    if (icon == null) {
      try {
        // Cached once created; later calls return it without fetching again.
        icon = new ImageIcon(new URL(urlAddress));
        iconCache.put(key, icon);
      } catch (MalformedURLException e) {
        LOG.warn(e.getMessage());
      }
    }
    return icon;
  }

  public Border getBorder(PropertyKey key, BorderStyle style, Locale locale) {
    ensureLoaded();
    // Cached by key only, so the style of the first call decides the border returned for that key
    // afterwards.
    Border border = borderCache.get(key);
    if (border == null) {
      border = createBorder(key, style, locale);
      borderCache.put(key, border);
    }
    return border;
  }

  /**
   * @return the border for the given border style, or null if the style is not supported.
   */
  private Border createBorder(PropertyKey key, BorderStyle style, Locale locale) {
    Border border = null;
    switch (style) {
      case LINE:
        // Create line border
        border = BorderFactory.createLineBorder(getCachedColor(key));
        break;
      // The etched highlight uses the key's color; the shadow uses statusBarFontColor.
      case ETCHED:
        // create a etched border
        border = BorderFactory.createEtchedBorder(getCachedColor(key), getCachedColor(statusBarFontColor));
        break;
      // A 4 px empty padding sits outside a 1 px line. MatteBorder insets run top, left, bottom,
      // right, so COMPOUND_TOP draws its line on the bottom edge and COMPOUND_BOTTOM on the top
      // edge.
      case COMPOUND_TOP:
        border = BorderFactory.createCompoundBorder(new EmptyBorder(4, 4, 4, 4),
                new MatteBorder(0, 0, 1, 0, getCachedColor(key)));
        break;
      case COMPOUND_BOTTOM:
        border = BorderFactory.createCompoundBorder(new EmptyBorder(4, 4, 4, 4),
                new MatteBorder(1, 0, 0, 0, getCachedColor(key)));
        break;
      default:
        // do nothing
        break;
    }
    return border;
  }

  /**
   * Returns true if an icon exists for the given key.
   */
  public boolean hasIcon(PropertyKey key) {
    // True only when a non-null icon is cached for the key.
    return getCachedIcon(key) != null && iconCache.get(key) != null;
  }

  /**
   * With the defaults, 30 + 365 + 20 = 415. centerPanelSize must be "width,height": a missing
   * second field throws ArrayIndexOutOfBoundsException, and non-numbers throw
   * NumberFormatException.
   */
  public int getWindowHeight() {
    return Integer.parseInt(getValue(titleBarHeight))
            + Integer.parseInt(StringUtils.split(getValue(centerPanelSize), ",")[1])
            + Integer.parseInt(getValue(statusBarHeight));
  }

  /**
   * The inner border counts on both sides: 2 + 2 + 650 = 654 with the defaults.
   */
  public int getWindowWidth() {
    int borderWidth = Integer.parseInt(getValue(innerBorderWidth));
    return borderWidth + borderWidth
            + Integer.parseInt(StringUtils.split(getValue(centerPanelSize), ",")[0]);
  }

  /**
   * StringUtils.split drops empty tokens, so "650,,365" still reads as 650 and 365.
   */
  public int getDimensionWidth(PropertyKey key) {
    return Integer.parseInt(StringUtils.split(getValue(key), ",")[0]);
  }

  public int getDimensionHeight(PropertyKey key) {
    return Integer.parseInt(StringUtils.split(getValue(key), ",")[1]);
  }

  /**
   * Returns the size of the info bar font plus 6, to be used as the info bar height.
   */
  public int getInfoBarHeight() {
    // A 14 pt font, for example, gives 20.
    return getCachedFont(infoBarFont).getSize() + 6;
  }

}
