/*
 * Single, eagerly created instance of the CDN settings. It reads the distribution server key names
 * from the resource named by the facade constant, and a missing resource leaves every key unset.
 */
package de.daldeto.rts.smartstart.properties;

import de.daldeto.rts.smartstart.dsupload.IServerFacade;

/**
 * Connection settings of the Alibaba cloud CDN, optional resource {@link IServerFacade#ALIBABA_CLOUD_CDN_PROPERTIES}.
 */
public final class AlibabaCloudCdnProperties extends DistributionServerProperties {

    private static final AlibabaCloudCdnProperties INSTANCE = new AlibabaCloudCdnProperties();

    private AlibabaCloudCdnProperties() {
        super(IServerFacade.ALIBABA_CLOUD_CDN_PROPERTIES);
    }

    public static AlibabaCloudCdnProperties getInstance() {
        return INSTANCE;
    }
}
