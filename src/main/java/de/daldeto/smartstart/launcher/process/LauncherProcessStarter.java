/*
 * Builds one command line that starts another launcher JVM with javaw.exe from the configured JRE
 * bin directory. It then spawns that JVM with Runtime.exec in the working directory and does not
 * wait for it. The classpath is the customer jar from cfg/ (customer.jar unless the command line
 * names another) plus every jar under components/current. The jnlp session properties are passed
 * as -D options so the new process continues the same session, and the logged command has them
 * masked.
 */
package de.daldeto.smartstart.launcher.process;

import de.daldeto.smartstart.launcher.session.SessionProperties;
import de.daldeto.smartstart.launcher.settings.CommandLineArgs;
import de.daldeto.smartstart.launcher.settings.LauncherDirectories;

import java.io.File;
import java.io.IOException;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Class to start a new Launcher process from a current Launcher process.
 * 
 *
 */
final public class LauncherProcessStarter {

	private static final Log log = LogFactory.getLog(LauncherProcessStarter.class);
	
	/**
	 * Leading blanks in these constants do no harm, because Runtime.exec splits the command on
	 * whitespace.
	 */
	private static final String LAUNCHER_MAIN_CLASS_NAME= " de.daldeto.smartstart.launcher.LauncherMain";
	private static final String LAUNCHER_JAVAW_EXECUTABLE = "javaw.exe";
	private static final String LAUNCHER_NATIVE_PATH_FORMAT = " -Djava.library.path=\"%scomponents/current/native\"";
	private static final String LAUNCHER_CLASSPATH_FORMAT = " -classpath \"%scfg/%s\";\"%scomponents/current/*\"";
	
	private LauncherProcessStarter(){
		//Do Nothing
	}

	public static void launch(LauncherDirectories dirs, SessionProperties sessionProperties, CommandLineArgs commandLineArgs) throws IOException{
		
		final String exePath = new File(dirs.getJreBinDir(), LAUNCHER_JAVAW_EXECUTABLE).getAbsolutePath();
		final String nativePaths = String.format(LAUNCHER_NATIVE_PATH_FORMAT, dirs.getWorkingDirectoryPath()); 
		
		String customerJar = "customer.jar";
		if (commandLineArgs.hasCustomerJar()){
			customerJar = commandLineArgs.getCustomerJar();
		}
		
		final String config = String.format(LAUNCHER_CLASSPATH_FORMAT, dirs.getWorkingDirectoryPath(), customerJar, dirs.getWorkingDirectoryPath());
		// A null sessionProperties yields no -D options instead of failing.
		final String sessionOptions = (sessionProperties != null) ? sessionProperties.toJnlpOptions() : "";
		final String mainClass = LAUNCHER_MAIN_CLASS_NAME;
		
		log.info(exePath);
		log.info(nativePaths);
		log.info(config);
		// session values such as the session id are kept out of the log
		log.info(sessionOptions.isEmpty() ? "" : "<session properties hidden>");
		
		// Order is executable, -noverify, session -D options, classpath, main class, then the
		// forwarded arguments. JVM options must come before the main class, because everything
		// after it goes to the program.
		final String command = String.format("\"%s\" -noverify %s %s %s %s %s",
				exePath,
				 "", 
				sessionOptions,
				config, 
				mainClass,
				commandLineArgs.toArgumentString());
		
		// Masking replaces the exact option substring, which is why the same sessionOptions string
		// is reused here.
		log.info(sessionOptions.isEmpty() ? command : command.replace(sessionOptions, " <session properties hidden>"));
		
		Runtime.getRuntime().exec(command, null, dirs.getWorkingDirectory());
	}
	
}
