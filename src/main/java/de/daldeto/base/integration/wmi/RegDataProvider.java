/*
 * Reads one registry value through a native method, with the native library loaded in a static
 * initializer on first use of the class; a load error there is only logged, not rethrown.
 */
package de.daldeto.base.integration.wmi;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Java interface to native calls reading the local registry
 */
public final class RegDataProvider
{
   private RegDataProvider()
   {
   }

   private static final Log LOG = LogFactory.getLog(RegDataProvider.class);

   static
   {
      try
      {
         DllSelector.loadDll();
      }
      catch (UnsatisfiedLinkError ule)
      {
         LOG.error(ule.getMessage());
      }
   }

   private static native String getRegistryValue(int predefinedHandle, String path, String key)
         throws RegException;

   public static String getRegistryValue(RegistryRoot rootKey, String path, String key)
         throws RegException
   {
      String regValue = null;
      try
      {
         // The root is passed as its enum ordinal, so eHKEY_LOCAL_MACHINE becomes 2; reordering
         // the RegistryRoot constants changes which root is read.
         regValue = getRegistryValue(rootKey.ordinal(), path, key);
      }
      catch (RegException e)
      {
         LOG.error(new StringBuilder("getRegistryValue(").append(rootKey.name()).append(",").append(path).append(",")
               .append(key).append(") failed with the following error").toString(), e);
         // Rethrown after logging so the caller still sees the failure.
         throw e;
      }
      return regValue;
   }

}
