package com.solvalor.CodeMeter.util;

/**
 * Solaris specific implementation details.
 */
class OsAbstractionSun extends OsAbstractionUnix {
	
    /**
     * where the ini file is expected on sun
     */
    private static final String sun = "/etc/opt/CodeMeter/Server.ini";

	@Override
	public CmProfilingBase getDefaultProfiling()
	{
		// Settings come from the ini file at this fixed path.
		return new CmProfilingIni(sun);
	}

	@Override
	public String getCodeMeterFileName()
	{
		// Executable name of the service on Solaris.
		return "CodeMeterSuni386";
	}
}
