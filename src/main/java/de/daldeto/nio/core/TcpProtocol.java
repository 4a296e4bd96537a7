package de.daldeto.nio.core;

import java.io.Serializable;
import java.text.MessageFormat;

/**
 * Port and client identifier of a TCP connection.
 */
public class TcpProtocol implements Serializable {

	/**
	 * serial version UID.
	 */
	private static final long serialVersionUID = 1L;

	private int mPort;

	private int mClientIdentifier;

	/**
	 * Constructor with port number.
	 *
	 * @param pPort the port.
	 * @param pClientIdentifier the client identifier.
	 */
	public TcpProtocol(final int pPort, final int pClientIdentifier) {
		this.mPort = pPort;
		this.mClientIdentifier = pClientIdentifier;
	}

	/**
	 * @return the mPort
	 */
	public int getPort() {
		return this.mPort;
	}

	/**
	 * @return the client identifier.
	 */
	public int getClientId() {
		return this.mClientIdentifier;
	}

	@Override
	public String toString() {
		// MessageFormat groups digits, so port 4582 appears as "4,582" in an English locale.
		return MessageFormat.format("Port: {0}, ClientID: {1}", //$NON-NLS-1$
				new Object[] {this.mPort, this.mClientIdentifier});
	}

}
