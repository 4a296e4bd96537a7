/*
 * Routes the log output of the proxy library's Logger into commons-logging. Each message is
 * formatted with MessageFormat and always written at info level, whatever its LogLevel.
 */
package de.daldeto.smartstart.launcher.auth;

import com.github.markusbernhardt.proxy.util.Logger;
import com.github.markusbernhardt.proxy.util.Logger.LogBackEnd;
import com.github.markusbernhardt.proxy.util.Logger.LogLevel;

import java.text.MessageFormat;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * @see Logger
 * @see LogBackEnd
 */
final public class ProxyLogBackEnd implements LogBackEnd {

	/**
	 * Entries appear under the ProxySetup category rather than under this class.
	 */
	private static final Log log = LogFactory.getLog(ProxySetup.class);
	
	@Override
	public void log(Class<?> clazz, LogLevel level, String message, Object... args) {
		String text = MessageFormat.format(message, args);
		log.info(text);
	}

	@Override
	public boolean isLogginEnabled(LogLevel level) {
		// Returning true means the library never skips a message by level.
		return true;
	}

}
