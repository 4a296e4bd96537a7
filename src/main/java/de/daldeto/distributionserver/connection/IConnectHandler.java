/*
 * Abstracts the link to the upload server. Commands go out as strings, their output comes back as
 * a StringBuffer, and failures are raised as HandlerException.
 */
package de.daldeto.distributionserver.connection;

import de.daldeto.distributionserver.connection.exception.HandlerException;

/**
 * The connection to the upload server: runs commands on the server and tells its configuration.
 */
public interface IConnectHandler {

	/** The output of the command run on the server. */
	StringBuffer executeRemoteCommand(String aCommand) throws HandlerException;

	IConnectConfiguration getConnectConfiguration();
}
