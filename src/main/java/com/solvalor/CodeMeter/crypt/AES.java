/*
 * Wraps the JCA cipher for AES-128 CBC without padding and makes a new Cipher on each call. The
 * key set by setKey serves every call. The caller owns the chaining vector, which the methods can
 * advance so that consecutive calls continue one CBC stream.
 */
package com.solvalor.CodeMeter.crypt;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES-128 in CBC mode on whole 16-byte blocks, without padding.
 */
public class AES
{
    private byte[] key;

    public void setKey( byte[] key )
    {
        // Cloned, so later changes to the caller's array do not touch the key; only its first 16
        // bytes are used.
        this.key = key.clone();
    }

    /**
     * Encrypts the whole blocks of data into out (which may be data itself). With updateVector the
     * vector holds the last cipher block afterwards, the chaining value of a following call.
     */
    public void encryptCBC( byte[] data, byte[] vector, byte[] out, boolean updateVector )
    {
        byte[] result = crypt( Cipher.ENCRYPT_MODE, data, vector );
        System.arraycopy( result, 0, out, 0, result.length );
        if ( updateVector && result.length >= 16 )
            System.arraycopy( result, result.length - 16, vector, 0, 16 );
    }

    /**
     * Decrypts the whole blocks of data into out (which may be data itself). With updateVector the
     * vector holds the last cipher block of data afterwards.
     */
    public void decryptCBC( byte[] data, byte[] vector, byte[] out, boolean updateVector )
    {
        // Saved before decrypting, because out may be data itself and would lose this cipher text.
        byte[] last = data.length >= 16 ? java.util.Arrays.copyOfRange( data, data.length - 16, data.length ) : null;
        byte[] result = crypt( Cipher.DECRYPT_MODE, data, vector );
        System.arraycopy( result, 0, out, 0, result.length );
        if ( updateVector && null != last )
            System.arraycopy( last, 0, vector, 0, 16 );
    }

    private byte[] crypt( int mode, byte[] data, byte[] vector )
    {
        try
        {
            Cipher cipher = Cipher.getInstance( "AES/CBC/NoPadding" );
            cipher.init( mode, new SecretKeySpec( key, 0, 16, "AES" ), new IvParameterSpec( vector, 0, 16 ) );
            // Bytes beyond a multiple of 16 are left out, e.g. 37 bytes give 32; with fewer than
            // 16 bytes nothing is processed.
            return cipher.doFinal( data, 0, data.length & ~0xf );
        }
        catch ( java.security.GeneralSecurityException e )
        {
            throw new IllegalStateException( e );
        }
    }
}
