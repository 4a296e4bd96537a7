/*
 * Builds the Log4j 2 configuration at startup from a properties file and installs it on the
 * current logger context. configure asks openConfigStream for a stream. That method prefers a file
 * named by a command-line argument starting with "log4j", then a classpath resource under /custom,
 * then the bundled default resource. The loaded properties go through
 * PropertiesConfigurationBuilder, and the result is set on the context from
 * LogManager.getContext(false). An IOException while reading is logged as a warning and leaves the
 * previous configuration active, and the stream is closed in the finally block whichever branch
 * ran.
 */
package de.daldeto.smartstart.launcher.logging;

import de.daldeto.smartstart.launcher.LauncherMain;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.text.MessageFormat;
import java.util.Properties;

import org.apache.commons.io.IOUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.core.LoggerContext;
import org.apache.logging.log4j.core.config.ConfigurationSource;
import org.apache.logging.log4j.core.config.properties.PropertiesConfigurationBuilder;

/**
 * Static-only utility; the private constructor prevents instances.
 */
public final class Log4jConfigurator {

    private Log4jConfigurator() {
    }

    private static Log log = LogFactory.getLog(Log4jConfigurator.class);

    private static final String LOG4J_ARG_PREFIX = "log4j";

    private static final String DEFAULT_CONFIG_RESOURCE = "/de/daldeto/smartstart/launcher/log4j/log4j.properties";
    private static final String CUSTOM_CONFIG_RESOURCE = "/custom/log4j.properties";

    public static void configure(final String[] args) {

        final Properties properties = new Properties();

        final InputStream in = openConfigStream(args);
        try {
            properties.load(in);
            // getContext(false) returns the context tied to the caller's class loader rather than
            // a shared one; the cast requires Log4j core to be the active implementation.
            final LoggerContext ctx = (LoggerContext) LogManager.getContext(false);
            // NULL_SOURCE means the configuration has no backing file, so it is built purely from
            // the loaded properties.
            ctx.setConfiguration(new PropertiesConfigurationBuilder()
                    .setConfigurationSource(ConfigurationSource.NULL_SOURCE).setRootProperties(properties)
                    .setLoggerContext(ctx).build());

        } catch (final IOException e) {
            final java.lang.String pattern = "Fail to load properties file: {0}";
            final String msg = MessageFormat.format(pattern, DEFAULT_CONFIG_RESOURCE);
            log.warn(msg, e);
        } finally {
            // closeQuietly accepts a null stream and swallows close errors, so this also runs when
            // no resource was found.
            IOUtils.closeQuietly(in);
        }
    }

    private static InputStream openConfigStream(final String[] args) {
        InputStream in = null;

        if (args != null && args.length > 0) {
            String configFile = "";
            // The first argument starting with "log4j" supplies the text after its first '='; e.g.
            // "log4j=conf/log.properties" gives "conf/log.properties", while an argument without
            // '=' (indexOf returns -1) is used whole. With no matching argument the path stays
            // empty.
            for (final String arg : args) {
                if (arg.startsWith(LOG4J_ARG_PREFIX)) {
                    configFile = arg.substring(arg.indexOf("=") + 1);
                    break;
                }
            }
            final File file = new File(configFile);

            if (file.exists()) {
                try {
                    in = new FileInputStream(file);
                    // An existing but empty file is treated as missing, so the lookup falls
                    // through to the classpath resources.
                    if (in.available() <= 0) {
                        in = null;
                    }
                } catch (final FileNotFoundException e) {
                    in = null;
                } catch (final IOException e) {
                    in = null;
                }
            }

            if (in == null) {
                in = openDefaultConfigStream();
            }
        } else {
            in = openDefaultConfigStream();
        }
        return in;
    }

    /**
     * A custom resource present on the classpath overrides the bundled default; both paths are
     * absolute and resolved through LauncherMain's class.
     */
    private static InputStream openDefaultConfigStream() {
        InputStream in = LauncherMain.class.getResourceAsStream(CUSTOM_CONFIG_RESOURCE);
        if (in != null) {
            return in;
        }
        in = LauncherMain.class.getResourceAsStream(DEFAULT_CONFIG_RESOURCE);
        return in;
    }

}
