/*
 * Windows version of the OS hooks: process checks run tasklist filtered by image name and search
 * its CSV output, profiling uses CmProfilingWinRegistry, and commands run through cmd.exe.
 */
package com.solvalor.CodeMeter.util;

/**
 * Provides windows specific actions
 * 
 *
 */
public class OsAbstractionWin implements OsAbstraction
{
	@Override
	public boolean isProcessRunning(String processName) {
		String cmd = "tasklist /FI \"IMAGENAME eq " + processName + "\" /FO csv";
		try {
			Process process = Runtime.getRuntime().exec( cmd );
			process.waitFor();
			
			// Output is read after waitFor returns, through Helper.inputStreamToByteArray.
			String inputStream = new String( Helper.inputStreamToByteArray( process.getInputStream() ) );
			
			return inputStream.contains(processName);
		}
		catch ( Exception e ) {
			StaticLogger.log(e);
		}
		
		return false;
	}

	
	@Override
	public CmProfilingBase getDefaultProfiling()
	{
		return new CmProfilingWinRegistry();
	}	
	
	@Override
	public String getCodeMeterFileName()
	{
		return "CodeMeter.exe";
	}
	
	@Override
	public String getExecCommandLine(String executeCommand)
	{
		// Quoting hands the whole command to cmd.exe /c, e.g. dir becomes cmd.exe /c "dir".
		return "cmd.exe /c \"" + executeCommand + "\"";
	}
}
