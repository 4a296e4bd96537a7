/*
 * Starts the SmartStart application (SmartStartMain) as a separate JVM from the launcher's JRE, in
 * three variants that differ only in classpath and working directory. launchDefault uses the
 * launcher's cfg customer jar and components/current. launchInDirectory uses customer.jar plus all
 * jars of a given directory. launchWithClasspath uses an explicit entry plus a directory's jars.
 * Each variant builds one command string (executable, native library path, session -D options,
 * -noverify with classpath, main class, forwarded arguments) and logs it with session values
 * masked. It then either hands the whole string to smartstart.exe or runs it directly, and never
 * waits for the child to finish.
 */
package de.daldeto.smartstart.launcher.process;

import de.daldeto.smartstart.launcher.session.SessionProperties;
import de.daldeto.smartstart.launcher.settings.CommandLineArgs;
import de.daldeto.smartstart.launcher.settings.LauncherDirectories;
import de.daldeto.smartstart.launcher.settings.UiConfig;

import java.io.File;
import java.io.IOException;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Class to start a new SmartStart process.
 * This is INDEPENDENT from the launcher process itself and passes all parameters it receives to the new instance. It also
 * passes any session properties that is received from the launcher.
 * 
 *
 */
final public class SmartStartLauncher {

	private static final Log log = LogFactory.getLog(SmartStartLauncher.class);
	
	private static final String MAIN_CLASS_NAME = "de.daldeto.rts.smartstart.SmartStartMain";
	private static final String JAVAW_EXECUTABLE = "javaw.exe";
	private static final String NATIVE_PATH_FORMAT = " -Djava.library.path=\"%scomponents/current/native\"";
	/**
	 * -noverify is part of every classpath constant, so it always sits just before -classpath in
	 * the command.
	 */
	private static final String CONFIG_CLASSPATH_FORMAT = " -noverify -classpath \"%scfg/%s\";\"%scomponents/current/*\"";
	private static final String CUSTOMER_CLASSPATH_FORMAT = " -noverify -classpath \"%s/customer.jar\";\"%s/*\"";
	/**
	 * The first %s is a caller-supplied classpath entry used verbatim; the second is the directory
	 * whose jars are added.
	 */
	private static final String DIRECTORY_CLASSPATH_FORMAT = " -noverify -classpath \"%s\";\"%s/*\"";

