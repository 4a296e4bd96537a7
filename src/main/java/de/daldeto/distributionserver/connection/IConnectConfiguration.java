/*
 * The two server paths the connection reports: the root in use and the default root.
 */
package de.daldeto.distributionserver.connection;

/**
 * Where the workspaces lie on the server: the root of the current connection and the default one.
 */
public interface IConnectConfiguration {

	String getRootPath();

	String getDefaultRootPath();
}
