/*
 * Caches one settings object per mirror resource name. Each object reads the distribution server
 * keys from its own file.
 */
package de.daldeto.rts.smartstart.properties;

import java.util.HashMap;
import java.util.Map;

/**
 * Connection settings of a mirror server, one resource /mirror_server_{i}.properties per mirror.
 */
public final class MirrorServerProperties extends DistributionServerProperties {

    /**
     * Keyed by resource name and guarded by the synchronized getInstance. Entries are never
     * removed.
     */
    private static final Map<String, MirrorServerProperties> INSTANCES = new HashMap<String, MirrorServerProperties>();

    private MirrorServerProperties(final String aResource) {
        super(aResource);
    }

    /** The settings of the mirror described by the resource. */
    public static synchronized MirrorServerProperties getInstance(final String aResource) {
        MirrorServerProperties instance = INSTANCES.get(aResource);
        if (instance == null) {
            // The first request for a name reads the resource. Later requests get the same cached
            // object, even when the resource was missing.
            instance = new MirrorServerProperties(aResource);
            INSTANCES.put(aResource, instance);
        }
        return instance;
    }
}
