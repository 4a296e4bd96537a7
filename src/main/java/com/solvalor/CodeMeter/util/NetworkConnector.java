package com.solvalor.CodeMeter.util;

import com.solvalor.CodeMeter.CodeMeter;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;

/**
 * Handles network connections to the CodeMeter service.
 * 
 *
 */
class NetworkConnector 
{   
    /// <summary>
    /// Timeout beim Verbindungsaufbau
    /// </summary>
    private final int connectTimeout = 10000;

    /// <summary>
    /// Timeout beim Transfer
    /// </summary>
    private int soTimeout = 100;

    /// <summary>
    /// hält Socket verbindungen zum Server
    /// </summary>
    private Socket socket;
    
    /**
     * sets to true, if connection was created properly
     */
    private boolean haveConnectionCreated = false;;

    /**
     * Hostname oder IP des Servers
     */
    private String host = "localhost";
    
    /**
     * Port to connect to
     */
    private int portNumber = 22350;

    /// <summary>
    /// instantiates a new network connector with host, port and timeout taken from the profiling.
    /// </summary>
    /// <param name="ini">profiling providing the connection settings</param>
    NetworkConnector( CmProfilingBase ini )
    {
        // Host, port and timeout from the profiling replace the field defaults.
        this.host = ini.getBindAdress();
        this.portNumber = ini.getPortNumber();
        this.soTimeout = ini.getNetworkTimeout();
        StaticLogger.log( "Network Connection initialized with " + host + ":" + portNumber + " TO=" + soTimeout );
    }

    /// <summary>
    /// creates a new network connection if none exists or if a reconnect is requested.
    /// </summary>
    public boolean createConnection( boolean keepSocket )
    {
        // A socket is created when none exists yet. keepSocket true always reconnects and closes
        // the old socket first.
        if (false == haveConnectionCreated || keepSocket )
        {
        	try
        	{
	            if (socket != null &&  socket.isConnected() )
	            	socket.close();
	            
	            socket = new Socket();
                
                InetSocketAddress sockAddr = new InetSocketAddress( host, portNumber );
                // Address reuse must be set before connect() binds the socket to take effect.
                socket.setReuseAddress( true );
                // connectTimeout is in milliseconds, so this is 10 seconds.
                socket.connect( sockAddr, connectTimeout );
                // The profiling timeout is in seconds. For example, 100 becomes 100000 ms, after
                // which a blocked read throws SocketTimeoutException.
                socket.setSoTimeout( soTimeout * 1000 );  
                socket.setTcpNoDelay( true );
                
                haveConnectionCreated = true;
        	}
            catch( Exception e )
            {
                // Failures are logged, not thrown, and callers see false.
                StaticLogger.log( ( keepSocket ? "Reconnecting to " + host + ":" + portNumber
                                               : "Connecting to "  + host + ":" + portNumber + " failed" ) );
                haveConnectionCreated = false;
            }
        }
        return haveConnectionCreated;
    }

    /// <summary>
    /// Closes an open connection. Errors are reported via the last error code.
    /// </summary>
    public void closeConnection()
    {
        try
        {
            if( true == haveConnectionCreated || ( socket != null && socket.isConnected() ) )
            {
                // The flag is cleared before close(), so a failing close still leaves the
                // connector marked as disconnected, with error 89 set.
                haveConnectionCreated = false;
                socket.close();
                socket = null;
            }
        }
        catch( Exception ex )
        {
            CodeMeter.cmSetLastErrorCode(89);
        }
    }

    /// <summary>
    /// Reads a specified number of bytes into an bytearray
    /// </summary>
    /// <param name="readLen">Number of bytes to read. The connection is created if needed.</param>
    /// <returns>Returns the received data if successful, else null</returns>
    public byte[] readBytes( int readLen ) throws IOException
    {
        byte[] readBuffer = null;

        if( true == createConnection( false ) )
        {
        	// Nagle is enabled while reading. writeBytes disables it so that requests go out
        	// immediately.
        	socket.setTcpNoDelay( false );
        	
            InputStream stream = socket.getInputStream();
            readBuffer = new byte[readLen];

            int overallReadLen = 0;
            int currentReadLen = 0;
            do
            {
                // read() may return fewer bytes than asked, so the count accumulates. Once the
                // buffer is full, a read of length 0 returns 0 and ends the loop.
                currentReadLen = stream.read( readBuffer, overallReadLen, readLen - overallReadLen );
                overallReadLen += currentReadLen;
            }
            while( 0 < currentReadLen && ( overallReadLen < readLen || overallReadLen == readLen ) );
            
            // A total short of readLen (end of stream before all bytes arrived) returns null.
            if ( overallReadLen < readLen )
            {
                return null;
            }
        }
        else
        {
        	StaticLogger.log( "Client:Could not read from buffer" );
            CodeMeter.cmSetLastErrorCode(89);
        }
        return readBuffer;
    }

    /// <summary>
    /// Writes a byte array to the connection
    /// </summary>
    /// <param name="data">Data to write</param>
    public void writeBytes( byte[] data ) throws IOException
    {
    	// Requires a socket from createConnection; this method does not connect.
    	socket.setTcpNoDelay( true );
        
        OutputStream stream = socket.getOutputStream();
        stream.write( data );
        stream.flush();
    }
}
