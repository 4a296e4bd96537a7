/*
 * Single, eagerly created instance of the CloudFront server's connection settings. It reads the
 * distribution server key names from the facade's resource; a missing resource gives empty
 * settings.
 */
package de.daldeto.rts.smartstart.properties;

import de.daldeto.rts.smartstart.dsupload.IServerFacade;

/**
 * Connection settings of the CloudFront server, optional resource {@link IServerFacade#CLOUD_SERVER_PROPERTIES}.
 */
public final class CloudServerProperties extends DistributionServerProperties {

    private static final CloudServerProperties INSTANCE = new CloudServerProperties();

    private CloudServerProperties() {
        super(IServerFacade.CLOUD_SERVER_PROPERTIES);
    }

    public static CloudServerProperties getInstance() {
        return INSTANCE;
    }
}
