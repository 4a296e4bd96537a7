package de.daldeto.smartstart.launcher.settings;

/**
 * Represents all the general config settings which are configurable in the Smartstart project only. Default values of
 * the settings should be declared here.
 */
public class ApplicationProperties extends AbstractLauncherConfig {
  /**
   * Created during class initialization, before the key fields below are assigned, because static
   * fields initialize in textual order. Code run while constructing it sees those keys as null.
   */
  private static final LauncherConfig instance = new ApplicationProperties();

  /** Application name. */
  public static final PropertyKey applicationName = key("application.name", "Smartstart");
  /** Runtime application name. */
  public static final PropertyKey runtimeApplicationName =
      key("runtime.application.name", "PRODIS.WTS");
  /** Comma separated list of the supported application languages. */
  public static final PropertyKey applicationLanguages =
      key("application.languages", "de_DE,en_GB,zh_CN");
  /**
   * Font per language, e.g. chinese needs its own font. */
  public static final PropertyKey languageFonts = key("language_fonts",
      "zh:Microsoft JhengHei,ja:MS UI Gothic,ko:Malgun Gothic,ru:Arial,cs:Arial,ro:Arial,iw:Arial,bg:Arial,sl:Arial");
  /** Directories to be deleted during uninstall. */
  public static final PropertyKey uninstallDirectories = key("uninstall_directories");
  /** If true a login dialog shows up on StartUp. */
  public static final PropertyKey loginDialogEnabled = key("login_dialog_enabled", "false");
  /** Session timeout in minutes. */
  public static final PropertyKey sessionTimeout = key("session_timeout", "30");
  /**
   * Shows the dialog for skipped updates when the application restarts. To enable set to true.
   */
  public static final PropertyKey updateSkippedDialogEnabled =
      key("update_skipped_dialog_enabled", "false"); //$NON-NLS-1$ //$NON-NLS-2$
  /** Enables the tabbed center panel of the main dialog. */
  public static final PropertyKey tabbedCenterPanel = key("tabbed_center_panel", "false");
  /** is the app tab enabled. */
  public static final PropertyKey appTabEnabled = key("app_tab_enabled", "false");
  /** defines which type of applications appear in the Applications Tab. */
  public static final PropertyKey appTabContentFilter = key("app_tab_content_filter", "CORE");
  /** is the protocol tab enabled. */
  public static final PropertyKey protocolTabEnabled = key("protocol_tab_enabled", "false");
  /**
   * The default "3000" has no unit in this class; the code reading the value decides what it
   * counts.
   */
  public static final PropertyKey rssUpdateInterval = key("rss_update_interval", "3000");
  /** Defines if user can configure Smartstart-Service port. */
  public static final PropertyKey csfPortConfigurable = key("csf_port_configurable", "false");
  /**
   * The int default becomes the string "4582", since every default in this class is held as text.
   */
  public static final PropertyKey csfPort = key("csf_port", String.valueOf(4582));
  /** If true SessionDuration "heals" while online */
  public static final PropertyKey resetSessionDurationIfOnline =
      key("reset_session_duration_ifonline", "false");
  /**
   * One of the few flags here that defaults to "true"; every default is a string, not a boolean.
   */
  public static final PropertyKey showTimeInSessionDialog = key("show_time_in_session_dialog", "true");
  /** Indicates if the smartstart service should start with a hidden GUI. */
  public static final PropertyKey startServiceHidden = key("start_smartstart_service_hidden", "false");
  /**
   * Specifies if the legacy hardware calculation is used.
   */
  public static final PropertyKey useLegacyHardwareCalculation =
      key("use_legacy_hardware_calculation", "false");
  /** The app run directory. */
  public static final PropertyKey appRunDirectory =
      key("app_run_directory", "C:/Program Files (x86)/ExampleVendor/Smartstart/"); //$NON-NLS-1$ //$NON-NLS-2$
  /** The checkbox to enable the Client Status collector. */
  public static final PropertyKey clientStatusCollectorEnabled =
      key("client_status_collector_enabled", "false"); //$NON-NLS-1$ //$NON-NLS-2$
  /** The checkbox to enable collection of status on start. */
  public static final PropertyKey collectStatusOnStartEnabled =
      key("collect_status_on_start_enabled", "true"); //$NON-NLS-1$ //$NON-NLS-2$
  /** If enabled, a select-box for choosing the updateStrategy is shown in UpdateMenu. */
  public static final PropertyKey updateStrategyConfigurable = key("update_strategy_configurable", //$NON-NLS-1$
      "false"); //$NON-NLS-1$
  /**
   * Off by default. Together with runInFrontConfigurable, this means only the run-in-front choice
   * is configurable out of the box.
   */
  public static final PropertyKey runAsServiceConfigurable = key("run_as_service_configurable", //$NON-NLS-1$
      "false"); //$NON-NLS-1$
  /**
   * Defaults to "true", the opposite of runAsServiceConfigurable.
   */
  public static final PropertyKey runInFrontConfigurable = key("run_in_front_configurable", "true"); //$NON-NLS-1$
  /** If enabled a checkbox is shown to reload the whole core from file system. */
  public static final PropertyKey coreReinstallEnabled = key("is_core_reinstall_enabled", //$NON-NLS-1$
      "false");
  /** enables the configuration tab. */
  public static final PropertyKey configurationTabEnabled =
      key("configuration_tab_enabled", "false");

