package com.solvalor.CodeMeter.util;

/**
 * Provides an os abstraction
 */
public interface OsAbstraction
{
	/**
	 * Returns the default profiling instance
	 * 
	 * @return the default profiling of the current os
	 */
	public CmProfilingBase getDefaultProfiling();

	/**
	 * determines if a process with the given name is running.
	 * 
	 * @param processName the process name to look for.
	 * @return true if the process is running and False otherwise.
	 */
	public boolean isProcessRunning(String processName);

	/**
	 * gets the name of the executable
	 * 
	 * @return gets the name of the executable
	 */
	public String getCodeMeterFileName();

	/**
	 * gets the commandLine of the executable as it should be executed
	 * 
	 * @param executeCommand the command to execute
	 * @return the commandline adjusted to the current os
	 */
	public String getExecCommandLine(String executeCommand);
}
