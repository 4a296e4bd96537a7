package de.daldeto.nio.core;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.channels.SelectionKey;
import java.nio.channels.Selector;
import java.nio.channels.ServerSocketChannel;
import java.nio.channels.SocketChannel;
import java.nio.channels.spi.SelectorProvider;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Abstract Nio {@link Runnable} server. Hold the selector and accepts new client connections.
 */
public abstract class AbstractNioServerRunnable implements Runnable {

	private InetAddress mHostAddress;
	private int mPort;
	private ServerSocketChannel mServerChannel;
	private Selector mSelector;
	/**
	 * Hands out client ids; an id is released again in removeHandler().
	 */
	private final RuntimeID mClientCount;
	private Log mLogger = LogFactory.getLog(AbstractNioServerRunnable.class);
	private boolean mRunInLoop = true;
	/**
	 * Fair read-write lock guarding mConnectionHandlerList; copies are taken under it so the set
	 * is never iterated while another thread changes it.
	 */
	private final ReentrantReadWriteLock mConnectionHandlerListLock = new ReentrantReadWriteLock(true);

	/**
	 * The registered connection handlers.
	 */
	private final Set<NioConnectionHandler> mConnectionHandlerList;

	private final Set<Thread> mThreadList;

	/**
	 * Constructor
	 *
	 * @param hostAddress Server Host address
	 * @param port Server port
	 * @throws IOException an {@link IOException}
	 */
	public AbstractNioServerRunnable(final InetAddress hostAddress, final int port) throws IOException {
		this.mHostAddress = hostAddress;
		this.mPort = port;
		this.mClientCount = new RuntimeID();
		this.mConnectionHandlerList = new HashSet<NioConnectionHandler>();
		this.mThreadList = new HashSet<Thread>();
		this.mSelector = this.initSelector();
	}

	@Override
	public void run() {
		while (this.mRunInLoop) {
			try {
				// Blocks until a connection can be accepted or stop() calls wakeup().
				this.mSelector.select();
				final Iterator<SelectionKey> selectedKeys = this.mSelector.selectedKeys().iterator();
				while (selectedKeys.hasNext()) {
					final SelectionKey key = selectedKeys.next();
					// The selector never clears its selected-key set itself; without this removal
					// the same key would be handled again on the next pass.
					selectedKeys.remove();
					if (!key.isValid()) {
						continue;
					}
					if (key.isAcceptable()) {
						this.accept(key);
					}
				}
			}
			catch (final Exception e) {
				// Failures are logged and the loop continues, so one failed accept does not end
				// the server.
				mLogger.error(e.getMessage(), e);
			}
		}

	}

	private void accept(final SelectionKey key) throws IOException {
		final ServerSocketChannel serverSocketChannel = (ServerSocketChannel) key.channel();
		final SocketChannel socketChannel = serverSocketChannel.accept();
		// Gets the next free id from RuntimeID rather than a plain increment.
		final int clientId = this.incrementCounter();
		final NioConnectionHandler handler = new NioConnectionHandler(this, socketChannel, clientId);
		if (mLogger.isInfoEnabled()) {
			mLogger.info(MessageFormat.format("Start new Thread for handling socket channel {0} with client id {1}",//$NON-NLS-1$
					new Object[] { socketChannel.toString(), clientId }));
		}
		final Thread t = new Thread(handler, "ConnectionHandler Client id " + clientId); //$NON-NLS-1$
		// The handler thread runs before the handler is added to the set.
		t.start();

		this.addHandler(handler);
		this.mThreadList.add(t);

		// Dead handler threads are dropped on every accept, so the set only holds threads that
		// were alive when it was last checked.
		final Set<Thread> removeThreads = new HashSet<Thread>();
		for (final Thread thread : this.mThreadList) {
			if (!thread.isAlive()) {
				removeThreads.add(thread);
			}
		}
		this.mThreadList.removeAll(removeThreads);

	}

	/**
	 * Creates a new instance of {@link AbstractNioConnectionReader}.
	 * @param pHandler it's {@link NioConnectionHandler}.
	 * @return the created instance of {@link AbstractNioConnectionReader}.
	 */
	protected abstract AbstractNioConnectionReader createNioConnectionReader(NioConnectionHandler pHandler);

