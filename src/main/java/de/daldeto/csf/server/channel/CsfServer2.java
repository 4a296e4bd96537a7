package de.daldeto.csf.server.channel;

import de.daldeto.csf.server.channel.csf.NioServerRunnableCsf;
import de.daldeto.nio.core.AbstractNioServerRunnable;
import de.daldeto.nio.core.AbstractServer;

import java.io.IOException;
import java.net.InetAddress;

/*
 * Csf Server has implemented Nio connection that can receives the CSF telegrams and
 * respond them accordingly
 */
public class CsfServer2 extends AbstractServer{

	/**
	 * Without a port argument the server listens on port 4582.
	 */
	public CsfServer2() {
		this(4582);
	}
	
	/**
	 * @param pPort
	 */
	public CsfServer2(int pPort) {
		super(pPort);
	}

	
	/**
	 * Every connection on this server is handled by the CSF runnable below.
	 */
	protected AbstractNioServerRunnable createNioServer(InetAddress hostAddress, int port)
			throws IOException {
		return new NioServerRunnableCsf(hostAddress, port);
	}

}
