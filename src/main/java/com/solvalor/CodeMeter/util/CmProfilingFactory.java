/*
 * Chooses the settings source and builds the client protocol for the running platform.
 * getClientProtocol detects the OS from os.name, creates the matching OsAbstraction and finds a
 * profile. It then wraps both in ClientProtocolDM, the only protocol CheckProtocolType returns.
 * Profiles come, in order, from an ini file named by a system property, a CodeMeter.ini beside the
 * jar, or the OS abstraction's default.
 */
package com.solvalor.CodeMeter.util;

import java.io.File;
import java.security.CodeSource;
import java.security.ProtectionDomain;
import java.util.logging.Level;

public class CmProfilingFactory {
	
	/**
	 * Shared static, overwritten on every CheckOsType call.
	 */
	private static OsType nOsType = null;
	
	private enum ClientProtocolType {
		ProtocolTypeDM,  // default
		ProtocolTypeDH
		
	};
	
	private enum OsType {
		OsTypeUndefine(0),
		OsTypeWindows(1),
		OsTypeLinux(2),
		OsTypeMac(3),
		OsTypeSun(4);
		 
	    private int value;
	 
	    OsType(int value){
	        this.value = value;
	    }
	};
	
	/**
	 * Matches substrings in the order Windows, Linux, Mac, SunOS, and the first match wins; any
	 * other name gives OsTypeUndefine.
	 */
	protected static OsType CheckOsType() {
		if (System.getProperty("os.name").contains("Windows")) {
			nOsType = OsType.OsTypeWindows;
		}
		else if (System.getProperty("os.name").contains("Linux")) {
			nOsType = OsType.OsTypeLinux;
		}
		else if (System.getProperty("os.name").contains("Mac")) {
			nOsType = OsType.OsTypeMac;
		}
		else if (System.getProperty("os.name").contains("SunOS")) {
			nOsType = OsType.OsTypeSun;
		}
		else {
			nOsType = OsType.OsTypeUndefine;
		}

		return nOsType;
	}
	
	public static OsType GetOsType(){
		CheckOsType();
		StaticLogger.log(Level.FINEST, "OS-Type  " + nOsType);	
		return nOsType;
	}

	private static final String lin = "/etc/wibu/CodeMeter/Server.ini"; //$NON-NLS-1$
	private static final String mac = "/Library/Preferences/com.solvalor.CodeMeter.Server.ini"; //$NON-NLS-1$
	private static final String sun = "/etc/opt/CodeMeter/Server.ini"; //$NON-NLS-1$

	public static CmProfilingBase getProfilingForCurrentSystem(OsAbstraction osAbstraction) {
		String iniName = null;
		
		try {
			// A SecurityException from restricted property access is swallowed and treated as an
			// unset property.
			iniName = System.getProperty("com.solvalor.CodeMeter.IniFile", null);		
		} catch (Throwable t) {
			iniName = null; // ignore error
		}
		

		if (iniName != null) {
			// An explicit file wins even when it cannot be read; CmProfilingIni then keeps the
			// defaults.
			return new CmProfilingIni( iniName );
		} 
		
		// try to access a CodeMeter.ini in the same directory as the jar-file
		try {
			ProtectionDomain pDomain = CmProfilingFactory.class.getProtectionDomain();
			CodeSource cSource = pDomain.getCodeSource();
			// The parent of the code source path is taken as the jar's directory; any failure here
			// falls through to the OS default.
			String srcPath = cSource.getLocation().getPath();
			File cFile = new File(srcPath);
			String srcDir = cFile.getParent();
			File iniFile = new File(srcDir + (srcDir.endsWith(File.separator) ? "" : File.separator) + "CodeMeter.ini" ); //$NON-NLS-1$
						
			if (iniFile.exists()) {
				return new CmProfilingIni(  iniFile.getAbsolutePath() );
			}
		}
		catch (Throwable t) {
			// ignore exception
		}
		
		// osAbstraction is null only for an unrecognized OS, and then no profile is returned.
		if ( osAbstraction != null ) {
			return osAbstraction.getDefaultProfiling();
		}
		
		return null;
		
	}
	
	static public ClientProtocolBase getClientProtocol() {
	    OsAbstraction osAbstraction = getOsAbstractionForCurrentSystem();  
	    CmProfilingBase profiler = CmProfilingFactory.getProfilingForCurrentSystem(osAbstraction);

		  
		// CheckProtocolType always returns DM, so this always builds ClientProtocolDM, even when
		// osAbstraction or profiler is null.
		switch ( CheckProtocolType() ) {
		case ProtocolTypeDM:
			return new ClientProtocolDM(osAbstraction, profiler);
		case ProtocolTypeDH:
			return null; // not supported
		default:
			// nothing to do
		}
	    
	    return null;
	}

	/**
	 * Unrecognized systems get null, which later makes checkServer return false.
	 */
	private static OsAbstraction getOsAbstractionForCurrentSystem() {
		OsAbstraction osAbstraction = null;
		switch (CheckOsType()) {
		case OsTypeWindows:
			osAbstraction = new OsAbstractionWin();
			StaticLogger.log(Level.FINER, "Profiling Windows");			
			break;
		case OsTypeLinux:
			osAbstraction = new OsAbstractionLin();
			StaticLogger.log(Level.FINER, "Profiling Linux");						
			break;
		case OsTypeMac:
			osAbstraction = new OsAbstractionMac();
			StaticLogger.log(Level.FINER, "Profiling Mac");									
			break;
		case OsTypeSun:
			osAbstraction = new OsAbstractionSun();
			StaticLogger.log(Level.FINER, "Profiling Sun");	    	    
			break;
		default:
			// nothing to do here
		}
		return osAbstraction;
	}	
	
	
	private static ClientProtocolType CheckProtocolType() {
		// always uses the DM protocol
		return ClientProtocolType.ProtocolTypeDM;
	}
	
}