  /**
   * Polarity is inverted compared with the *_enabled flags: "true" turns download requests off,
   * and the default "false" leaves them on.
   */
  public static final PropertyKey requestDownloadDisabled =
      key("request_download_disabled", "false"); //$NON-NLS-1$ //$NON-NLS-2$

  /** enables the ticket tab. */
  public static final PropertyKey ticketTabEnabled = key("ticket_tab_enabled", "false");
  /** enables the user ticket tab. */
  public static final PropertyKey userTicketTabEnabled = key("user_ticket_tab_enabled", "false");
  /** show confirmation dialog and delete information after feedback has been sent. */
  public static final PropertyKey feedbackDeleteSent = key("feedback.delete.sent", "false");
  /** show simple password reset link at login dialog. */
  public static final PropertyKey showPasswordResetLink =
      key("show_password_reset_link", "false");
  /**
   * determines whether or not the patchlevel boxes are being ignored for users not having the
   * role_expert.
   */
  public static final PropertyKey limitExpertModeByUserRoleEnabled =
      key("limit_expert_mode_by_userrole_enabled", "false");
  /**
   * The key text must match the property files exactly as written; renaming this constant does not
   * rename the key.
   */
  public static final PropertyKey deleteDownloadedFilesAfterInstallation =
      key("delete_downoaded_files_after_installation", "false");
  /** skips the image directory during migration. */
  public static final PropertyKey skipImageDirDuringMigration =
      key("skip_image_dir_during_migration", "false");
  /** Configuration to determine if there are no Rts available. */
  public static final PropertyKey noRtsAvailable = key("no_rts_available", "false");
  /** Path of the license properties. */
  public static final PropertyKey licensePropertiesPath = key("license_properties_path", ".");
  /** Download catalog from cloud. */
  public static final PropertyKey downloadCatalogFromCloud =
      key("download_catalog_from_cloud", "false");
  /**
   * Off by default, so the button stays hidden unless a property file sets it to "true".
   */
  public static final PropertyKey showInstallLaterButton =
      key("show_install_later_button", "false");
  /** Enables that a license is downloaded into a container. */
  public static final PropertyKey downloadLicenseContainerEnabled =
      key("download_license_container_enabled", "false");
  /** Disables the validation of deliverables. */
  public static final PropertyKey disableDeliverableValidation = key("disable_deliverable_validation", "false");
  /** description online manual enabled/disabled. */
  public static final PropertyKey smartstartHelpEnabled =
      key("smartstart_help_enabled", "false");
  /** specifies name of the smartstart manual file. */
  public static final PropertyKey helpFileName = key("help_file_name", "smartstart.ch");
  /** enables/disables saving cred. */
  public static final PropertyKey saveCredEnabled = key("save_cred_enabled", "false");
  /** enables/disables shutdown. */
  public static final PropertyKey shutdownEnabled = key("shutdown_enabled", "true");
  /**
   * On by default; set it to "false" to keep the zip.
   */
  public static final PropertyKey deleteZipInsideRts = key("delete_zip_inside_rts", "true");
  /** property for timed core update period. */
  public static final PropertyKey updatePeriod = key("update_period", "7200");
  /** enables the rsync force option. */
  public static final PropertyKey rsyncForceOptionEnabled = key("rsync_force_option_enabled", "true");
  /** enables offline usage of SmartStart. */
  public static final PropertyKey goOfflineEnabled = key("go_offline_enabled", "false");

