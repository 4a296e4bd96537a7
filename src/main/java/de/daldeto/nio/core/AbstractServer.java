package de.daldeto.nio.core;

import de.daldeto.csf.server.exception.CsfServerException;

import java.io.IOException;
import java.net.InetAddress;
import java.text.MessageFormat;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Abstract TCP Server implementation. Starts and stops a server thread.
 * At the startup the abstract createNioServer(InetAddress, int) method is invoked for thread creation.
 * This method must be overwritten in subclasses.<br>
 * If the configured port cannot be used, a free port (0) is requested instead.
 */
public abstract class AbstractServer {

	/**
	 * The TCP server port. Default: 4582.
	 */
	public static final int DEFAULT_SERVER_PORT = 4582;
	/**
	 * The TCP server port.
	 */
	protected int port = DEFAULT_SERVER_PORT;
	private AbstractNioServerRunnable mServerRunnable;
	private Thread mServerThread;

	private Log mLogger = LogFactory.getLog(AbstractServer.class);

	/**
	 * Constructor
	 */
	public AbstractServer() {
		super();
	}

	/**
	 * Constructor
	 * @param pPort the server port.
	 */
	public AbstractServer(final int pPort) {
		this();
		this.port = pPort;
	}

	/**
	 * Stops the server.
	 * @throws CsfServerException {@link CsfServerException}.
	 */
	public void stopServer() throws CsfServerException {
		if (mLogger.isInfoEnabled()) {
			final String threadName = MessageFormat.format("Csf Server at port {0} is stopped", //$NON-NLS-1$
					new Object[] { this.port });
			mLogger.info(threadName);
		}
		// Requires an earlier successful startServer(); mServerRunnable is only set there.
		this.mServerRunnable.stop();
	}

	/**
	 * Starts the server.
	 * @throws CsfServerException {@link CsfServerException}.
	 */
	public void startServer() throws CsfServerException {

		try {
			// A null host address binds to the wildcard address, so the server listens on all
			// local interfaces.
			this.mServerRunnable = createNioServer( null, this.port);
		}
		catch (final IOException e) {
			try {
				// Port 0 lets the operating system choose a free port.
				this.mServerRunnable = createNioServer( null, 0);
			}
			catch (final IOException ioe) {
				mLogger.error(ioe.getMessage(), e);
				// The first failure, on the configured port, is attached as the cause.
				throw new CsfServerException("Could not start server", e); //$NON-NLS-1$
			}
		}
		// The port is taken from the runnable, so getPort() reports what the runnable reports.
		this.port = this.mServerRunnable.getPort();
		// MessageFormat formats numbers with grouping, so 4582 is logged as "4,582" in an English
		// locale.
		final String threadName = MessageFormat.format("Csf Server at port {0}", //$NON-NLS-1$
				new Object[] { this.port });
		if (mLogger.isInfoEnabled()) {
			mLogger.info(threadName);
		}
		this.mServerThread = new Thread(this.mServerRunnable, threadName);
		this.mServerThread.start();
	}

	/**
	 * @param pHostAddress the host address.
	 * @param pPort the server port.
	 * @return anew instance of {@link AbstractNioServerRunnable}. Has to be overwritten in subclasses.
	 * @throws IOException {@link IOException}
	 */
	protected abstract AbstractNioServerRunnable createNioServer(InetAddress pHostAddress, int pPort) throws IOException;

	/**
	 * @return the port.
	 */
	public int getPort() {
		return this.port;
	}

	/**
	 * @return see {@link AbstractNioServerRunnable#isListening()}
	 */
	public boolean isListening() {
		// Like stopServer(), this requires startServer() to have run first.
		return this.mServerRunnable.isListening();
	}

}
