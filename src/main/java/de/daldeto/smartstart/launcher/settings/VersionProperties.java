package de.daldeto.smartstart.launcher.settings;

/**
 * Provides access to the version information of the current Smartstart modules.
 */
public class VersionProperties extends AbstractLauncherConfig {
  /**
   * Created once at class initialization; getInstance always returns it.
   */
  private static final LauncherConfig instance = new VersionProperties();

  /** Current version of smartstart launcher. */
  public static final PropertyKey version = key("version", "0.0.0"); // $NON-NLS-1$ $NON-NLS-2$

  /**
   * Protected, so outside this package only subclasses can construct one.
   */
  protected VersionProperties() {}

  /** {@linkplain AbstractLauncherConfig#getPropertiesPath()}. */
  @Override
  public String getPropertiesPath() {
    return "/de/daldeto/smartstart/launcher/version.properties";
  }

  @Override
  public String getFallbackPath() {
    // no fallback
    return null;
  }

  /**
   * @return the properties instance
   */
  public static LauncherConfig getInstance() {
    return VersionProperties.instance;
  }

}
