/*
 * Shared fixed values: a milliseconds-per-second factor, a port number and file names. The two
 * file-name fields are not final and can be reassigned.
 */
package de.daldeto.smartstart.launcher.settings;

/**
 * General launcher constants and variables.
 *
 */
public class LauncherConstants {

    public static final long MILLIS_PER_SECOND = 1000L;

    public static final int LOCK_PORT = 4581;

    public static String RUNNING_LOCK_FILE_NAME = "running.lock";
    public static String DELETE_FILE_NAME = "delete.txt";

    public static final String CUSTOMER_JAR_FILE_NAME = "customer.jar";

}
