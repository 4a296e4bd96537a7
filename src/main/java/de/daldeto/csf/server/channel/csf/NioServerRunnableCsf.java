/*
 * Plugs CSF handling into the generic NIO server. The constructor hands the bind address and port
 * to the base class, and every reader it creates is a new NioConnectionReaderCsf.
 */
package de.daldeto.csf.server.channel.csf;

import de.daldeto.nio.core.AbstractNioConnectionReader;
import de.daldeto.nio.core.AbstractNioServerRunnable;
import de.daldeto.nio.core.NioConnectionHandler;

import java.io.IOException;
import java.net.InetAddress;

public class NioServerRunnableCsf extends AbstractNioServerRunnable {

	public NioServerRunnableCsf(InetAddress hostAddress, int port)
			throws IOException {
		super(hostAddress, port);
	}

	@Override
	public AbstractNioConnectionReader createNioConnectionReader(
			NioConnectionHandler pConnectionHandler) {
		// A fresh reader per call, so the CSF protocol state each reader keeps is not shared
		// between connection handlers.
		return new NioConnectionReaderCsf(pConnectionHandler);
	}

}
