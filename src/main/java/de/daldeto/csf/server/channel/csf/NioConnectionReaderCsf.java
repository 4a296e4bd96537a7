package de.daldeto.csf.server.channel.csf;

import de.daldeto.csf.server.CsfProtocol;
import de.daldeto.csf.server.exception.CsfServerException;
import de.daldeto.nio.core.AbstractNioConnectionReader;
import de.daldeto.nio.core.NioConnectionHandler;
import de.daldeto.nio.exception.NioServerException;
import de.daldeto.nio.server.channel.INioConnectionWriter;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.nio.channels.SocketChannel;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.concurrent.BlockingQueue;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Turns each received byte block into CSF requests and acts as its own writer for the replies.
 */
public class NioConnectionReaderCsf extends AbstractNioConnectionReader implements INioConnectionWriter{

	private Log mLogger = LogFactory.getLog(NioConnectionReaderCsf.class);

	/** Bytes to write. */
	private BlockingQueue<byte[]> mQueue;

	/** Socket */
	private SocketChannel mSocketChannel;

	/** Flag to indicate if the writer should be terminated */
	private boolean mIsTermninated;

	/** Connection Handler */
	private NioConnectionHandler mConnectionHandler;

	/** Thread */
	private Thread mConnectionReaderThread;
	
	/** Synchronizer for multi threaded access to the protocol handlers */
	private Object mSynchronizer = new byte[0];
	
	/** List which holds all protocol handlers */
	private LinkedList<CsfProtocol> mCsfProtocolList;

	/** Protocol handler shared by all requests of this connection */
	private CsfProtocol2 mConnectionCsfProtocol;


	public NioConnectionReaderCsf(NioConnectionHandler pConnectionHandler) {
		super();
		mConnectionHandler = pConnectionHandler;
		mCsfProtocolList = new LinkedList<CsfProtocol>();
	}


	/**
	 * Processes the received bytes as CSF request and sends the response
	 */
	protected void readAndWrite(byte[] pBytes) throws NioServerException {

		ByteArrayOutputStream out = new ByteArrayOutputStream();
		InputStream in = new ByteArrayInputStream(pBytes);
		
		//Process the request
		CsfProtocol2 mCsfProtocol;
		synchronized (mCsfProtocolList) {
			if (mConnectionCsfProtocol == null) {
				mConnectionCsfProtocol = new CsfProtocol2(mConnectionHandler, Integer.toString(mConnectionHandler.getClientId()));
				//Add and write
				this.addCsfProtocol(mConnectionCsfProtocol);
			}
			mCsfProtocol = mConnectionCsfProtocol;
		}
		//Process the request
		try {
			// A server exception is only logged. Any bytes already written to out are still sent.
			mCsfProtocol.processRequest(in, out);
		} catch (CsfServerException e) {
			mLogger.error(e.getMessage(), e);
		}
		
		byte[] bytesToSend = out.toByteArray();
		// Nothing is sent when processing produced no output.
		if (bytesToSend != null && bytesToSend.length > 0) {
			mConnectionHandler.send(mSocketChannel, bytesToSend);
		}
		
	}
	
	/**
	 * Adds a {@link CsfProtocol}
	 * 
	 * @param pCsfProtocol
	 */
	public void addCsfProtocol(CsfProtocol pCsfProtocol) {
		//TODO kontrollieren
		synchronized (mCsfProtocolList) {
			mCsfProtocolList.add(pCsfProtocol);
		}
	}
	

	/**
	 * This reader also serves as the connection's writer.
	 */
	public INioConnectionWriter getWriter() {
		return this;
	}

	public void close() {
		mConnectionHandler.stop();
	}


	/**
	 * The base class stops first. Then every registered protocol is disposed while holding the
	 * list lock, the same lock addCsfProtocol takes.
	 */
	public void stop() {
		super.stop();
		synchronized (mCsfProtocolList) {
			for (Iterator iterator = mCsfProtocolList.iterator(); iterator
					.hasNext();) {
				CsfProtocol csfProtocol = (CsfProtocol) iterator.next();
				if (csfProtocol != null) {
					csfProtocol.processDispose();
				}
			}
			mConnectionCsfProtocol = null;
		}
	}


	public void writeTelegrams(String item, byte[] pData) throws NioServerException {
		mConnectionHandler.send(mSocketChannel, pData);
	}


	public void writeTelegrams(String item, String pData) throws NioServerException {
		// getBytes encodes with the platform default charset.
		mConnectionHandler.send(mSocketChannel, pData.getBytes());
	}


}
