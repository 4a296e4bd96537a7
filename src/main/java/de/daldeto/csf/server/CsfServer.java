package de.daldeto.csf.server;

import de.daldeto.csf.server.exception.ClientDisconnectedException;
import de.daldeto.csf.server.exception.CsfServerException;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * CSF-Server implementation for NetSocket-Connection.
 * <p>
 * It is able to listen at a given port for new connections and transfer these connections to a newly created
 * {@link CsfProtocol1}-protocol object. This newly created protocol object will be executed as a new thread.
 * </p>
 * <p>
 * The server can be configured for special ports or for the default port.
 * </p>
 * <p>
 * The server must be stopped after it is no longer needed (e.g. at the end of a program). Please make sure that the server is
 * always stopped - standard coding practice uses a try/finally-code snipplet:
 * 
 * <pre>
 * 
 *   boolean started = false;
 *   try {
 *       server = new CsfServer();
 *       server.startServer();
 *       started = true;
 *       
 *       // perform additional calls using the server
 *   }  finally {
 *       if (started) {
 *           server.stopServer();
 *       }
 *   }
 *   
 * </pre>
 * 
 * </p>
 */
public class CsfServer
{
    /**
     * This is the port tried first; if it is occupied, startServer falls back to a port chosen by
     * the system.
     */
    public static final int DEFAULT_SERVER_PORT = 4582;

    /**
     * Holds the requested port until startServer runs, then the port actually bound.
     */
    private int port = DEFAULT_SERVER_PORT;

    private ServerSocket mServerSocket;
    private ServerRunnable mServerRunnable;
    /**
     * The accept loop checks this only after each accepted connection, so clearing it does not on
     * its own end a blocked accept.
     */
    private boolean listening;
    private Thread mServerThread;

    private List mThreadList = new ArrayList();

    // counter for threads
    private int mClientCount;

    private static final Log LOGGER = LogFactory.getLog( CsfServer.class );

    /**
     * Construct a server using the default port.
     * 
     * @see #startServer()
     */
    public CsfServer(  )
    {
        super();
    }

    /**
     * Construct a server with a given port.
     * 
     * @see #startServer()
     * @param pPort port to which the server binds.
     */
    public CsfServer( int pPort )
    {
        this();
        port = pPort;
    }

    /**
     * Terminate a running server.
     * 
     * @throws CsfServerException
     *             in case an unexpected error occurred trying to close the server socket.
     * @see #startServer()
     */
    public void stopServer() throws CsfServerException
    {
        // Clearing the flag is not enough while accept() blocks; closing the socket makes accept
        // throw, which ends the accept thread.
        listening = false;
        try
        {
            // terminate blocking accept with brutality
            mServerSocket.close();
        }
        catch (IOException e)
        {
            throw new CsfServerException( e );
        }
    }

    /**
     * Start the server. In case the constructor was called using a server port parameter, the network socket will be opened at
     * that port. In case no special port is specified, the default port will be used. In case the socket could not be opened
     * (probably because it is already in use) the server will try to acquire a (random) different port.
     * <p>
     * Note, that in case no free port could be found, the method will throw an exception of type {@link CsfServerException}.
     * <p>
     * This method can only be called once on an object since it is not possible to change the port number of a running server.
     * 
     * @throws CsfServerException
     *             in case something is wrong with the network configuration.
     */
    public void startServer() throws CsfServerException
    {
        try
        {
            mServerSocket = new ServerSocket( port );
            // Reading the port back matters when 0 was requested: the system picks the port and
            // getPort must report the real one.
            port = mServerSocket.getLocalPort();
        }
        catch (IOException e)
        {
            try
            {
                // select random port if selected port is occupied
                mServerSocket = new ServerSocket( 0 );
                port = mServerSocket.getLocalPort();
            }
            catch (IOException e1)
            {
                // The first bind failure is reported as the cause, not the failure of the
                // fallback.
                throw new CsfServerException( "Could not start server", e );
            }
        }

        // start separate thread
        mServerRunnable = new ServerRunnable( mServerSocket );
        // MessageFormat groups digits by locale, so port 4582 appears as "4,582" under an English
        // locale.
        String threadName = MessageFormat.format( "Csf Server at port {0}", port );
        mServerThread = new Thread( mServerRunnable, threadName );
        mServerThread.start();
    }

