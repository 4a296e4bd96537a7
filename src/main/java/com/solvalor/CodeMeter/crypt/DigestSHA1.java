/*
 * Computes a one-shot SHA-1 digest through MessageDigest; a missing algorithm becomes an unchecked
 * IllegalStateException.
 */
package com.solvalor.CodeMeter.crypt;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class DigestSHA1
{
    /**
     * The 20-byte SHA-1 digest of data.
     */
    public static byte[] calculateDigest( byte[] data )
    {
        try
        {
            // A fresh MessageDigest on each call, so nothing is shared between calls.
            return MessageDigest.getInstance( "SHA-1" ).digest( data );
        }
        catch ( NoSuchAlgorithmException e )
        {
            throw new IllegalStateException( e );
        }
    }
}
