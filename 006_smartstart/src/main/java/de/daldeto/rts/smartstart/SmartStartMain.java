package de.daldeto.rts.smartstart;

import de.daldeto.rts.smartstart.configuration.SmartStartDirectories;
import de.daldeto.rts.smartstart.dsupload.DSProdisFacade;
import de.daldeto.rts.smartstart.protocol.ProtocolItem;
import de.daldeto.rts.smartstart.ui.ISmartStartUI;
import de.daldeto.smartstart.launcher.auth.ProxySetup;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

import org.apache.commons.io.FileUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * The SmartStart application: it keeps the distribution server's catalog, applications and
 * updates downloaded for the workshop.
 */
public class SmartStartMain {

    private static final Log LOG = LogFactory.getLog(SmartStartMain.class);

    /** File of the protocol in the session folder. */
    public static final String PROTOCOL_FILE = "protocol.log";

    private final ISmartStartUI smartStartUI;

    public SmartStartMain(final ISmartStartUI aSmartStartUI) {
        smartStartUI = aSmartStartUI;
    }

    public ISmartStartUI getSmartStartUI() {
        return smartStartUI;
    }

    /** True when no download package is running any more. */
    public boolean allDownloadsFinished() {
        return DSProdisFacade.getInstance().getDownloadService().getPackages().isEmpty();
    }

    /** Appends the entry to the protocol file of the session folder. */
    public static synchronized void writeProtocolEntry(final ProtocolItem aItem) {
        LOG.info("Protocol: " + aItem);
        try {
            FileUtils.writeStringToFile(new File(SmartStartDirectories.getSessionDir(), PROTOCOL_FILE),
                    aItem + System.lineSeparator(), StandardCharsets.UTF_8, true);
        } catch (final IOException e) {
            LOG.warn("Cannot write protocol entry: " + e.getMessage());
        }
    }

    /** Finds the proxy of the system as the launcher does, with the launcher's proxy login. */
    public static void setupProxyHandler() {
        ProxySetup.configureProxy();
    }
}
