/*
 * Exposes the package-private DistributionServerFixture to tests in other packages, so that they
 * share its single server and the folder it serves.
 */
package de.daldeto.rts.smartstart.dsupload;

import java.io.File;

/** Opens the distribution-server stand-in of the tests to tests of other packages. */
public final class DistributionServerAccess {

    private DistributionServerAccess() {
    }

    /** Starts the stand-in on the port of the settings (once) and returns the folder it serves. */
    public static File startStandIn() throws Exception {
        // Returns at once on later calls, so every caller gets the same root folder.
        DistributionServerFixture.start();
        return DistributionServerFixture.root;
    }
}
