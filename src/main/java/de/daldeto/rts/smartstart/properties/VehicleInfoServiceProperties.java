/*
 * Singleton naming the keys of the vehicle data folders, read once from its resource. Unset keys
 * return null through getProperty.
 */
package de.daldeto.rts.smartstart.properties;

/**
 * Server folders of the vehicle data, /vehicle_info_service.properties.
 */
public final class VehicleInfoServiceProperties extends ResourceProperties {

    public static final String ASBUILD_URL_KEYNAME = "asbuild.url";
    public static final String ASMAINTAINED_URL_KEYNAME = "asmaintained.url";

    private static final VehicleInfoServiceProperties INSTANCE = new VehicleInfoServiceProperties();

    private VehicleInfoServiceProperties() {
        super("/vehicle_info_service.properties");
    }

    public static VehicleInfoServiceProperties getInstance() {
        return INSTANCE;
    }
}
