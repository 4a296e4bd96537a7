package de.daldeto.nio.core;

import de.daldeto.nio.exception.NioReaderBrokenException;
import de.daldeto.nio.exception.NioServerException;
import de.daldeto.nio.server.channel.NioProtocolHandlerRegistry;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.channels.SelectionKey;
import java.nio.channels.SocketChannel;
import java.nio.channels.spi.AbstractSelector;
import java.nio.channels.spi.SelectorProvider;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Incoming TCP connection handler.
 * The handler opens the socket channel and its selectors.<br>
 * The incoming bytes are received by the {@link #read(SelectionKey)} and the outcome bytes are sending
 * through the {@link #send(SocketChannel, byte[])} method.<br>
 * Creates the incoming bytes handler by invoking the createNioConnectionReader method.<br>
 * The incoming bytes are process by a working queue, which runs in an own thread.
 */
public class NioConnectionHandler extends TcpProtocol
	implements Runnable {

	/**
	 * At most 8192 bytes are taken per read, so a 20000-byte message reaches the reader as three
	 * chunks: 8192, 8192 and 3616.
	 */
	private static final int DEFAULT_BYTE_BUFFER_SIZE = 8192;

	private static final Log LOGGER = LogFactory.getLog(NioConnectionHandler.class);

	/**
	 * Filled by send() on any thread and applied by the selector thread before each select(), so
	 * interest ops are only changed from the loop.
	 */
	private List<ChangeRequest> pendingChanges = new LinkedList<ChangeRequest>();

	private Map<SocketChannel, List<ByteBuffer>> pendingData = new HashMap<SocketChannel, List<ByteBuffer>>();

	private SocketChannel mSocketChannel;
	private AbstractSelector mSelector;
	private ByteBuffer readBuffer = ByteBuffer.allocate(DEFAULT_BYTE_BUFFER_SIZE);
	private boolean mRun = true;

	private List<Thread> mThreads;
	private boolean mAsynchReadHandling;


	private AbstractNioConnectionReader mNioConnectionReader;
	private AbstractNioServerRunnable mServer;


	/**
	 * Constructor.
	 * @param pServer the server.
	 * @param pSocketChannel the socket channel.
	 * @param pClientId the client identifier.
	 * @throws IOException exception any error during initialization.
	 */
	public NioConnectionHandler(final AbstractNioServerRunnable pServer, final SocketChannel pSocketChannel, final int pClientId) throws IOException {
		this(pServer, pSocketChannel, pClientId, false);
	}

	/**
	 * Constructor.
	 * @param pServer the server.
	 * @param pSocketChannel the socket channel.
	 * @param pClientId the client identifier.
	 * @param pAsyncReadHandling if incoming bytes should be handed to the reader in a separate thread.
	 * @throws IOException exception any error during initialization.
	 */
	public NioConnectionHandler(final AbstractNioServerRunnable pServer,
			final SocketChannel pSocketChannel,
			final int pClientId,
			final boolean pAsyncReadHandling) throws IOException {
		super(pServer.getPort(), pClientId);
		this.mServer = pServer;
		this.mSocketChannel = pSocketChannel;
		this.mAsynchReadHandling = pAsyncReadHandling;

		// The reader is created first; its constructor starts the reader thread and returns only
		// once that thread is running.
		this.mNioConnectionReader = pServer.createNioConnectionReader(this);

		if (this.mSocketChannel.socket() != null) {
			this.mSocketChannel.socket().setKeepAlive(true);
		}
		// The channel must be non-blocking before it can be registered with the selector.
		this.mSocketChannel.configureBlocking(false);
		this.mSelector = SelectorProvider.provider().openSelector();
		this.mSocketChannel.register(this.mSelector, SelectionKey.OP_READ);

		this.mThreads = new LinkedList<Thread>();
		// Pairs with notifyDisconnect() in the finally block of run().
		NioProtocolHandlerRegistry.getRegistry().notifyConnect(this, this.mNioConnectionReader.getWriter());
	}

	/**
	 * Sends the bytes to the connected host. Use this method if you want to send bytes, independet if there are pending NIO operations.
	 * @param data the byte array to transfer.
	 */
	public void send(final byte[] data) {
		this.send(this.mSocketChannel, data);
	}

	/**
	 * Sends the bytes to the connected host. Use this method if you want to send bytes, independet if there are pending NIO operations.
	 * @param socket the socket channel for writing the byte array.
	 * @param data the byte array to transfer.
	 */
	public void send(final SocketChannel socket, final byte[] data) {
		if (LOGGER.isTraceEnabled()) {
			LOGGER.trace("Connection Handler is about to send bytes to the socket channel");//$NON-NLS-1$
		}
		// Locks are always taken in the order pendingChanges, then pendingData; write() takes only
		// pendingData.
		synchronized (this.pendingChanges) {
			// Indicate we want the interest ops set changed (request type 2)
			this.pendingChanges.add(new ChangeRequest(socket, 2, SelectionKey.OP_WRITE));

			// And queue the data we want written
			synchronized (this.pendingData) {
				List<ByteBuffer> queue = this.pendingData.get(socket);
				if (queue == null) {
					queue = new ArrayList<ByteBuffer>();
					this.pendingData.put(socket, queue);
				}
				// wrap() does not copy, so the caller must not change data until it has been
				// written.
				queue.add(ByteBuffer.wrap(data));
			}
		}

		if (LOGGER.isTraceEnabled()) {
			LOGGER.trace("Wake up our selecting thread so it can make the required changes");//$NON-NLS-1$
		}
		// Finally, wake up our selecting thread so it can make the required changes
		this.mSelector.wakeup();
	}

	@Override
	public void run() {
		try {
			while (this.mRun) {
				synchronized (this.pendingChanges) {
					final Iterator<ChangeRequest> changes = this.pendingChanges.iterator();
					while (changes.hasNext()) {
						final ChangeRequest change = changes.next();
						switch (change.getType()) {
						case 2:
							final SelectionKey key = change.getSocket().keyFor(this.mSelector);
							// OP_WRITE replaces OP_READ, so nothing is read until write() has
							// drained the queue and switched back to OP_READ.
							key.interestOps(change.getOps());
							break;
						default:
							break;
						}
					}
					this.pendingChanges.clear();
				}
				if (LOGGER.isDebugEnabled()) {
					LOGGER.debug(MessageFormat.format("Client id {0}, Connection Handler starts waiting for incoming events", //$NON-NLS-1$
							new Object[] { this.getClientId() + "" })); //$NON-NLS-1$
				}
				// Wait for an event one of the registered channels
				this.mSelector.select();
				if (LOGGER.isDebugEnabled()) {
					LOGGER.debug(MessageFormat.format("Client id {0}, Connection Handler incoming event detected", //$NON-NLS-1$
							new Object[] { this.getClientId() + "" })); //$NON-NLS-1$
				}
				// Iterate over the set of keys for which events are available
				final Iterator<SelectionKey> selectedKeys = this.mSelector.selectedKeys().iterator();
				while (selectedKeys.hasNext()) {
					final SelectionKey key = selectedKeys.next();
					// Removes the key from the selected set so the next select() does not report
					// it again.
					this.mSelector.selectedKeys().remove(key);

					if (!key.isValid()) {
						continue;
					}

					// Check what event is available and deal with it
					if (key.isWritable()) {
						this.write(key);
					}
					if (key.isReadable()) {
						this.read(key);
					}
				}
			}
		}
		catch (final IOException e) {
			LOGGER.error(e.getMessage(), e);
		}
		catch (final NioServerException e) {
			LOGGER.fatal(e.getMessage(), e);
		}
		finally {
			// Runs however the loop ends. stop() may already have run from read(); it closes the
			// socket and selector only if they are still open, and the reader's stop() returns
			// early when called a second time.
			NioProtocolHandlerRegistry.getRegistry().notifyDisconnect(this);
			this.stop();
		}
	}

	private void read(final SelectionKey key) throws IOException, NioServerException {
		final SocketChannel socketChannel = (SocketChannel) key.channel();

		// Clear out our read buffer so it's ready for new data
		this.readBuffer.clear();

		// Attempt to read off the channel
		int numRead;
		try {
			numRead = socketChannel.read(this.readBuffer);
		}
		catch (final IOException e) {
			LOGGER.error(e.getMessage(), e);
			key.cancel();
			socketChannel.close();
			this.stop();
			this.mRun = false;
			return;
		}

		// -1 means the peer has closed its side of the connection.
		if (numRead == -1) {
			// Remote entity shut the socket down cleanly. Do the
			// same from our end and cancel the channel.
			key.channel().close();
			key.cancel();
			this.stop();
			return;
		}
		// The chunk is copied because readBuffer is reused on the next read; 100 bytes read gives
		// a 100-byte array. A read of 0 bytes gives an empty array, which the reader skips.
		final byte[] tbytes = new byte[numRead];
		System.arraycopy(this.readBuffer.array(), 0, tbytes, 0, numRead);

		if (this.mAsynchReadHandling) {
			// Each chunk is queued from its own thread, which first waits for the thread of the
			// previous chunk, so chunks reach the reader's queue in the order they were read.
			final Thread previous = this.mThreads.isEmpty() ? null : this.mThreads.get(this.mThreads.size() - 1);
			final Thread t = new Thread(new Runnable() {

				@Override
				public void run() {
					try {
						if (previous != null) {
							previous.join();
						}
						NioConnectionHandler.this.read(tbytes);
					}
					catch (final InterruptedException e) {
						Thread.currentThread().interrupt();
					}
					catch (final NioReaderBrokenException e) {
						LOGGER.fatal(e.getMessage(), e);
					}
				}
			});
			if (LOGGER.isDebugEnabled()) {
				LOGGER.debug(MessageFormat.format("Thread {0} is started for reading bytes from client {1}",//$NON-NLS-1$
						new Object[] { t.getName(), this.getClientId() }));
			}
			t.start();
			this.mThreads.add(t);
		}
		else {
			if (LOGGER.isDebugEnabled()) {
				LOGGER.debug(MessageFormat.format("Reading bytes from client {0}",//$NON-NLS-1$
						new Object[] { this.getClientId() }));
			}
			this.read(tbytes);
		}

	}

	private void read(final byte[] pBytes) throws NioReaderBrokenException {
		// In synchronous mode this exception ends run(), whose finally block then stops the
		// handler.
		if (!this.mNioConnectionReader.isRunning()) {
			throw new NioReaderBrokenException();
		}
		this.mNioConnectionReader.read(pBytes);
	}

	private void write(final SelectionKey key) throws IOException {
		final SocketChannel socketChannel = (SocketChannel) key.channel();

		synchronized (this.pendingData) {
			// The entry exists because OP_WRITE is only requested by send(), which creates the
			// list first.
			final List<ByteBuffer> queue = this.pendingData.get(socketChannel);

			// Write until there's not more data ...
			while (!queue.isEmpty()) {
				final ByteBuffer buf = queue.get(0);
				// A non-blocking write may take only part of the buffer; the buffer's position
				// advances and it stays at the head of the queue.
				socketChannel.write(buf);
				if (buf.remaining() > 0) {
					// ... or the socket's buffer fills up
					break;
				}
				queue.remove(0);
			}

			if (queue.isEmpty()) {
				// We wrote away all data, so we're no longer interested
				// in writing on this socket. Switch back to waiting for
				// data.
				key.interestOps(SelectionKey.OP_READ);
			}
		}
	}

	/**
	 * Stops this instance and deregisters it from the server.
	 */
	public void stop() {
		if (LOGGER.isInfoEnabled()) {
			LOGGER.info(MessageFormat.format("The connection handle stop command for client {0} will close all sockets and channels now", //$NON-NLS-1$
					new Object[] { this.getClientId() }) );
		}
		// The reader is stopped first, then any thread still handing chunks to it is interrupted.
		this.mNioConnectionReader.stop();
		for (final Thread thread : this.mThreads) {
			if ((thread != null) && thread.isAlive()) {
				thread.interrupt();
			}
		}
		this.mRun = false;
		try {
			if (LOGGER.isDebugEnabled()) {
				LOGGER.debug(MessageFormat.format("Socket will be closed for client {0}", //$NON-NLS-1$
						new Object[] { this.getClientId() } ));
			}
			if (this.mSocketChannel.isOpen()) {
				this.mSocketChannel.close();
			}
		}
		catch (final IOException e) {
			LOGGER.error(e.getMessage(), e);
		}
		try {
			if (LOGGER.isDebugEnabled()) {
				LOGGER.debug(MessageFormat.format("Selector will be closed for client {0}", //$NON-NLS-1$
						new Object[] { this.getClientId() } ));
			}
			if (this.mSelector.isOpen()) {
				// Closing the selector also wakes a select() that is blocked in run().
				this.mSelector.close();
			}
		}
		catch (final IOException e) {
			LOGGER.error(e.getMessage(), e);
		}

		// Deregisters the handler and frees its client id for reuse.
		this.mServer.removeHandler(this);
	}

	/**
	 * @return flag if this NioConnectionHandler is running or not.
	 */
	public boolean isRunning() {
		return this.mRun;
	}
}
