/*
 * Fills CmProfilingBase from Windows registry values by running the reg query command for each
 * setting and parsing its text output. Each lookup first queries the default registry view and
 * repeats the query with /reg:64 when that returns nothing. String values are taken after the
 * REG_SZ token. DWORD values are taken after REG_DWORD and parsed as 0x-prefixed hex. A missing
 * value becomes null or -1, which the base setters mostly turn into the defaults.
 */
package com.solvalor.CodeMeter.util;

import java.io.IOException;
import java.io.InputStream;
import java.util.logging.Level;

class CmProfilingWinRegistry extends CmProfilingBase {

  private static final String REGQUERY_UTIL = "reg query "; //$NON-NLS-1$
  private static final String REGSTR_TOKEN = "REG_SZ"; //$NON-NLS-1$
  private static final String REGDWORD_TOKEN = "REG_DWORD"; //$NON-NLS-1$
  
  private static final String cmd_portnummer = "\"HKLM\\SOFTWARE\\WIBU-SYSTEMS\\CodeMeter\\Server\\CurrentVersion\"  /v NetworkPort"; //$NON-NLS-1$
  private static final String cmd_bindadress = "\"HKLM\\SOFTWARE\\WIBU-SYSTEMS\\CodeMeter\\Server\\CurrentVersion\"  /v BindAddress"; //$NON-NLS-1$
  private static final String cmd_networkTimeout = "\"HKLM\\SOFTWARE\\WIBU-SYSTEMS\\CodeMeter\\Server\\CurrentVersion\"  /v NetworkTimeout"; //$NON-NLS-1$
  private static final String cmd_startAlways = "\"HKLM\\SOFTWARE\\WIBU-SYSTEMS\\CodeMeter\\Server\\CurrentVersion\"  /v StartAlways"; //$NON-NLS-1$
  private static final String cmd_exePath = "\"HKLM\\SOFTWARE\\WIBU-SYSTEMS\\CodeMeter\\Server\\CurrentVersion\"  /v ExePath"; //$NON-NLS-1$

  private static final String switchWin64 = " /reg:64"; //$NON-NLS-1$

	public CmProfilingWinRegistry() {
		StaticLogger.log("Using Windows Registry Profiling");		
		loadAllProperties();
	}

	private void loadAllProperties() {
		setBindAdress( readString( cmd_bindadress ));
		setPortNumber( readInt( cmd_portnummer ) );
		setNetworkTimeout( readInt( cmd_networkTimeout ) );
		setExePath( readString( cmd_exePath ) );
		// Each read may start two reg processes, so loading can run up to ten commands, one after
		// another in this order.
		setStartAlways( readInt( cmd_startAlways ) );
	}
	
	  private static String readRegistryValue(final String registrykey) {
		    try {
		      
		      // Waits for reg to exit before reading its output; a nonzero exit gives null.
		      final Process process = Runtime.getRuntime().exec(REGQUERY_UTIL + registrykey);
		      process.waitFor();
		      if ( process.exitValue() != 0 ) {
		        return null;
		      }
		      
		      return inputStreamToString(process.getInputStream());
		    }
		    catch (final Exception e) {
		      StaticLogger.log( "reading from registry " + registrykey + " failed" );
		    }
		    
		    return null;
		  }
	  
	  private static String inputStreamToString(InputStream inputStream) {
		    String buffer = null;
		    
		    try {
		      int cnt = 0;
		      int offset = 0;
		      // Sizes the buffer from available(); the result is null unless exactly that many
		      // bytes arrive and the count is above zero, so empty output also gives null.
		      int length = inputStream.available();
		      final byte[] byteBuffer = new byte[length];
		      
		      while (offset < length && (cnt = inputStream.read(byteBuffer, offset, length - offset)) > 0) {
		    	  StaticLogger.log(Level.FINEST, "read");
		        offset += cnt;
		      }
		      
		      if ( length > 0 && length == offset ) {
		        buffer = new String(byteBuffer);
		      }
		    }
		    catch (final IOException e) {		      
		    }
		    
		    return buffer;
		  }
	  
	  private static String readRegistryValueWow64Compatible(final String key) {
		    String value = readRegistryValue(key);
		    
		    if ( value == null ) {
		      // The second query runs only when the first gives no text.
		      value = readRegistryValue(key + switchWin64);
		    }
		    
		    return value;
		  }
	  
	  private String readString(final String registrykey) {
		    return readAndSeparateRegistryValue(registrykey, REGSTR_TOKEN);
		  }
	  
	  private String readAndSeparateRegistryValue(final String registryKey, final String registryToken) {
		    final String output = readRegistryValueWow64Compatible(registryKey);
		    
		    if ( output == null ) {
		      return null;
		    }
		    
		    // Returns null when the output lacks the expected type token, such as a value stored
		    // with another registry type.
		    final int index = output.indexOf(registryToken);
		    if ( index == -1 ) {
		      return null;
		    }
		    
		    return output.substring(index + REGDWORD_TOKEN.length()).trim();
		  }
	  
	  private int readInt(final String registrykey) {
		    final String valueString = readAndSeparateRegistryValue(registrykey, REGDWORD_TOKEN);
		    
		    if ( valueString == null ) {
		      // A missing value gives -1, which the port and timeout setters ignore, while
		      // setStartAlways stores it as is.
		      return -1;
		    }
		    
		    // reg prints a DWORD as hex with 0x, so "0x574e" parses to 22350; a value outside
		    // 1..0xfffd becomes -1.
		    return convertStringToInt(valueString, 16, -1);
		  }

}
