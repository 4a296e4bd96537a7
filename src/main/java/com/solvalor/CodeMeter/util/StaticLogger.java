package com.solvalor.CodeMeter.util;

import java.io.File;
import java.io.FileReader;
import java.io.InputStream;
import java.util.Properties;
import java.util.logging.ConsoleHandler;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * A logger wrapper that simplifies setting and handling of log levels.
 * 
 * A console handler will be initialized that writes log entries into stderr
 * 
 * The level can be set in the configuration file called CodeMeter.logging.properties
 * It can either be placed in the current directory or in the resource folder of the classpath.
 * If none is found, logging will be turned off.
 */
public class StaticLogger
{
	/** logger object to log messages to */
    private static Logger logger = null;

    /**
     * A constant, so init() returns false only if this is changed.
     */
    private static final boolean enableLogging = true;
    
	/**
	 * Without a properties file that sets "Level", the logger is OFF and messages are dropped.
	 */
	private static final Level defaultLevel = Level.OFF;
    
    /**
     * log a generic message with info level
     *  
     * @param msg message to log
     */
    public static void log( String msg )
    {
        log( Level.INFO, msg );
    }

    /**
     * log a message using level on the specified class
     * @deprecated use {@link #log(String)} instead.
     * @param className the clazz contains the caller
     * @param level the log level
     * @param msg the msg
     */
    @Deprecated
    public static void log(Class className, Level level, String msg)
    {
        // This call does not run init(), so the configured level and single-line handler apply
        // only if init() already ran and the class is under com.solvalor.CodeMeter.
        Logger.getLogger( className.getName() ).log( level, msg );
    }
    
    /**
     * log a message with level info.
     * @deprecated use {@link #log(String)} instead.
     * @param className class containing the message
     * @param msg message to log
     */
    @Deprecated
    public static void log(Class className, String msg)
    {
    	log(className, Level.INFO, msg);
    }
    
    /**
     * Logs a throwable/exception and all its traces in a single message.
     * 
     * It uses the format <className>.<methodName>(<fileName>:<linenumber>) per trace element,
     * separated by " | ".
     * 
     * @param throwable the exception to log
     */
    public static void log( Throwable throwable)
    {
    	// The whole trace goes into one message so that the single-line formatter keeps it on one
    	// line.
    	String output = throwable.toString();
    	
    	StackTraceElement [] elements =  throwable.getStackTrace();
    	boolean first = true;
    	for (StackTraceElement element : elements)
    	{
    		if (first == false)
    			output += " | ";
    		else first = false;

    		output += element.getClassName() + "." + 
    				element.getMethodName() + "("
    				+ element.getFileName() + ":" + element.getLineNumber() + ")";
    	}
    	
    	log(output);
    }

    /**
     * logs a byte array as decimal values.
     * 
     * @param head string to print before the byte data
     * @param data data to log
     */
    public static void logArray( String head, byte[] data )
    {
        String str = head + ":";
        for( int i = 0; i < data.length; i++ )
        {
        	// Bytes are signed, so 0xFF prints as -1.
        	str += " " + data[i];
        }
        log( str );
    }
    
    /**
     * Logs a limit of 128 bytes as a hex string
     * 
     * @param logLevel log level to use for logging
     * @param s prefix message to describe what this is
     * @param data data to log as hex values
     */
    public static void logHexArray( Level logLevel, String s, byte[] data )
    {
        String str = s + ":";
        int length = data.length;
        
        // At most the first 128 bytes are logged.
        if ( data.length > 128 )
        	length = 128; //limit log data

        int ch = 0;
        for( int i = 0; i < length; i++ )
        {
        	ch = data[i];
        	if ( ch < 0 )
        	{
        		// Maps a negative byte to its unsigned value 128 to 255, e.g. -1 becomes 0xFF,
        		// printed as "ff".
        		ch = ch & 0x7F;
        		ch = ch | 0x80;
        	}
        	// A leading zero keeps two digits, e.g. 5 prints as "05".
        	str += " " + ((ch < 0x10)?"0":"") + Integer.toHexString( ch );
        }
        log( logLevel, str );
    }

    /**
     * Logs a byte array as hex values, splitted into several lines.
     * 
     * @param s prefix message to describe what this is
     * @param data data to log as hex values
     * @param linelength length of a line.
     */
    public static void logHexArray( String s, byte[] data, int linelength )
    {
    	// A blank prefix as wide as s aligns the continuation lines under the first.
    	String fmt = "";
    	for (int i = 0; i < s.length(); i++)
    		fmt += " ";
    	
    	// linelength must be greater than zero. The last chunk gets its own shorter array.
    	byte nextLine[] = new byte[linelength];
    	for (int i = 0; i < data.length; i += linelength)
    	{
    		/// last line is shorter, so resize it
    		if (data.length - i < linelength)
    			nextLine = new byte[data.length - i];
    		
    		System.arraycopy(data, i, nextLine, 0, nextLine.length);
    		
    		if (i == 0)
    			StaticLogger.logHexArray(s, nextLine);
    		else
    			StaticLogger.logHexArray(fmt, nextLine);
    	}
    }
    

