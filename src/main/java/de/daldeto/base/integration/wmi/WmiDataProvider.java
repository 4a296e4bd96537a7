/*
 * Wraps a native WMI query session: each instance gets a native handle when it is constructed,
 * runs a query with executeQuery, reads results one at a time with getNextResult, and releases the
 * handle in finalize. Native errors arrive as WmiQueryException or WmiException, and both public
 * methods log them with context and rethrow them unchanged. The native library is loaded in a
 * static initializer, and a load failure there is only logged.
 */
package de.daldeto.base.integration.wmi;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Java API wrapper class for native functions of the WMI Data Provider 
 */
public class WmiDataProvider 
{
   private static final Log LOGGER = LogFactory.getLog(WmiDataProvider.class);
  
   /**
    * Loads the native DLL declaring the methods of this class.
    */
   static
   {
      try
      {
         DllSelector.loadDll();
      }
      catch (UnsatisfiedLinkError ule)
      {
         LOGGER.error("DLL required by WMI data provider could not be loaded", ule);
      }
   }
   
   /**
    * The field initializer creates the handle during construction; finalize sets it to 0 after
    * releasing it.
    */
   protected long nativePtr = wmiAccessNew();
   
   private static native long wmiAccessNew();
   private static native void wmiAccessFinalize( long accessPtr );
   private static native void wmiAccessExecuteQuery( long accessPtr, String query )
      throws WmiQueryException, WmiException;
   private static native Object wmiAccessGetNextResult( long accessPtr )
      throws WmiQueryException, WmiException;
      
   @Override
   protected void finalize() throws Throwable
   {
      try
      {
         wmiAccessFinalize( this.nativePtr );
         this.nativePtr = 0;   // mark pointer as invalid
      }
      finally
      {
         // super.finalize runs in the finally block, so it is reached even when the native release
         // throws.
         super.finalize();
      }
   }
   
   
   /**
    * The query string is passed to native code as given and is also written into the error log on
    * failure.
    */
   public void executeQuery( String query )
      throws WmiQueryException, WmiException
   {
      try
      {
         wmiAccessExecuteQuery( this.nativePtr, query );  // any errors are thrown as exceptions
      }
      catch ( WmiQueryException ve )
      {
         LOGGER.error(new StringBuilder("executeQuery '").append( query ).append("' failed with the following error").toString(), ve);
         throw ve;
      }
      catch ( WmiException wmie )
      {
         LOGGER.error(new StringBuilder("executeQuery '").append( query ).append("' failed with the following error").toString(), wmie);
         throw wmie;
      }
   }
   

   public Object getNextResult() throws WmiQueryException, WmiException
   {
      try
      {
         return wmiAccessGetNextResult( this.nativePtr );  // any errors are thrown as exceptions
      }
      catch ( WmiQueryException ve )
      {
         LOGGER.error("getNextResult failed with the following error", ve);
         throw ve;
      }
      catch ( WmiException wmie )
      {
         LOGGER.error("getNextResult failed with the following error", wmie);
         throw wmie;
      }
   }
   
}