  /**
   * Off by default; like every flag in this class, the default is the string "false".
   */
  public static final PropertyKey wibuTimeRepairEnabled = key("wibu_time_repair_enabled", "false");
  /** enables/disables cmdust upload. */
  public static final PropertyKey cmdustUploadEnabled = key("cmdust_upload_enabeld", "false");
  /** sets main menu and export dialog to touch mode. */
  public static final PropertyKey touchModeEnabled = key("touch_mode_enabled", "false");
  /**
   * The key text must stay exactly as written to match existing property files. The default "60"
   * has no unit in this class.
   */
  public static final PropertyKey deleteProtocolEntriesOlderThan =
      key("delete_protocol_entrys_older_then", "60");
  /**
   * Off by default, matching goOfflineEnabled.
   */
  public static final PropertyKey enableSwitchToOnline = key("enable_switch_to_online", "false");
  /** Deprecated Architecture warning. */
  public static final PropertyKey deprecatedArchitectureWarningEnabled =
      key("Deprecated_Architecture_Warning_Message_Enabled", "false");
  /**
   * Read together with deprecatedArchitectureWarningEnabled. The default is a dot-separated
   * day.month.year string, so replacements should keep that shape.
   */
  public static final PropertyKey deprecatedArchitectureWarningValidUntil =
      key("Deprecated_Architecture_Warning_Message_Valid_Until", "31.12.2016");
  /**
   * The key uses mixed case and the spelling "Intervall"; property files must use it exactly as
   * written here.
   */
  public static final PropertyKey deprecatedArchitectureWarningInterval =
      key("Deprecated_Architecture_Warning_Message_Intervall", "30");

  /** display user name configuration button at the main window. */
  public static final PropertyKey showUsernameButton =
      key("show_username_button", "false");
  /** the registration url for a new online user. */
  public static final PropertyKey newSmartstartAccountUri =
      key("new_smartstart_account_uri");

  // title
  public static final PropertyKey titleMenuButtonRedesign = key("title_menu_button_redesign",
      "false");
  /**
   * The only title flag that defaults to on; the others in this group default to "false".
   */
  public static final PropertyKey  titleButtonContextMenuEnabled = key("title_button_context_menu_enabled",
      "true");
  /**
   * newTitleEnabled, metroDesignEnabled and welcomeImageEnabled all default to "false".
   */
  public static final PropertyKey newTitleEnabled = key("new_title_enabled",
      "false");
  /**
   * Holds text rather than a flag, although it sits among the title flags.
   */
  public static final PropertyKey textSubtitleInit = key("text_subtitle_init",
      "ALLGEMEIN");
  public static final PropertyKey metroDesignEnabled = key("metro_design_enabled",
      "false");
  public static final PropertyKey welcomeImageEnabled = key("welcome_image_enabled",
      "false");

  /** check checksum of deliverables before installation. */
  public static final PropertyKey checkChecksumBeforeInstallation = key("check_checksum_before_installation");
  /** show authentication error message. */
  public static final PropertyKey showAuthenticationError = key("show_authentication_error", "true");
  /** show default icon or empty with rss text mode. */
  public static final PropertyKey rssDefaultIconEnabled = key("rss_default_icon_enabled", "false");
  /** to automatically test server connection. */
  public static final PropertyKey automaticServerConnectionTest =
          key("automatic_server_connection_test", "false");
  /**
   * On by default, unlike most display flags here.
   */
  public static final PropertyKey detailsButtonEnabled = key("is_details_button_enabled", "true");

