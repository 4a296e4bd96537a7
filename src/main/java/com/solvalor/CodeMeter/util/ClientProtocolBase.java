/*
 * Wraps a NetworkConnector in a retrying request loop, and subclasses supply the wire format
 * through sendRequestData and receiveData. executeRequest is the single entry point. It checks the
 * server through checkServer on first use and after error 110, then sends and receives. On failure
 * it closes the connection, waits, reconnects and tries again. createConnection and
 * closeConnection pair each connector call with the onConnectionCreate or onConnectionClose hook,
 * while readBytes and writeBytes give subclasses raw access to the same connector.
 */
package com.solvalor.CodeMeter.util;

import java.io.IOException;
import java.util.logging.Level;

public abstract class ClientProtocolBase {

	private NetworkConnector connector = null;
	/**
	 * Starts true so the first request always verifies the server; it is cleared after a
	 * successful check and set again when a request fails with error 110.
	 */
	private boolean recheckServer = true;

	public ClientProtocolBase(NetworkConnector connector) {
		this.connector = connector;
	}

	protected boolean createConnection(boolean reconnect) {
		// Short-circuits, so the hook runs only after the connector reports a connection.
		return connector.createConnection(reconnect) && onConnectionCreate();
	}
	
	protected abstract void onConnectionClose();
	protected abstract boolean onConnectionCreate();
	public abstract boolean checkServer();

	protected void closeConnection() {
		// The hook runs before the connector closes, while the connection still exists.
		onConnectionClose();
		connector.closeConnection();
	}

	/**
	 * Synchronized because all callers share one connector and the recheckServer flag. It makes
	 * retry + 1 attempts: with retry 2, the first failure leaves 1, the second leaves 0, and the
	 * third ends the loop with CmException 100 marked abort. A failed server check throws 101 at
	 * once without using any retries.
	 */
	public synchronized byte[] executeRequest(long commId, final byte[] data, int retry)
			throws Exception, CmException {
		boolean success = true;
		byte[] response = null;
		// A fixed one-second pause before every reconnect; it does not grow between attempts.
		int sleepTime = 1000;
		do {
			if (recheckServer) {
				if (checkServer()) {
					recheckServer = false;
				} else {
					throw new CmException(101);
				}
			}
			// Only attempts after a failure reconnect; a failed reconnect jumps to the loop
			// condition and still uses up one retry.
			if (!success) {
				StaticLogger.log("reconnecting, remaining tries = " + retry);
				closeConnection();
				Thread.sleep(sleepTime);
				if (!createConnection(true)) {
					success = false;
					continue;
				}
			}
			try {				
				sendRequestData(commId, data);
				StaticLogger.log(Level.FINEST, "Request sent, id = " + commId + ", size = " + data.length);
				response = receiveData();
				StaticLogger.log(Level.FINEST, "Answer received, length =" + (response == null ? 0 : response.length));
				if ( response == null ) {
					success = false;
				} else {
					success = true;
				}
			} catch (IOException e) {
				success = false;
			} catch (CmNetworkException e) {
				// Only 103 and 110 count as failures here; 110 also forces the next attempt to run
				// checkServer again.
				int errorRe = e.getError();
				if (errorRe == 103) {
					success = false;
				} else if (errorRe == 110){
					recheckServer = true;
					success = false;
				}
			}
		} while (success == false && retry-- > 0);
		
		if ( success == false ) {
			StaticLogger.log("Command failed due to network error");
			throw new CmException(100, true); 
		}
		
		return response;
	}
	
	protected abstract byte[] receiveData() throws Exception, CmException;
	protected abstract boolean sendRequestData(long commId, final byte[] data)
			throws Exception, CmNetworkException;

	protected byte[] readBytes(int size) throws IOException {
		return connector.readBytes(size);
	}

	protected void writeBytes( byte[] buffer ) throws IOException {
		connector.writeBytes(buffer);
	}
	
}
