/*
 * Runs AES-128 CBC by hand over a region of an array: a one-block ECB cipher handles each block,
 * xor does the chaining, and the results are written in place. The CTS methods handle the tail and
 * leave whole blocks to the CBC loops. Every call starts from a copy of the stored vector, so
 * calls never chain into each other.
 */
package com.solvalor.CodeMeter.crypt;

import java.security.GeneralSecurityException;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES-128 in CBC mode on a part of a buffer, in place: on whole blocks, or with ciphertext
 * stealing for any length from 16 bytes on (the last, partial block is padded with zeros,
 * encrypted as a full block and put before the truncated second to last cipher block). The
 * vector is zero unless one is set.
 */
public class SymmetricEncryption
{
    private byte[] key;
    private byte[] vector = new byte[16];

    public void setEncryptKey( byte[] key )
    {
        this.key = key.clone();
    }

    public void setInitVector( byte[] vector )
    {
        this.vector = vector.clone();
    }

    private byte[] block( int mode, byte[] data, int offset )
    {
        try
        {
            Cipher cipher = Cipher.getInstance( "AES/ECB/NoPadding" );
            cipher.init( mode, new SecretKeySpec( key, 0, 16, "AES" ) );
            return cipher.doFinal( data, offset, 16 );
        }
        catch ( GeneralSecurityException e )
        {
            throw new IllegalStateException( e );
        }
    }

    private static void xor( byte[] target, int offset, byte[] value, int count )
    {
        for ( int i = 0; i < count; i++ )
            target[offset + i] ^= value[i];
    }

    /**
     * Encrypts the whole blocks of length bytes at offset; a rest below 16 bytes stays plain.
     */
    public void encryptAesCbc( byte[] data, int offset, long length )
    {
        // A copy, so the stored vector stays unchanged for later calls.
        byte[] chain = vector.clone();
        // Stops before a partial block: a length of 40 processes 32 bytes and leaves 8.
        for ( int pos = offset; pos + 16 <= offset + length; pos += 16 )
        {
            xor( data, pos, chain, 16 );
            chain = block( Cipher.ENCRYPT_MODE, data, pos );
            System.arraycopy( chain, 0, data, pos, 16 );
        }
    }

    private void decryptAesCbc( byte[] data, int offset, long length )
    {
        byte[] chain = vector.clone();
        for ( int pos = offset; pos + 16 <= offset + length; pos += 16 )
        {
            // Kept before it is overwritten, because it chains into the next block.
            byte[] cipherBlock = java.util.Arrays.copyOfRange( data, pos, pos + 16 );
            System.arraycopy( block( Cipher.DECRYPT_MODE, data, pos ), 0, data, pos, 16 );
            xor( data, pos, chain, 16 );
            chain = cipherBlock;
        }
    }

    public boolean encryptAesCbcCts( byte[] data, int offset, long length )
    {
        // Below one block there is nothing to steal; the region must also lie inside data.
        if ( length < 16 || data.length < offset + length )
            return false;
        int rest = (int) ( length % 16 );
        int full = (int) length - rest;
        encryptAesCbc( data, offset, full );
        if ( rest > 0 )
        {
            // Example with length 20: full is 16 and rest is 4. The cipher block C1 at offset is
            // replaced by the encryption of the 4 plain bytes, zero padded and xored with C1, and
            // the first 4 bytes of C1 move to offset 16.
            int last = offset + full - 16;
            byte[] stolen = java.util.Arrays.copyOfRange( data, last, last + 16 );
            byte[] padded = new byte[16];
            System.arraycopy( data, offset + full, padded, 0, rest );
            xor( padded, 0, stolen, 16 );
            System.arraycopy( block( Cipher.ENCRYPT_MODE, padded, 0 ), 0, data, last, 16 );
            System.arraycopy( stolen, 0, data, offset + full, rest );
        }
        return true;
    }

    public boolean decryptAesCbcCts( byte[] data, int offset, long length )
    {
        if ( length < 16 || data.length < offset + length )
            return false;
        int rest = (int) ( length % 16 );
        int full = (int) length - rest;
        if ( rest > 0 )
        {
            int last = offset + full - 16;
            // Decrypting the block at last gives the zero-padded plain tail xored with the second
            // to last cipher block. Its bytes from rest on therefore equal that block's kept tail,
            // and its first rest bytes xored with the stolen head give the plain tail.
            byte[] decrypted = block( Cipher.DECRYPT_MODE, data, last );
            byte[] stolen = java.util.Arrays.copyOfRange( data, offset + full, offset + full + rest );
            // the second to last cipher block: its stolen head and the tail kept in the last block
            System.arraycopy( stolen, 0, data, last, rest );
            System.arraycopy( decrypted, rest, data, last + rest, 16 - rest );
            for ( int i = 0; i < rest; i++ )
                data[offset + full + i] = (byte) ( decrypted[i] ^ stolen[i] );
        }
        // Runs after the rebuild, because the CBC pass needs the restored cipher block both to
        // decrypt it and to chain from it.
        decryptAesCbc( data, offset, full );
        return true;
    }
}
