/*
 * Encrypts or decrypts a whole stream with DES. Both public methods feed one routine, which builds
 * a cipher from the key text and pipes the input through a cipher stream into the output.
 */
package de.daldeto.pshare.encryptor;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;

import javax.crypto.Cipher;
import javax.crypto.CipherOutputStream;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

import org.apache.commons.io.IOUtils;
import org.apache.commons.io.output.CloseShieldOutputStream;

/**
 * DES encryption of streams with a key given as text (the first 8 bytes of its UTF-8 form), as
 * used for the user data exchanged with the licence service.
 */
public final class DESCipherUtil {

    private static final String DES = "DES";

    private DESCipherUtil() {
    }

    public static void encrypt(String key, InputStream in, OutputStream out) throws IOException, GeneralSecurityException {
        crypt(Cipher.ENCRYPT_MODE, key, in, out);
    }

    public static void decrypt(String key, InputStream in, OutputStream out) throws IOException, GeneralSecurityException {
        crypt(Cipher.DECRYPT_MODE, key, in, out);
    }

    private static void crypt(int mode, String key, InputStream in, OutputStream out) throws IOException, GeneralSecurityException {
        Cipher cipher = Cipher.getInstance(DES);
        // DESKeySpec uses the first 8 bytes and throws InvalidKeyException if there are fewer, so
        // a key shorter than 8 UTF-8 bytes fails. The bare "DES" transformation leaves mode and
        // padding to the provider's default.
        cipher.init(mode, SecretKeyFactory.getInstance(DES).generateSecret(new DESKeySpec(key.getBytes(StandardCharsets.UTF_8))));
        // closing the cipher stream writes the final block; the caller's stream stays open
        CipherOutputStream cipherOut = new CipherOutputStream(CloseShieldOutputStream.wrap(out), cipher);
        // Reads the input to its end but does not close it; closing stays with the caller.
        IOUtils.copy(in, cipherOut);
        cipherOut.close();
    }
}
