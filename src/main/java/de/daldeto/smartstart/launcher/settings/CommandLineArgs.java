/*
 * Parses launcher arguments into one key/value map and renders that map back as "key=value"
 * tokens. An argument can be key=value, a bare key whose value is the next bare argument, or the
 * offline flag. The typed getters and setters then read and overwrite entries of the same map.
 * Because the map is a HashMap, rebuilt arguments do not keep the input order.
 */
package de.daldeto.smartstart.launcher.settings;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.apache.commons.lang.StringUtils;

/**
 * Command line arguments list of key value pairs.
 */
public class CommandLineArgs {

    private static final String CUSTOMER_JAR = "customer_jar";
    private static final String OFFLINE = "offline";
    private static final String WORKING_DIR = "workingDir";
    private static final String PROGRAM_DIR = "programDir";
    private static final String RUN_DIR = "rundir";
    private static final String BATCH_PARAMETER = "batchParameter";
    
	private static final String EXPERT = "expert";
	
	private static final String REL_PROCESS = "relProcess";
	private static final String UPLOAD_AREA_SUFFIX = "uploadAreaSuffix";
	private static final String CSF_PORT = "csfPort";
	private static final String APPLICATION = "application";

    private static final String QUOTE = "\"";
    private static final String EQUALS = "=";

    /**
     * Later occurrences of a key overwrite earlier ones.
     */
    private Map<String, String> arguments = new HashMap<String, String>();

    public CommandLineArgs(final String[] args) {
        String key = "";

        // 0 = waiting for key, 1 = waiting for value.
        int mode = 0;

        for (String arg : args) {
            if (StringUtils.isEmpty(arg)) {
                continue;
            }
            // "offline" and "-offline" are matched before the '=' test and stored with an empty
            // value. isOffline checks only presence, so that empty value still counts.
            if (isOfflineArgument(arg) == true) {
                arguments.put(OFFLINE, "");
            } else if (arg.indexOf(EQUALS) < 0) {
                // A bare key pairs with the next bare argument, so "workingDir" "/opt/app" gives
                // workingDir=/opt/app. An argument containing '=' in between is stored on its own
                // and keeps the key pending. A trailing key with no value is dropped.
                if (mode == 0) {
                    key = arg;
                    mode = 1;
                } else {
                    arguments.put(key, arg);
                    mode = 0;
                }
            } else if (arg.startsWith(BATCH_PARAMETER)) {
            	//  take from first '=' sign
            	String[] keyValue = StringUtils.split(arg, "=",2);
            	// Only the first '=' splits, so batchParameter=a=b keeps a=b as the value. A bare
            	// batchParameter= is padded to an empty value here.
            	if (keyValue.length < 2) {
            		keyValue = new String[] {keyValue[0], ""};
            	}
            	// Every double quote inside the value is removed, not only the enclosing pair.
            	keyValue[1] = StringUtils.replace(keyValue[1], QUOTE, "");
                arguments.put(keyValue[0], keyValue[1]);
            } else {
                // Empty tokens are dropped, so "a=" stores a with an empty value. An argument with
                // two or more '=' yields three or more tokens and is ignored.
                String[] keyValue = StringUtils.split(arg, "=");
                if (keyValue.length == 1) {
                    arguments.put(keyValue[0], "");
                } else if (keyValue.length == 2) {
                    arguments.put(keyValue[0], keyValue[1]);
                }
            }
        }
    }

    /**
     * Returns true, if argument is the offline argument.
     */
    private boolean isOfflineArgument(String arg) {
        if (arg.equals(OFFLINE) || arg.equals("-" + OFFLINE)) {
            return true;
        }

        return false;
    }

