package com.solvalor.CodeMeter.util;

/**
 * Linux specific implementation details.
 */
class OsAbstractionLin extends OsAbstractionUnix
{
    /**
     * where the ini file is expected on linux.
     */
    private static final String lin = "/etc/wibu/CodeMeter/Server.ini";
	
	@Override
	public String getCodeMeterFileName()
	{
		// Executable name of the service on Linux.
		return "CodeMeterLin";
	}

	@Override
	public CmProfilingBase getDefaultProfiling()
	{
		// Settings come from the ini file at this fixed path.
		return new CmProfilingIni(lin);
	}
}
