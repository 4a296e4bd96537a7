package de.daldeto.base.integration.wmi;

import java.text.MessageFormat;
import java.util.Properties;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Generic selector to load the correct Java interface to the native WMI calls
 * depending on the Java VM (32 bit / 64 bit)
 */
public final class DllSelector
{
   private DllSelector()
   {
   }

   private static final Log LOGGER = LogFactory.getLog(DllSelector.class);
   static final String DLL_NAME_32 = "DataProvider32";
   static final String DLL_NAME_64 = "DataProvider64";

   static final String JAVA_64 = "64";
   static final String JAVA_32 = "32";

   /**
    * Loads the dll matching the data model of the running Java VM
    */
   public static void loadDll()
   {
      Properties properties = System.getProperties();
      String datamodel = properties.getProperty("sun.arch.data.model");
      // Any value other than "64" falls back to the 32-bit library, including null when the VM
      // does not set this property.
      if (JAVA_64.equals(datamodel))
      {
         LOGGER.info(MessageFormat.format("Trying to load {0}.dll for 64 bit Java VM.", DLL_NAME_64));
         // System.loadLibrary searches java.library.path for the platform file name, e.g.
         // DataProvider64.dll on Windows, and throws UnsatisfiedLinkError if it is absent.
         System.loadLibrary(DLL_NAME_64);
      }
      else
      {
         LOGGER.info(MessageFormat.format("Trying to load {0}.dll for 32 bit Java VM.", DLL_NAME_32));
         System.loadLibrary(DLL_NAME_32);
      }
   }
}
