package com.solvalor.CodeMeter.util;

/**
 * Unix specific implementation details
 *
 */
abstract class OsAbstractionUnix implements OsAbstraction {
	

	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean isProcessRunning(String processName) {
		// Lists all processes. The match is a substring test on the whole output, so a name that
		// is part of a longer name also matches.
		String cmd = "ps -a -e";
		try {		
			Process process = Runtime.getRuntime().exec( cmd );
			process.waitFor();
			
			// If the helper returns null, new String throws, and that is caught below and reported
			// as false.
			String inputStream = new String( Helper.inputStreamToByteArray( process.getInputStream() ) );
			
			return inputStream.contains(processName);
		}
		catch ( Exception e ) {
			StaticLogger.log(e);
		}
		
		return false;
	}
	
	@Override
	public String getExecCommandLine(String executeCommand)
	{
		return executeCommand;
	}
}
