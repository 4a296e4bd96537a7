/*
 * Snapshot of the jnlp.* system properties, taken once when the session is constructed. A missing
 * property gives a null value, except roles, which becomes an empty list.
 */
package de.daldeto.rts.smartstart.auth;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * The login session SmartStart was started with. The launcher hands it over as the system
 * properties jnlp.JSESSIONID, jnlp.USERNAME, jnlp.WORKSHOPID and jnlp.ROLES (comma separated).
 */
public class SmartstartSession {

    private static final Log LOG = LogFactory.getLog(SmartstartSession.class);

    private final String sessionId = System.getProperty("jnlp.JSESSIONID");
    private final String username = System.getProperty("jnlp.USERNAME");
    private final String workshopId = System.getProperty("jnlp.WORKSHOPID");
    /**
     * A missing property becomes "", which split turns into an empty list. split also drops empty
     * tokens, so "A,,B" gives [A, B]. The list is a copy wrapped unmodifiable, so callers cannot
     * change it.
     */
    private final List<String> roles = Collections.unmodifiableList(
            new ArrayList<String>(Arrays.asList(StringUtils.split(StringUtils.defaultString(System.getProperty("jnlp.ROLES")), ','))));

    public String getSessionId() {
        return sessionId;
    }

    public String getUsername() {
        return username;
    }

    public String getWorkshopId() {
        return workshopId;
    }

    public List<String> getRoles() {
        return roles;
    }

    /** A session is active when the launcher passed a session id. */
    public boolean isSessionActive() {
        // Null, empty and whitespace-only session ids all count as no session.
        return StringUtils.isNotBlank(sessionId);
    }

    /** Records that the user requested an application update ("(oid,update oid)") at the time. */
    public synchronized void logByRequestUserAction(final String aTime, final String aApplication) {
        LOG.info("By-request action of " + username + " at " + aTime + ": " + aApplication);
    }
}