  /** Maximum count of characters, that can be displayed in one line. */
  public static final PropertyKey maxCharactersPerLine = key("max_characters_per_line_count", "80");
  /**
   * Brings the application frame to front on an application start request.
   */
  public static final PropertyKey bringFrameToFrontOnStartRequest =
      key("bring_frame_to_front_on_application_start_request", "true");
  /** indicates if dynamically generated themes should be used or not. */
  public static final PropertyKey dynamicThemeEnabled = key("dynamic_theme_enabled", "false");
  /** holds the address themes which can be generated. */
  public static final PropertyKey dynamicThemes = key("dynamic_themes", "");
  /** holds a link to resource with additional status information. */
  public static final PropertyKey additionalStatusInfo = key("additional_status_info", "");
  /** holds all pathes from which log files should be collected. */
  public static final PropertyKey logCollectionPaths =
      key(
          "log_collection_pathes",
          "{smartstart_profile}/smartstart_error.log,"
              + "{smartstart_profile}/smartstart.log,"
              + "{rts}/workspace/.metadata/.log,"
              + "{rts}/log,"
              + "{rts}/log/err_pid_*");
  /** enables log collection. */
  public static final PropertyKey logCollectionEnabled = key("isLogCollectionEnabled", "false");
  /**
   * On by default. It is read alongside logCollectionPaths and logCollectionEnabled, which
   * defaults to "false".
   */
  public static final PropertyKey ignoreZipArchivesLogCollection =
      key("ignore_zip_archives_log_collection", "true");
  /** enables embedded web server that provides smartstart data. */
  public static final PropertyKey embeddedWebServerEnabled =
      key("embedded_web_server_enabled", "false");
  /** if enabled, added value status to manual feedback. */
  public static final PropertyKey addStatusToFeedbackEnabled = key("add_status_to_feedback_enabled", "false");
  /** Category for status feedback of publisher. */
  public static final PropertyKey feedbackCategoryForStatus = key("feedback_category_for_status", "");
  /** Download speed required for dialog suggesting offline installation to be shown. */
  public static final PropertyKey requiredDownloadSpeed = key("required_download_speed", "5000");
  /** True to enable http feedback service and use service for transferring status collector data. */
  public static final PropertyKey httpFeedbackServiceEnabled = key("http_feedback_service_enabled", "false");
  /** Url for repair connection test. */
  public static final PropertyKey repairConnectionTestUrl = key("repair_connection_test_url", "");
  /** Url for repair speed test (a download link). */
  public static final PropertyKey repairSpeedTestUrl = key("repair_speed_test_url", "");
  /** Timeout [ms] for repair speed test. */
  public static final PropertyKey repairSpeedTestTimeout = key("repair_speed_test_timeout", "20000");
  /** if true, an advanced version of status bar is displayed in the title. */
  public static final PropertyKey advancedInfoBarEnabled = key("advanced_infoBar_enabled", "false");
  /** If true. button => open directory of application else open known download dir (default). */
  public static final PropertyKey advancedInfoBarOpenDir = key("advanced_infoBar_open_dir", "false");
  /** if true view enabled by request applications. */
  public static final PropertyKey dynamicByRequestVisibilityEnabled = key("enable_dynamic_byrequest_visibity",
          "true");
  /**
   * if true, animated version of download button is shown (left border of the button is highlighted
   * while hovering.
   */
  public static final PropertyKey animatedDownloadButtonEnabled = key("animated_download_button_enabled",
          "false");
  /** directly starts the installer after download without any other question. */
  public static final PropertyKey directInstallEnabled = key("direct_install_enabled", "false");
  /** number of days within the usage timer is bellowed within the status bar. */
  public static final PropertyKey usageTimeWarningDays = key("usage_time_warning_days", "7");
  /** allows the pcid fallback. */
  public static final PropertyKey allowPcidFallback = key("allow_pcid_fallback", "false");
  /** if true, log feedback is sent to helpdesk. */
  public static final PropertyKey addLogsToFeedbackEnabled = key("add_logs_to_feedback_enabled",
          "false");
  /** Category for log feedback of publisher. */
  public static final PropertyKey feedbackCategoryForLogs = key("feedback_category_for_logs", "");
  /**
   * Defines whether trouble shooting menu should be visible or not (including its sub entries)
   * (menu is only visible for Smartstart experts).
   */
  public static final PropertyKey troubleshootingEnabled = key("troubleshooting_enabled", "true");
  /** Defines whether repair menu entry should be visible for smartstart expert (Troubleshooting). */
  public static final PropertyKey troubleshootingRepairEnabled =
      key("troubleshooting_repair_enabled", "true");
  /**
   * Defines whether reinstall menu entry should be visible for smartstart expert
   * (Troubleshooting).
   */
  public static final PropertyKey troubleshootingReinstallEnabled =
      key("troubleshooting_reinstall_enabled", "false");
  /** Defines whether check menu entry should be visible for smartstart expert (Troubleshooting). */
  public static final PropertyKey troubleshootingCheckEnabled =
      key("troubleshooting_check_enabled", "true");
  /** shows export workstation menu item function. */
  public static final PropertyKey exportWsEnabled = key("export_ws_enabled", "false");
  /** Configures the list of content that will be ignored by the export function for a feedback. */
  public static final PropertyKey exportWsFeedbackIgnoreList =
      key(
          "export_ws_feedback_ignore_list",
          "systemMessage,status,sessionlog,events,ticket,TicketStatus,csf");
  /** Additional required space (in mb) for export ws. */
  public static final PropertyKey exportWsAdditionalRequiredSpaceMb =
      key("export_ws_additional_required_space_mb", "300");
  /** true to use the downloaded setup for export ws. */
  public static final PropertyKey exportWsUseDownloadedSetupEnabled =
      key("export_ws_use_downloaded_setup_enabled", "false");
  /** true to copy the feedback rss for export ws. */
  public static final PropertyKey exportWsCopyFeedbackRssEnabled =
      key("export_ws_copy_feedback_rss_enabled", "true");
  /** template of the directory name for export ws. */
  public static final PropertyKey exportWsDirectoryNameTemplate =
      key("export_ws_directory_name_template", "Offline_Installer-{0}");
  /** if true schematics migration rules are added. */
  public static final PropertyKey addSchematicsMigrationRules =
      key("add_schematics_migration_rules", "false");
  /** if true the deprecated config panel is shown. */
  public static final PropertyKey showDeprecatedConfigPanel =
      key("show_deprecated_config_panel", "false");
  /**
   * if true, user can enable to install and close automatically by request applications on
   * currently running host without asking every time this application starts.
   */
  public static final PropertyKey automaticUpdateByRequestApplicationsEnabled =
          key("automatic_update_by_request_applications_enabled", "false");