	private SmartStartLauncher() {
		// Do Nothing
	}
	
	
	/**
	 * Launches a new SmartStart process without waiting for it to end.
	 * @param dirs
	 * @param sessionProperties
	 * @param commandLineArgs
	 * @throws IOException
	 */
	public static void launchDefault(LauncherDirectories dirs, SessionProperties sessionProperties, CommandLineArgs commandLineArgs) throws IOException{

		final String exePath = new File(dirs.getJreBinDir(), JAVAW_EXECUTABLE).getAbsolutePath();
		final String nativePaths = String.format(NATIVE_PATH_FORMAT, dirs.getWorkingDirectoryPath());
		
		String customerJar = "customer.jar";
		if (commandLineArgs.hasCustomerJar()){
			customerJar = commandLineArgs.getCustomerJar();
		}
		
		
		
		// If the command line names a customer jar such as x.jar, the first entry becomes <working
		// path>cfg/x.jar; otherwise it is cfg/customer.jar.
		final String config = String.format(CONFIG_CLASSPATH_FORMAT, dirs.getWorkingDirectoryPath(), customerJar, dirs.getWorkingDirectoryPath());
		final String mainClass = MAIN_CLASS_NAME;
		
		
		log.info(exePath);
		log.info(nativePaths);
		log.info(config);
		commandLineArgs.toArgumentArray();
		
		// sessionProperties is dereferenced here, so unlike LauncherProcessStarter all three
		// methods need a non-null instance.
		final String sessionOptions = sessionProperties.toJnlpOptions();
		final String command = String.format("\"%s\" %s %s %s %s %s", 
				exePath, 
				nativePaths, 
				sessionOptions, 
				config, 
				mainClass,
				commandLineArgs.toArgumentString());
		
		// session values such as the session id are kept out of the log
		log.info(sessionOptions.isEmpty() ? command : command.replace(sessionOptions, " <session properties hidden>"));
		
		// With RUN_EXECUTABLES set, the Java command is not executed here; smartstart.exe from
		// components/current receives the entire command as one argument.
		if(UiConfig.getInstance().getBoolean(UiConfig.RUN_EXECUTABLES)) {
			String smartstartExecutor = dirs.getWorkingDirectoryPath() + "components/current/";
			log.info("SmartstartExecutor:"+smartstartExecutor);
			ProcessBuilder processBuilder = new ProcessBuilder(smartstartExecutor+"smartstart.exe", command);
			// No directory is set on the ProcessBuilder, so the child runs in this JVM's current
			// directory, not the working directory used in the else branch.
			Process process = processBuilder.start();
			
			try {
				// exitValue does not block; it throws IllegalThreadStateException while the child
				// is still running, which is the usual case right after start. A value is logged
				// only if the child has already ended.
				log.info("ExitValue: " + process.exitValue());
			} catch (IllegalThreadStateException e) {
				log.info("Process is still running");
			}
		}
		else {
			// Runtime.exec splits the string on whitespace and starts javaw directly, in the
			// launcher working directory.
			Runtime.getRuntime().exec(command, null, dirs.getWorkingDirectory());
		}
	}
	
	
	public static void launchInDirectory(String directory, LauncherDirectories dirs, SessionProperties sessionProperties, CommandLineArgs commandLineArgs) throws IOException{

		final String exePath = new File(dirs.getJreBinDir(), JAVAW_EXECUTABLE).getAbsolutePath();
		final String nativePaths = String.format(NATIVE_PATH_FORMAT, dirs.getWorkingDirectoryPath());
		final String config = String.format(CUSTOMER_CLASSPATH_FORMAT, directory, directory);
		final String mainClass = MAIN_CLASS_NAME;
		
		
		log.info(exePath);
		log.info(nativePaths);
		log.info(config);
		commandLineArgs.toArgumentArray();
		// These setters run before toArgumentString, so the forwarded arguments point the new
		// process at the target directory as working, program and run dir.
		commandLineArgs.setWorkingDirectory(directory);
		commandLineArgs.setProgramDir(directory);
		commandLineArgs.setRunDir(directory);
		
		final String sessionOptions = sessionProperties.toJnlpOptions();
		final String command = String.format("\"%s\" %s %s %s %s %s", 
				exePath, 
				nativePaths, 
				sessionOptions, 
				config, 
				mainClass,
				commandLineArgs.toArgumentString());
		
		log.info(sessionOptions.isEmpty() ? command : command.replace(sessionOptions, " <session properties hidden>"));
		
		if(UiConfig.getInstance().getBoolean(UiConfig.RUN_EXECUTABLES)) {
			String smartstartExecutor = dirs.getWorkingDirectoryPath() + "components/current/";
			log.info("SmartstartExecutor:"+smartstartExecutor);
			ProcessBuilder processBuilder = new ProcessBuilder(smartstartExecutor+"smartstart.exe", command);
			Process process = processBuilder.start();
			
			try {
				log.info("ExitValue: " + process.exitValue());
			} catch (IllegalThreadStateException e) {
				log.info("Process is still running");
			}
		}
		else {
			// The child runs in the target directory, matching the directory arguments set above.
			Runtime.getRuntime().exec(command, null, new File(directory));
		}
	}
	
	public static void launchWithClasspath(String directory, String classpath, LauncherDirectories dirs, SessionProperties sessionProperties, CommandLineArgs commandLineArgs) throws IOException{

		final String exePath = new File(dirs.getJreBinDir(), JAVAW_EXECUTABLE).getAbsolutePath();
		final String nativePaths = String.format(NATIVE_PATH_FORMAT, dirs.getWorkingDirectoryPath());
		final String config = String.format(DIRECTORY_CLASSPATH_FORMAT, classpath, directory);
		final String mainClass = MAIN_CLASS_NAME;
		
		
		log.info(exePath);
		log.info(nativePaths);
		log.info(config);
		commandLineArgs.toArgumentArray();
		commandLineArgs.setWorkingDirectory(directory);
		commandLineArgs.setProgramDir(directory);
		commandLineArgs.setRunDir(directory);
		
		final String sessionOptions = sessionProperties.toJnlpOptions();
		final String command = String.format("\"%s\" %s %s %s %s %s", 
				exePath, 
				nativePaths, 
				sessionOptions, 
				config, 
				mainClass,
				commandLineArgs.toArgumentString());
		
		log.info(sessionOptions.isEmpty() ? command : command.replace(sessionOptions, " <session properties hidden>"));
		
		
		if(UiConfig.getInstance().getBoolean(UiConfig.RUN_EXECUTABLES)) {
			String smartstartExecutor = dirs.getWorkingDirectoryPath() + "components/current/";
			log.info("SmartstartExecutor:"+smartstartExecutor);
			ProcessBuilder processBuilder = new ProcessBuilder(smartstartExecutor+"smartstart.exe", command);
			// Same hand-off as in launchDefault: the child's exit value is logged only if it has
			// already exited.
			Process process = processBuilder.start();
			
			try {
				log.info("ExitValue: " + process.exitValue());
			} catch (IllegalThreadStateException e) {
				log.info("Process is still running");
			}
		}
		else {
			// Runs in the given directory even though the classpath entry may point elsewhere.
			Runtime.getRuntime().exec(command, null, new File(directory));
		}
	}
	
}
