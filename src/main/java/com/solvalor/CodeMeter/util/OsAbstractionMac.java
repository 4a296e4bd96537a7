package com.solvalor.CodeMeter.util;

/**
 * Mac specific implementation details.
 */
class OsAbstractionMac extends OsAbstractionUnix {
	
	/**
	 * where the raw ini file is expected on a mac.
	 */
	private static final String mac = "/Library/Preferences/com.solvalor.CodeMeter.Server.ini";
	
	/**
	 * returns a profiling that reads the ini file of the mac.
	 */
	@Override
	public CmProfilingBase getDefaultProfiling()
	{
		// Settings come from the ini file at this fixed path.
		return new CmProfilingIni(mac);
	}


	@Override
	public String getCodeMeterFileName()
	{
		// Executable name of the service on macOS.
		return "CodeMeterMacX";
	}
}
