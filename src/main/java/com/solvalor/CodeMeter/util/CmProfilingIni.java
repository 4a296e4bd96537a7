/*
 * Fills CmProfilingBase from a key=value file read with java.util.Properties. Each key is read
 * once in the constructor. Missing or unparsable entries leave the base defaults because the
 * setters reject the fallback values. A file that cannot be opened or parsed behaves like an empty
 * one.
 */
package com.solvalor.CodeMeter.util;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.Properties;
import java.util.logging.Level;

class CmProfilingIni extends CmProfilingBase {

	public CmProfilingIni( String iniName ) {
		StaticLogger.log( "Loading ini-file from: " + iniName );
		loadAllProperties( iniName );
	}

	/**
	 * Tries to access the requested property and writes a log message
	 * @param properties where to look at
	 * @param key the property key
	 * @return value the value found in the properties
	 */
	private String getProperty( Properties properties, String key ) {
		String value = properties.getProperty(key, null);
		StaticLogger.log(Level.FINER, "Getting property " + key + ": " + value);
		return value;
	}

	/**
	 * @return the loaded properties, or null if the file could not be read
	 */
	private Properties loadPropertyFile( String iniFile ) {
		Properties props = new Properties();
		FileReader fr = null;
		BufferedReader br = null;
		
		
		try {
			fr = new FileReader( iniFile );
			br = new BufferedReader(fr);
			props.load(br);
		} catch (Exception e) {
		    // Any read or parse error yields null; the finally block still closes both readers.
		    return null;
		} finally {
			if ( br != null ) {
				try {
					br.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if ( fr != null ) {
				try {
					fr.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return props;
	}
	
	private void loadAllProperties(String iniFile ) {
		Properties props = loadPropertyFile( iniFile );  
		if ( props == null ) {
			// no readable ini: the defaults of CmProfilingBase stay
			props = new Properties();
		}
		setBindAdress( getProperty(props, "BindAddress"));
		// The -1 fallback is rejected by setPortNumber and keeps the default port; the timeout
		// works the same way.
		setPortNumber( convertStringToInt(getProperty(props, "NetworkPort"), 10, -1) );
		setNetworkTimeout( convertStringToInt(getProperty(props, "NetworkTimeout"), 10, -1) );
		// The fallback 0 matches the base default, so StartAlways is on only when the file says 1.
		setStartAlways( convertStringToInt(getProperty(props, "StartAlways"), 10, 0) );
		setExePath( getProperty(props, "ExePath") );
	}
}
