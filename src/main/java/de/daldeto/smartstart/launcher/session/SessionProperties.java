/*
 * Keeps key/value session data in a java.util.Properties backed by a file. The constructor loads
 * the file, then copies the recognised jnlp system properties over it, so values passed to this
 * process win over stored ones. Callers add values with put, persist them with save, and turn them
 * into command-line fragments with toJnlpOptions (only jnlp.* keys, as -D options, for spawned
 * processes) or toJavaOptions (all keys). A file that Properties.load rejects is renamed aside
 * with a timestamp, so the next start begins empty instead of failing again.
 */
package de.daldeto.smartstart.launcher.session;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.DateFormat;
import java.text.MessageFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Properties;
import java.util.Set;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;
import org.apache.commons.lang.ArrayUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class SessionProperties{

	private Log log = LogFactory.getLog(SessionProperties.class);

	/**
	 * Key names for values callers store through put; none starts with jnlp., so toJnlpOptions
	 * never forwards them.
	 */
	public static final String CONFIG_FILE_KEY = "user_selected_configuration_file";
	public static final String UPLOAD_AREA_PATH_KEY = "user_selected_upload_area_path";
	public static final String ALWAYS_RUN_WITH_CONFIG_KEY = "always_run_with_configuration_file";
	
	/**
	 * Only these exact system property names are imported; other jnlp.* keys are still forwarded
	 * if they come from the file or from put.
	 */
	private String[] jnlpKeys = new String[] { "jnlp.JSESSIONID" //
	, "jnlp.USERNAME" //
	, "jnlp.SUBMENU" };

	private File propertiesFile;

	private Properties properties;

	public SessionProperties(File file) {
		loadFile(file);
		importSystemJnlpProperties();
	}

	public void put(String key, String value) {
		if (properties == null) {
			return;
		}
		properties.put(key, value);
	}

	public void loadFile(File file) {
		this.propertiesFile = file;
		// A fresh Properties is created before the existence check, so a missing file leaves an
		// empty, usable set, and a reload discards earlier values.
		this.properties = new Properties();
		if (!propertiesFile.exists()) {
			return;
		}

		BufferedInputStream inputStream = null;
		try {
			inputStream = new BufferedInputStream(new FileInputStream(propertiesFile));
			properties.load(inputStream);

		} catch (IOException e) {
			log.error(e.getMessage(), e);
		} catch (IllegalArgumentException e) {
			log.error(e.getMessage(), e);
			if (inputStream != null) {
				IOUtils.closeQuietly(inputStream);
			}
			moveMalformedFile();
		} finally {
			// After the malformed branch this closes the stream a second time, which is harmless.
			if (inputStream != null) {
				IOUtils.closeQuietly(inputStream);
			}
		}
	}

	public void save() {
		// An empty set is never written, so an existing file is left as it is rather than
		// overwritten with nothing.
		if (properties == null || properties.size() == 0){
			return;
		}

		// only the keys are logged, the values may contain the session id
		log.info("Writing property: " + getKeys());
		BufferedOutputStream outStream = null;
		try {
			outStream = new BufferedOutputStream(new FileOutputStream(propertiesFile));
			// store writes the header as a comment line with the local save time in dd.MM.yyyy
			// HH:mm:ss form.
			properties.store(outStream, createSessionHeader());

		} catch (FileNotFoundException e) {
			log.error(e.getMessage(), e);
		} catch (IOException e) {
			log.error(e.getMessage(), e);
		} finally {
			if (outStream != null) {
				IOUtils.closeQuietly(outStream);
			}
		}
	}

	@Override
	public String toString() {
		StringBuffer buffer = new StringBuffer();
		// Pairs come out as [key=value] in hash order, values included.
		for (Object key : properties.keySet()) {
			if (key == null) {
				continue;
			}
			buffer.append("[" + key.toString() + "=" + properties.getProperty(key.toString()) + "]");
		}
		return buffer.toString();
	}

	private String createSessionHeader() {
		DateFormat timeFormat = new SimpleDateFormat("dd.MM.yyyy HH:mm:ss");
		Date date = new Date();
		return "Session Start: " + timeFormat.format(date);
	}
	
	public Set<String> getKeys() {
		// Only entries whose key and value are both Strings are listed.
		return properties.stringPropertyNames();
	}

	public String getProperty(String key) {
		return properties.getProperty(key);
	}

	public void importSystemJnlpProperties() {
		Properties systemProperties = System.getProperties();
		for (Object key : systemProperties.keySet()) {
			// String.valueOf keeps non-String keys in the system properties from causing a
			// ClassCastException.
			String keyString = String.valueOf(key);
			if (ArrayUtils.contains(jnlpKeys, keyString)) {
				properties.put(keyString, systemProperties.getProperty(keyString));
			}
		}
	}

	public String toJavaOptions() {
		String options = "";
		// Example: key a.b with value x y becomes -a.b="x y"; entries with empty values are left
		// out.
		String javaOptFormat = " -{0}={1}";
		String value = null;
		for (String key : properties.stringPropertyNames()) {
			value = properties.getProperty(key);

			if (StringUtils.isEmpty(value)) {
				continue;
			}

			// 32 is the space character; a value containing one is wrapped in quotes.
			if (value.indexOf(32) >= 0) {
				value = "\"" + value + "\"";
			}
			options += MessageFormat.format(javaOptFormat, key, value);
		}
		return options;
	}

	public String toJnlpOptions() {
		String options = "";
		String javaOptFormat = " -D{0}={1}";
		String value = null;
		for (String key : properties.stringPropertyNames()) {
			value = properties.getProperty(key);

			if (StringUtils.isEmpty(value)) {
				continue;
			}
			// Keys without the jnlp. prefix, such as user_selected_configuration_file, are
			// skipped.
			if (!key.startsWith("jnlp.")) {
				continue;
			}
			// Also quotes values containing a newline (10). Example: jnlp.USERNAME=a b becomes
			// -Djnlp.USERNAME="a b".
			if (value.indexOf(32) >= 0 || value.indexOf(10) >= 0) {
				value = "\"" + value + "\"";
			}
			options += MessageFormat.format(javaOptFormat, key, value);
		}
		return options;
	}

	public void moveMalformedFile() {
		// With minute resolution, session.properties becomes session.properties_malformed_
		// followed by yyyyMMddHHmm. A second move in the same minute finds the target already
		// present, and moveFile's IOException is only logged.
		String dateAsString = new SimpleDateFormat("yyyyMMddHHmm").format(new Date());
		StringBuilder builder = new StringBuilder();
		builder.append(propertiesFile.getName());
		builder.append("_malformed_");
		builder.append(dateAsString);
		File malformedFile = new File(propertiesFile.getParentFile(), builder.toString());
		log.info("move the malformed session.properties to " + malformedFile.getName());
		try {
			FileUtils.moveFile(propertiesFile, malformedFile);
		} catch (IOException e) {
			log.error(e.getMessage(), e);
		}
	}
}
