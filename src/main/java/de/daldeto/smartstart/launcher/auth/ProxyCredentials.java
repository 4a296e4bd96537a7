package de.daldeto.smartstart.launcher.auth;

/**
 * A holder for the Proxy credentials.
 */
public class ProxyCredentials extends Credentials2 {
}
