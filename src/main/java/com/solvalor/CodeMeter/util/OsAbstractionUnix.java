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
			
			// The whole listing is read before waiting, so ps never blocks on a full pipe.
			String inputStream = new String( process.getInputStream().readAllBytes() );
			process.waitFor();
			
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
