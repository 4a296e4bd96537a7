/*
 * Eager singleton that holds the single SmartstartSession of the process. The session reads its
 * system properties when this class is initialized.
 */
package de.daldeto.rts.smartstart.auth;

/**
 * Holds the session of this SmartStart process.
 */
public final class SessionManager {

    private static final SessionManager INSTANCE = new SessionManager();

    private final SmartstartSession session = new SmartstartSession();

    private SessionManager() {
    }

    public static SessionManager getInstance() {
        return INSTANCE;
    }

    public SmartstartSession getSession() {
        return session;
    }
}
