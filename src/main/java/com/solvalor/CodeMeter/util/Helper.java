package com.solvalor.CodeMeter.util;

import java.io.InputStream;

/**
 * Contains helper methods to convert/calculate certain things regarding CodeMeter Structures.
 *
 */
public class Helper
{
    /**
     * Returns whether (searchValue & mask) is contained in the list.
     * 
     * @param searchValue value to search for
     * @param mask mask to use. pass -1 to search for a simple value and not for a bit mask.
     * @param values values to search in
     * @return true if one value in the list is equal to mask & searchValue
     */
    public static boolean isContainedInListMasked(long searchValue, long mask, long[] values)
    {
        // A mask of -1 keeps all bits, which makes this a plain equality test. An empty list gives
        // false.
        boolean contained = false;

        for(long value : values)
        {
            if ( (searchValue & mask) == value)
                contained = true;
        }

        return contained;
    }
    
    /**
     * Behaves like a call to {@link #isContainedInListMasked(long, long, long[])} with a single value.
     * 
     * The check is simple an AND followed by an equals check.
     * 
     * @param searchValue value to search for
     * @param mask mask to use. pass -1 to search for a simple value and not for a bit mask.
     * @param valueToSearch value to compare with.
     * @return true if mask & searchValue is equal to valueToSearch
     */
    public static boolean isContainedInListMasked(long searchValue, long mask, long valueToSearch)
    {
    	return (searchValue & mask) == valueToSearch;
    }


    /**
     * calculates the nearest higher aligned length to a multiple (allignment)
     */
    public static int getPaddedLengthFor(int currentLen, int allignment)
    {
        // Rounds up to the next multiple. For example, (10, 8) gives 16, (16, 8) stays 16 and 0
        // stays 0. An alignment of 0 throws ArithmeticException.
        return ((currentLen / allignment) + (((currentLen % allignment) == 0)? 0:1)) * allignment;
    }

    /**
     * calculates the needed value for padding data, but keeps and extra space free for, for instance, inserting certain fields
     * 
     * @param currentLen current length of payload
     * @param allignment alignment to use at the end
     * @param freePayloadlen  values to leave free paddding (to the right)
     * @return the nearest value bigger than currentLen that is allignment dividable and has freePayLoadLen blank values to the right
     */
    public static int getPaddedLengthFor(int currentLen, int allignment, int freePayloadlen)
    {
        // The reserved length is subtracted before rounding and added back afterwards. For
        // example, (10, 8, 4) gives getPaddedLengthFor(6, 8) + 4 = 12.
        return getPaddedLengthFor(currentLen - freePayloadlen, allignment) + freePayloadlen;
    }
    
    /**
     * converts an inputStream to a byteArray
     * 
     * @param res inputStream
     * @return the bytes read from the input stream, or null on error
     */
    public static byte[] inputStreamToByteArray( InputStream res )
    {
        try
        {
            byte[] data;
            // The buffer is sized by available() at the start, and reading continues while
            // available() reports more. Any exception returns null instead of throwing.
            data = new byte[res.available()];
            int bytesReadPosition = 0;
            int bytesReadCount = 0;

            while( (bytesReadCount = res.available()) > 0)
            {
                bytesReadPosition += res.read(data, bytesReadPosition, bytesReadCount);
            }
            
            return data;
        }
        catch(Exception e)
        {
            return null;
        }
    }
}