    /**
     * converts a byteArray into a hexadecimal string representation.
     * 
     * the string contains characters like 12 3f
     * 
     * @param data The data to convert into string
     * @return A human readable string (hexwise) 
     */
    public static String toHexArray ( byte[] data )
    {
        // Every byte is preceded by a space. An empty array gives "".
        String str = "";
        int ch = 0;
        for( int i = 0; i < data.length; i++ )
        {            
        	ch = data[i];
        	
        	if ( ch < 0 )
        	{
        		ch = ch & 0x7F;
        		ch = ch | 0x80;
        	}
        	
        	str += " " + ((ch < 0x10)?"0":"") + Integer.toHexString( ch );
        }
        
        return str;
    }
    
    /**
     * Logs a byte array as hex values.
     * 
     * @param s prefix message to describe what this is
     * @param data data to log as hex values
     */
    public static void logHexArray( String s, byte[] data )
    {
        String str = s + ":";
        
        // null data is logged as "empty" instead of being dereferenced.
        if ( data == null )
        {
            str += " empty";
        }
        else
        {
            int ch = 0;
	        for( int i = 0; i < data.length; i++ )
	        {            
	        	ch = data[i];
	        	
	        	if ( ch < 0 )
	        	{
	        		ch = ch & 0x7F;
	        		ch = ch | 0x80;
	        	}
	        	
	        	str += " " + ((ch < 0x10)?"0":"") + Integer.toHexString( ch );
	        }
        }

        log( str );
    }
    
    /**
     * Loads the logging properties, first from the classpath and, if not found there,
     * from the current working directory.
     * 
     * @return the loaded properties, empty if none were found
     */
    private static Properties loadProperties()
    {
        /// Properties from ClassLoader. properties are embedded in resource folder
        Properties prop = new Properties();

        // Load errors are ignored; the result falls back to the default level OFF.
        try
        {
        	// The classpath is checked first. A resource found there wins, and the file in the
        	// working directory is then not read.
        	InputStream ins0 = StaticLogger.class.getClassLoader()
					.getResourceAsStream("CodeMeter.logging.properties");
        	
			if (ins0 != null)
			{
				prop.load( ins0 );
				return prop;
			}
			
        }
        catch( Exception ex )
        {

        }
        
        /// Properties from current working directory
		File file = new File("CodeMeter.logging.properties");
		
        try 
        {
        	if (file.exists())
        	{
        		// FileReader uses the platform default charset.
        		prop.load( new FileReader(file) );
        	}
        }
        catch( Exception ex )
        {
        	
        }
        
        return prop;
    }
    
    /**
     * initializes the logger with the proper handlers and logging levels.
     * 
     * if logging is enabled, it creates the logger object.
     * 
     * each handler created will use a single line format.
     * 
     * @return true if logging is enabled, false otherwise
     */
    private static boolean init()
    {
    	if (enableLogging == false)
    		return false;
    	
    	// The logger is set up once, on the first log call.
    	if (null == logger)
    	{
    		Level level = defaultLevel;
    		
    		Properties prop = loadProperties();
    		if (prop.containsKey("Level"))
    			level = Level.parse((String) prop.get("Level"));
    		    			
    		logger = Logger.getLogger("com.solvalor.CodeMeter");
    		
    		logger.setLevel(level);
    		// Without this, the root logger's console handler would print every message a second
    		// time.
    		logger.setUseParentHandlers(false);
    	
    		// ConsoleHandler writes to System.err.
    		ConsoleHandler handler = new ConsoleHandler();
    		
    		handler.setFormatter(new LogFormatterSingleLine());
    		// ConsoleHandler defaults to INFO, so finer levels would be dropped unless the handler
    		// level is set too.
    		handler.setLevel(level);
    		
    		logger.addHandler(handler);
    		
    		return true;
    	}
    	
    	return true;
    }
     
    /**
     * Logs a message with a specified level.
     * 
     * @param level log level to use
     * @param msg message to log.
     */
    public static void log(Level level, String msg)
    {
    	// Every log call runs init(), which does the setup on the first call.
    	if (init() == false)
    		return;
    	
    	logger.log(level, msg);
    } 
}
