package com.solvalor.CodeMeter.util;

import java.util.Hashtable;
import java.util.logging.Level;

/**
 * A single static store shared by all callers. Bits 0 to 15 of a handle value are the key, and
 * bits 16 to 31 are the stored ticket.
 */
public class HandleStore
{
	/**
	 * This object contains the handle store. It maps the HandleValue to the handle ticket
	 */
    private static Hashtable<Long, Long> hashtable = new Hashtable<Long, Long>();

    /**
     * removes all handles from the list to ensure a cleanup
     */
    public static void deleteAllHandler()
    {
    	// This is not synchronized on the class, but each Hashtable call locks by itself.
    	hashtable.clear();
    }
    
    /**
     * removes a handle from the store
     * 
     * @param handleValue the handle value according to {@link #getValue}
     * @throws Exception on error
     */
    public static synchronized void deleteHandle(long handleValue) throws Exception
    {          
        StaticLogger.log(Level.FINER, "deleteHandle(" + handleValue + ")");
        
        // Only the low 16 bits identify a handle, and deleting a handle that is not stored is not
        // an error.
        long handle = handleValue & 0xFFFFL;
        if ( hashtable.containsKey(handle))
        {
            hashtable.remove(handle);
        }

        StaticLogger.log(Level.FINER, "deleteHandled(" + handle + "), remaining " + hashtable.size());
    }

    /**
     * Determines whether the handle value is contained in the store
     * 
     * @param handleValue handle value according to {@link #getValue}
     * @return true if it is contained in the store and false otherwise
     */
    public static boolean existHandle(long handleValue)
    {
    	// Ticket bits are not compared, so any value with the same low 16 bits counts as present.
    	long handle = handleValue & 0xFFFFL;
    	
        if( hashtable.containsKey(handle) )
        {
            return true;
        }

        return false;
    }

    /**
     * Adds a new entry in the store for the given handle value
     * 
     * @param handleValue the handle value according to {@link #getValue}
     * @throws CmException on error
     */
    public static synchronized void setHandle( long handleValue ) throws CmException
    {
    	// A handle that is already stored is rejected with 114 before anything is overwritten.
    	if( true == existHandle( handleValue ) )
        {
    		StaticLogger.log(Level.FINER, "handle " + handleValue + " existiert bereits)");
            throw new CmException( 114 );
        }

        // Bits above 31 are dropped.
        long handleTicket = (handleValue & 0xFFFF0000L) >> 16;
        long handle = handleValue & 0xFFFFL;
        
        // Handle 0 is rejected because getValue treats 0 as "no handle".
        if( handle == 0 )
        {
            throw new CmException( 114 );
        }
        
        StaticLogger.log(Level.FINER, "set into store: handle=" + handle + "   ticket=" + handleTicket);
        hashtable.put(handle, handleTicket);
    }

    /**
     * Takes the handle value and generates a 32 bit value out of 
     *  (handle + (ticket << 16)) and returns this number.
     *  
     * @param handleValue handle value, the lower 16 bits are used as handle
     * @return handle + ticket
     * @throws CmException if the handle is NOT present in the store.
     */
    public static synchronized long getValue(long handleValue) throws CmException
    {
        // 0 passes through without a lookup.
        if (handleValue == 0) return handleValue;

        long handle = handleValue & 0xFFFFL;

    	if (hashtable.containsKey(handle) == false)
            throw new CmException(106, true);
        
    	long handleTicket = (hashtable.get(handle) & 0xFFFFL);
    	// For example, handle 0x0005 with ticket 0x1234 gives 0x12340005.
    	long result = handle + (handleTicket << 16);

        return result;
    }
}
