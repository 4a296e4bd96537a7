package de.daldeto.rts.smartstart.properties;

import de.daldeto.rts.smartstart.dsupload.IServerFacade;

import java.text.MessageFormat;

/**
 * Connection settings of a mirror server, resource /mirror_server_{i}.properties.
 */
public final class MirrorServerProperties extends DistributionServerProperties {

    private static final MirrorServerProperties INSTANCE = new MirrorServerProperties(
            MessageFormat.format(IServerFacade.MIRROR_SERVER_PROPERTIES, 0));

    private MirrorServerProperties(final String aResource) {
        super(aResource);
    }

    /** The first mirror, /mirror_server_0.properties. */
    public static MirrorServerProperties getInstance() {
        return INSTANCE;
    }
}