    /**
     * Check the port which was used to start the server.
     * 
     * @return port of server.
     */
    public int getPort()
    {
        return port;
    }

    /**
     * This reports the bound state of the socket, not the listening flag; startServer must have
     * been called first, since the socket is created there.
     */
    public boolean isListening()
    {
        return mServerSocket.isBound();
    }

    /**
     * service client request
     * 
     * @param clientSocket
     */
    private RequestRunnable serviceRequest( Socket clientSocket )
    {
        // Called only from the accept thread; each connection gets its own thread.
        RequestRunnable runnable = new RequestRunnable( clientSocket );
        String msg = "CSF Service Thread-{0}";
        // The name uses the current value of mClientCount; the counter itself is advanced by the
        // client thread in incrementCounter.
        Object[] params = { mClientCount };
        Thread t = new Thread( runnable, MessageFormat.format( msg, params ) );
        mThreadList.add( t );
        t.start();
        return runnable;
    }

    /**
     * Synchronized because every client thread calls it. It returns the value before incrementing,
     * so the first client gets id "0".
     */
    private synchronized int incrementCounter()
    {
        return mClientCount++;
    }

    /**
     * The ServerRunnable runs the server process waiting for incoming connections.
     */
    class ServerRunnable implements Runnable
    {
        private ServerSocket serverSocket;

        public ServerRunnable( ServerSocket serverSocket )
        {
            this.serverSocket = serverSocket;
        }

        public void run()
        {
            // The flag is set here on the accept thread, not in startServer.
            listening = true;
            if (LOGGER.isDebugEnabled())
            {
                LOGGER.debug( "Csf Server Started" );
            }

            RequestRunnable requestRunnable = null;
            try
            {
                while (listening)
                {
                    // Blocks until a client connects or stopServer closes the socket, which throws
                    // and leaves the loop.
                    Socket socket = serverSocket.accept();
                    requestRunnable = serviceRequest( socket );
                }
            }
            catch (IOException e)
            {
                // Only the most recently started client runnable is told about the failure.
                if (requestRunnable != null)
                {
                    requestRunnable.handleDisposeDueToUnknownError( e );
                }
            }
            if (LOGGER.isDebugEnabled())
            {
                LOGGER.debug( "Csf Server Stopped" );
            }
        }
    }

    /**
     * The RequestRunnable services incoming client requests.
     */
    class RequestRunnable implements Runnable
    {
        private Socket mSocket;
        private CsfProtocol mCsfProtocol;

        public RequestRunnable( Socket socket )
        {
            mSocket = socket;
        }

        public void handleDisposeDueToUnknownError( IOException e )
        {
            String msg = "The client disconnected unexpectly {0}";
            Object[] params = { e };
            LOGGER.warn( MessageFormat.format( msg, params ) );
            if (mCsfProtocol != null)
            {
                mCsfProtocol.processDispose();
            }
        }

        /**
         * The protocol is disposed in the finally block however processRequest ends; the streams
         * and socket are closed after that.
         */
        public void run()
        {
            try
            {
                BufferedInputStream inputStream = new BufferedInputStream( mSocket.getInputStream() );
                BufferedOutputStream outputStream = new BufferedOutputStream( mSocket.getOutputStream() );

                // establish protocol to talk to the client
                mCsfProtocol = null;

                try
                {
                    String clientId = Integer.toString( incrementCounter() );
                    mCsfProtocol = new CsfProtocol1( clientId );

                    // process request in protocol
                    mCsfProtocol.processRequest( inputStream, outputStream );
                }
                catch (ClientDisconnectedException cde)
                {
                    // client closed the connection
                    LOGGER.debug( "Client has disconnected: " + cde.getMessage() );
                }
                catch (CsfServerException dpe)
                {
                    LOGGER.warn( "Could not process request", dpe );
                }
                finally
                {
                    // Null only when the protocol could not be constructed.
                    if (mCsfProtocol != null)
                    {
                        mCsfProtocol.processDispose();
                    }
                }

                // The output stream is closed first; closing a BufferedOutputStream flushes any
                // bytes still buffered.
                outputStream.close();
                inputStream.close();
                mSocket.close();
            }
            catch (IOException ioe)
            {
                // just print if there is a stream error
                ioe.printStackTrace();
            }
        }
    }

}
