/*
 * Wraps one SHA-256 MessageDigest for incremental hashing: feed ranges with update, then take the
 * digest.
 */
package com.solvalor.CodeMeter.crypt;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * SHA-256 over the data given to update.
 */
public class DigestSHA256
{
    private final MessageDigest digest;

    public DigestSHA256()
    {
        try
        {
            digest = MessageDigest.getInstance( "SHA-256" );
        }
        catch ( NoSuchAlgorithmException e )
        {
            throw new IllegalStateException( e );
        }
    }

    public void update( byte[] data, int offset, int length )
    {
        digest.update( data, offset, length );
    }

    /**
     * The 32-byte digest; the digest starts anew afterwards.
     */
    public byte[] digest()
    {
        return digest.digest();
    }

    public byte[] getResult()
    {
        // Same as digest(), so calling both after one run of updates gives the hash of empty input
        // the second time.
        return digest();
    }
}
