/*
 * Stateless singleton that writes connection-check results to the log. The enabled flag is read
 * from SmartStartProperties on every call, and the two log methods write whether or not the flag
 * is set.
 */
package de.daldeto.rts.smartstart.automaticserverconnectionlogger;

import de.daldeto.rts.smartstart.properties.SmartStartProperties;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Logs the outcome and response time of connection checks with the server, when
 * automatic_connection_test_enabled is set in the SmartStart settings.
 */
public final class AutomaticServerConnectionLogger {

    private static final Log LOG = LogFactory.getLog(AutomaticServerConnectionLogger.class);

    private static final AutomaticServerConnectionLogger INSTANCE = new AutomaticServerConnectionLogger();

    private AutomaticServerConnectionLogger() {
    }

    public static AutomaticServerConnectionLogger getInstance() {
        return INSTANCE;
    }

    public boolean isAutomaticConnectionTestEnabled() {
        return SmartStartProperties.getInstance().getBooleanProperty(SmartStartProperties.AUTOMATIC_CONNECTION_TEST_ENABLED);
    }

    public void logServerConnectionEstablished(final long aResponseTimeMs) {
        LOG.info("Server connection established in " + aResponseTimeMs + " ms");
    }

    /**
     * aCause must not be null, because its message is read for the warning.
     */
    public void logServerConnectionFailed(final Exception aCause, final long aElapsedMs) {
        LOG.warn("Server connection failed after " + aElapsedMs + " ms: " + aCause.getMessage());
    }
}