	private synchronized int incrementCounter() {
		return mClientCount.get();
	}

	private Selector initSelector() throws IOException {
		final Selector socketSelector = SelectorProvider.provider().openSelector();

		// Create a new non-blocking server socket channel
		this.mServerChannel = ServerSocketChannel.open();
		// A channel must be non-blocking before it can be registered with a selector.
		this.mServerChannel.configureBlocking(false);

		// Bind the server socket to the specified address and port
		final InetSocketAddress isa = new InetSocketAddress(this.mHostAddress, this.mPort);
		// Throws an IOException if the port is already in use; the constructor passes it on to the
		// caller.
		this.mServerChannel.socket().bind(isa);

		// Register the server socket channel, indicating an interest in
		// accepting new connections
		this.mServerChannel.register(socketSelector, SelectionKey.OP_ACCEPT);

		return socketSelector;
	}

	/**
	 * @return the server port.
	 */
	public int getPort() {
		// The port actually bound, so a requested port 0 reports the one the system chose.
		return this.mServerChannel.socket().getLocalPort();
	}

	/**
	 * Stop this server thread.
	 */
	public void stop() {
		// The flag is cleared before wakeup(), so select() returns and the loop then exits.
		this.mRunInLoop = false;
		this.mSelector.wakeup();

		// Iterates over a copy because handler.stop() calls removeHandler(), which changes the set
		// under the write lock.
		final List<NioConnectionHandler> tConnectionHandlerList = this.getConnectionHandlers();
		for (final NioConnectionHandler handler : tConnectionHandlerList) {
			try {
				handler.stop();
			}
			catch (final Throwable t) {
				mLogger.error(t.getMessage(), t);
			}
		}
		for (final Thread thread : this.mThreadList) {
			try {
				thread.interrupt();
			}
			catch (final Throwable t) {
				mLogger.error(t.getMessage(), t);
			}
		}

		try {
			this.mServerChannel.close();
		}
		catch (final IOException e) {
			mLogger.error(e.getMessage(), e);
		}
	}

	private List<NioConnectionHandler> getConnectionHandlers() {
		final List<NioConnectionHandler> tConnectionHandlerList;
		this.mConnectionHandlerListLock.readLock().lock();
		try {
			tConnectionHandlerList = new ArrayList<NioConnectionHandler>(this.mConnectionHandlerList);
		}
		finally {
			this.mConnectionHandlerListLock.readLock().unlock();
		}
		return tConnectionHandlerList;
	}


    /**
     * @return true if this thread is running and the socket listen to a port.
     */
    public boolean isListening() {
        // Reports only whether the socket was bound; closing it in stop() does not clear this.
        return this.mServerChannel.socket().isBound();
    }

    /**
     * Removes the {@link NioConnectionHandler} from the internal list.
     * @param nioConnectionHandler the {@link NioConnectionHandler}.
     */
    public void removeHandler(final NioConnectionHandler nioConnectionHandler) {
        this.mConnectionHandlerListLock.writeLock().lock();
        try {
            // The id is released and the handler removed under the same write lock.
            this.mClientCount.release(nioConnectionHandler.getClientId());
        	this.mConnectionHandlerList.remove(nioConnectionHandler);
        }
        finally {
            this.mConnectionHandlerListLock.writeLock().unlock();
        }
    }

    private void addHandler(final NioConnectionHandler handler) {
		final List<NioConnectionHandler> tConnectionHandlerList;
		this.mConnectionHandlerListLock.writeLock().lock();
		try {
			this.mConnectionHandlerList.add(handler);
			tConnectionHandlerList = new ArrayList<NioConnectionHandler>(this.mConnectionHandlerList);
		}
		finally {
			this.mConnectionHandlerListLock.writeLock().unlock();
		}

		// Handlers are checked for isRunning() on the copy, outside the lock; removeHandler()
		// takes the write lock itself.
		final Set<NioConnectionHandler> removeConnections = new HashSet<NioConnectionHandler>();
		for (final NioConnectionHandler connectionHandler : tConnectionHandlerList) {
			if (!connectionHandler.isRunning()) {
				removeConnections.add(connectionHandler);
			}
		}
		for (final NioConnectionHandler nioConnectionHandler : removeConnections) {
			this.removeHandler(nioConnectionHandler);
		}
	}
}
