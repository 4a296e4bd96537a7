/*
 * Singleton of the application settings, read once from the first /smartstart.properties found on
 * the class path. The constants name its keys for the inherited getters.
 */
package de.daldeto.rts.smartstart.properties;

/**
 * Settings of the SmartStart application, /smartstart.properties of the customer configuration
 * (the jar the launcher puts first on the class path).
 */
public final class SmartStartProperties extends ResourceProperties {

    public static final String APPLICATION_NAME = "application.name";
    public static final String BRAND_NAME = "brand.name";
    public static final String CSF_PORT = "csf_port";
    /**
     * Flags such as this one are meant for getBooleanProperty, so an unset key reads as false.
     */
    public static final String HTTP_FEEDBACK_SERVICE_ENABLED = "http_feedback_service_enabled";
    public static final String DOWNLOAD_CATALOG_FROM_CLOUD = "download_catalog_from_cloud";
    public static final String AUTOMATIC_CONNECTION_TEST_ENABLED = "automatic_connection_test_enabled";

    private static final SmartStartProperties INSTANCE = new SmartStartProperties();

    private SmartStartProperties() {
        super("/smartstart.properties");
    }

    public static SmartStartProperties getInstance() {
        return INSTANCE;
    }
}
