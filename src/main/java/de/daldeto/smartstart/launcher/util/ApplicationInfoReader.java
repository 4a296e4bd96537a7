/*
 * Opens a configuration jar in the launcher's config directory, loads its smartstart.properties
 * entry and returns the application name, brand name and CSF port as a three-element array,
 * logging and leaving nulls on any I/O failure.
 */
package de.daldeto.smartstart.launcher.util;

import de.daldeto.smartstart.launcher.settings.LauncherDirectories;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;
import java.util.jar.JarFile;
import java.util.zip.ZipEntry;

import org.apache.commons.io.IOUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class ApplicationInfoReader {
	private static final Log log = LogFactory.getLog(ApplicationInfoReader.class);

	/**
	 * Read the application information from the given config jar. Entries that could not be read because of an I/O
	 * error stay <code>null</code>.
	 * 
	 * @param ld
	 * @param tmpConfigJarFileName
	 * @return
	 */
	public static String[] readApplicationInfo(final LauncherDirectories ld, final String tmpConfigJarFileName) {
		// Index 0 holds application.name, 1 brand.name and 2 csf_port; a key absent from the
		// properties also leaves its slot null.
		final String[] retVal = new String[] { null, null, null };
		final String path = ld.getConfigDir().getAbsolutePath();
		JarFile jar = null;
		InputStream is = null;
		try {
			log.debug("Getting application name from smartstart.properties in selected configuration jar file: " + tmpConfigJarFileName);
			jar = new JarFile(path + "/" + tmpConfigJarFileName);
			final ZipEntry entry = jar.getEntry("smartstart.properties");
			if (entry == null) {
				// A missing entry is turned into an IOException so it ends in the same catch as a
				// read error, leaving all three slots null.
				throw new IOException("smartstart.properties not found in " + tmpConfigJarFileName);
			}
			is = jar.getInputStream(entry); // gets the input stream to read from it
			final Properties properties = new Properties();
			properties.load(is);
			retVal[0] = properties.getProperty("application.name");
			retVal[1] = properties.getProperty("brand.name");
			final String port = properties.getProperty("csf_port");
			retVal[2] = port;
			log.debug("application.name=" + retVal[0]);
			log.debug("brand.name=" + retVal[1]);
			log.debug("csf_port=" + retVal[2]);
		} catch (final IOException e) {
			log.error(e);
		} finally {
			// Both are closed quietly, so nulls left by an early failure do no harm here.
			IOUtils.closeQuietly(jar);
			IOUtils.closeQuietly(is);
		}
		return retVal;
	}
}
