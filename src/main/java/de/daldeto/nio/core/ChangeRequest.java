/*
 * Immutable, so it can be handed from the sending thread to the selector thread without further
 * guarding. It records the channel, the kind of change and the interest ops.
 */
package de.daldeto.nio.core;

import java.nio.channels.SocketChannel;

/**
 * A change of a channel's selector registration, queued by {@link NioConnectionHandler#send(SocketChannel, byte[])}
 * and applied by the selector thread. Type 2 changes the interest ops.
 */
public class ChangeRequest {

	private final SocketChannel mSocket;
	private final int mType;
	/**
	 * The interest ops as a SelectionKey bit mask, used when the type asks for them to change.
	 */
	private final int mOps;

	/**
	 * Constructor.
	 * @param pSocket the channel whose registration changes.
	 * @param pType the kind of change.
	 * @param pOps the new interest ops.
	 */
	public ChangeRequest(final SocketChannel pSocket, final int pType, final int pOps) {
		this.mSocket = pSocket;
		this.mType = pType;
		this.mOps = pOps;
	}

	public SocketChannel getSocket() {
		return this.mSocket;
	}

	public int getType() {
		return this.mType;
	}

	public int getOps() {
		return this.mOps;
	}
}
