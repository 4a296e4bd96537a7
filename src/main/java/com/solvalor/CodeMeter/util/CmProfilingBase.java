/*
 * Holds the connection and startup settings, prefilled with defaults, which subclasses load from
 * an ini file or the registry. The protected setters ignore out-of-range input and keep the
 * current value. A subclass can therefore pass the -1 that convertStringToInt returns for a
 * missing or bad entry and leave the default in place.
 */
package com.solvalor.CodeMeter.util;

import java.util.logging.Level;

abstract class CmProfilingBase {

	private static final String BIND_ADDR = "127.0.0.1";
	private static final int NETWORK_PORT = 22350;
	private static final int NETWORK_TIMEOUT = 10;
	
	private String bindAdr = BIND_ADDR;
	private int portNumber = NETWORK_PORT;
	private int networkTimeout = NETWORK_TIMEOUT;
	private int startAlways = 0;
	private String exePath = null;

	/**
	 * @return the bindAdr
	 */
	public final String getBindAdress() {
		return bindAdr;
	}

	/**
	 * @param bindAdr 
	 */
	protected void setBindAdress(String bindAdr) {
		// Null or empty input keeps the current address.
		if ( bindAdr != null && !bindAdr.isEmpty())  {
			this.bindAdr = bindAdr;
		}
		StaticLogger.log( Level.FINER, "Bind adress set: " + this.bindAdr );
	}

	/**
	 * @return the portNumber
	 */
	public final int getPortNumber() {
		return portNumber;
	}

	/**
	 * @param portNumber 
	 */
	protected void setPortNumber(int portNumber) {
		// Values outside 0..65536 keep the current port, including the -1 that signals a missing
		// entry.
		if ( portNumber >= 0 && portNumber <= 65536) {
			this.portNumber = portNumber;
		}
		StaticLogger.log( Level.FINER, "Port number set: " + this.portNumber );
	}

	/**
	 * @return the startAlways
	 */
	public int getStartAlways() {
		return startAlways;
	}

	/**
	 * @param startAlways 
	 */
	protected void setStartAlways(int startAlways) {
		// No range check: any value is stored, and checkServer starts the server only when it is
		// exactly 1.
		this.startAlways = startAlways;
	}

	/**
	 * @return the exePath
	 */
	public String getExePath() {
		return exePath;
	}

	/**
	 * @param exePath 
	 */
	protected void setExePath(String exePath) {
		this.exePath = exePath;
	}

	/**
	 * @return the networkTimeout
	 */
	public final int getNetworkTimeout() {
		return networkTimeout;
	}

	/**
	 * @param networkTimeout 
	 */
	protected void setNetworkTimeout(int networkTimeout) {
		// Negative values keep the current timeout.
		if ( networkTimeout >= 0) {
			this.networkTimeout = networkTimeout;
		}
		StaticLogger.log( Level.FINER, "Network timeout set: " + this.networkTimeout );
	}
	
	/**
	 * Converts the string to an integer value
	 * @param value
	 * @param radix decimal or hex
	 * @param defaultValue
	 * @return the converted value, or defaultValue if parsing fails or the value is out of range
	 */
	protected int convertStringToInt(String value, int radix, int defaultValue) {
		int retValue = defaultValue;

		int converted = 0;
		
		// For radix 16 the text must begin with "0x"; the prefix is cut before parsing, and the
		// assert runs only when assertions are enabled.
		if ( radix == 16 ) {
			assert( value.startsWith( "0x"));
			value = value.substring( "0x".length() );
		}
		try {
			converted = Integer.parseInt(value, radix);
		} catch (Exception e) {
			StaticLogger.log( "Parsing failed for " + value );
			return defaultValue;
		}
		
		// Only 1 through 0xfffd are accepted; "0", negatives or "70000" fall back to defaultValue,
		// so a configured 0 is never returned.
		if (converted > 0 && converted < 0xfffe) { // accept only values in the valid range
			retValue = converted;
		}
		
		return retValue;
	}


}