    /**
     * Returns array of command line arguments in the format "key=value".
     *
     * @return
     */
    public String[] toArgumentArray() {

        // Gives one element per entry. An entry containing a space is quoted as a whole, so
        // programDir=C:\My App becomes "programDir=C:\My App". A null value set through a setter
        // renders as the text null.
        String[] argArray = new String[arguments.size()];
        String key = null;
        String value = null;

        int counter = 0;

        for (Iterator<String> argIter = arguments.keySet().iterator(); argIter.hasNext();) {
            key = argIter.next();
            value = arguments.get(key);

            String arg = key + EQUALS + value;

            if (arg.indexOf(' ') >= 0) {
                arg = QUOTE + arg + QUOTE;
            }

            argArray[counter] = arg;
            counter++;
        }

        return argArray;
    }

    public boolean isOffline() {
        return arguments.containsKey(OFFLINE);
    }

    public void setOffline() {
        // Stores "true", although isOffline looks only at the key.
        arguments.put(OFFLINE, "true");
    }

    public String getCustomerJar() {
        return arguments.get(CUSTOMER_JAR);
    }

    public String getWorkingDirectory() {
        return arguments.get(WORKING_DIR);
    }

    public void setWorkingDirectory(String workingDir) {
        arguments.put(WORKING_DIR, workingDir);
    }

    public String getRunDir() {
        return arguments.get(RUN_DIR);
    }

    public void setRunDir(String rundir) {
        arguments.put(RUN_DIR, rundir);
    }
    
    public String getProgramDir() {
        return arguments.get(PROGRAM_DIR);
    }

    public void setProgramDir(String programDir) {
        arguments.put(PROGRAM_DIR, programDir);
    }
    

    public String getApplication() {
    	// Returns the empty string when the key was never given, where the other string getters
    	// return null.
    	if (arguments.containsKey(APPLICATION)){
    		return arguments.get(APPLICATION);
    	}
        return "";
    }
    
    public void setCustomerJar(String customerJar) {
        arguments.put(CUSTOMER_JAR, customerJar);
    }

    public boolean isSkipUpdate() {

        if (arguments.containsKey("skip_update")) {
            // Boolean.valueOf accepts "true" in any letter case; any other value, including the
            // empty one from skip_update=, gives false. isExpert and isRelProcess follow the same
            // rule.
            return Boolean.valueOf(arguments.get("skip_update"));
        }

        return false;
    }

	public boolean isExpert() {

		if (arguments.containsKey(EXPERT)) {
			return Boolean.valueOf(arguments.get(EXPERT));
		}
		return false;
	}

	public boolean isRelProcess() {

		if (arguments.containsKey(REL_PROCESS)) {
			return Boolean.valueOf(arguments.get(REL_PROCESS));
		}
		return false;
	}

    public boolean hasCustomerJar() {
        // Blank counts as absent, so customer_jar= gives false.
        return StringUtils.isNotBlank(arguments.get(CUSTOMER_JAR));
    }

    public String getUploadArea() {
    	return arguments.get(UPLOAD_AREA_SUFFIX);
    }
    
    public void setUploadArea(String value) {
    	arguments.put(UPLOAD_AREA_SUFFIX, value);
    }
    
    
    /**
     * Returns the command line arguments as a string of " key=value" entries;
     * entries containing a space are quoted.
     *
     * @return
     */
    public String toArgumentString() {
        // Each entry is preceded by a space, so the result starts with one, e.g. " offline=
        // rundir=/x". An empty map gives the empty string.
        String argString = "";
        String value = null;
        for (Iterator<String> argIter = arguments.keySet().iterator(); argIter.hasNext();) {
            String key = argIter.next();
            value = arguments.get(key);

            String arg = key + EQUALS + value;

            if (arg.indexOf(' ') >= 0) {
                arg = QUOTE + arg + QUOTE;
            }
            argString += " " + arg;
        }
        return argString;
    }
    
    
    public String getCsfPort() {
        return arguments.get(CSF_PORT);
    }

    public String setCsfPort(String value) {
        // Returns the previous port value from Map.put, or null if none was set.
        return  arguments.put(CSF_PORT,value);
    }
 
}