  /** defines IDs of application which should be ignored for automatic update. */
  public static final PropertyKey ignoreAutomaticUpdateByRequestApplications =
          key("ignore_automatic_update_by_request_applications", "");
  /** defines if proxy configuration should be displayed. */
  public static final PropertyKey proxyConfigurationEnabled = key("is_proxy_configuration_enabled", "true");
  /** defines if custom proxy button should be shown. */
  public static final PropertyKey customProxyEnabled = key("is_custom_proxy_enabled", "false");
  /**
   * defines how the action menu on the main window is visualized.
   */
  public static final PropertyKey actionMenuVisualization = key("action_menu_visualization", "0");
  /**
   * Off by default. actionMenuVisualization, actionMenuConfigurationEnabled and actionMenuFixed
   * configure the same menu.
   */
  public static final PropertyKey actionMenuEnabled = key("is_action_menu_enabled", "false");
  /**
   * Off by default, like actionMenuEnabled.
   */
  public static final PropertyKey actionMenuConfigurationEnabled =
          key("is_action_menu_configuration_enabled", "false");
  /** defines if action menu should be visibly fixed and not be hidden. */
  public static final PropertyKey actionMenuFixed = key("is_action_menu_fixed", "false");
  /** Defines the maximum file size (in MB) which can be sent in a feedback. */
  public static final PropertyKey maxUploadFileSizeMb = key("max_upload_file_size_mb", "20");
  /** URL for requesting the server for a internet connection test. */
  public static final PropertyKey analyzeServerConnectionStepUrl =
      key("AnalyzeServerConncetionStepURL", "https://google.com"); //$NON-NLS-1$ //$NON-NLS-2$
  /** Address detail. */
  public static final PropertyKey aboutCompanyAddressText =
      key("ConfigurationDialog.aboutCompanyAddressText",
          "<html>Replace with company address</html>"); //$NON-NLS-1$ //$NON-NLS-2$
  /** tel details. */
  public static final PropertyKey aboutCompanyContactTelText =
      key("ConfigurationDialog.aboutCompanyContactTelText", //$NON-NLS-1$
          "Replace with company telephone number"); // $NON-NLS-1$
  /** FAX details. */
  public static final PropertyKey aboutCompanyContactFaxText =
      key("ConfigurationDialog.aboutCompanyContactFAXText", //$NON-NLS-1$
          "Replace with company fax number"); //$NON-NLS-1$
  /** Mail details. */
  public static final PropertyKey aboutCompanyContactEmailText =
      key("ConfigurationDialog.aboutCompanyContactEmailText", //$NON-NLS-1$
          "Replace with company email"); //$NON-NLS-1$
  /** All Contact details variable. */
  public static final PropertyKey aboutCompanyContactAddressText =
      key("ConfigurationDialog.aboutCompanyContactAddressText",
          "Replace with company contact address");

  @Override
  public String getPropertiesPath() {
    // Starts at the resource root, whereas ThemeManager and VersionProperties use paths inside the
    // package tree.
    return "/smartstart.properties"; //$NON-NLS-1$
  }

  /**
   * @return the {@link LauncherConfig} instance which contains general settings for the launcher
   * module.
   */
  public static LauncherConfig getInstance() {
    // Always returns the same object. It is typed as LauncherConfig, so settings are read through
    // that type using the PropertyKey constants above.
    return ApplicationProperties.instance;
  }

  @Override
  public String getFallbackPath() {
    // An empty string here, while VersionProperties returns null from the same method.
    return ""; //$NON-NLS-1$
  }
}
