/*
 * Encrypts and decrypts with AES over byte streams and Base64 text, and builds an MD5 hash encoded
 * as Base64. The text methods sit on top of the stream methods: encrypt(String, String) turns the
 * text into UTF-8, runs encrypt(byte[], OutputStream, String) into a memory buffer and
 * Base64-encodes the result, and decrypt(String, String) undoes these steps through
 * decrypt(InputStream, String). Every cipher method builds a new Cipher from the key's UTF-8
 * bytes, so calls share no state and the class holds only constants. Provider and I/O failures are
 * logged and rethrown as InvalidKeyException.
 */
package de.daldeto.smartstart.launcher.auth;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.CipherOutputStream;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

import org.apache.commons.codec.binary.Base64;
import org.apache.commons.io.IOUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * This class provides several crypto utility functions.
 */
public final class AesCipher {

    private static final Log LOG = LogFactory.getLog(AesCipher.class);
    private static final String ALGORITHM = "AES";

    /**
     * The secret key is used as password.
     */
    public static final String SECRET_KEY = "CHANGE_ME_16BYTE";

    /**
     * A default constructor.
     */
    private AesCipher() {
    }

    /**
     * Encrypts the given bytes with the given key and writes them to the given output stream.
     *
     * @param bytes     The bytes to encrypt.
     * @param output    The OutputStream to write the encrypted bytes to.
     * @param secretKey The key to encrypt.
     * @throws InvalidKeyException If the key is invalid.
     */
    public static void encrypt(final byte[] bytes, final OutputStream output,
                               final String secretKey) throws InvalidKeyException {
        try {
            // "AES" alone leaves mode and padding to the provider's default transformation, so
            // data only decrypts with the same provider defaults it was encrypted with.
            final Cipher cipher = Cipher.getInstance(ALGORITHM);
            // The key string's UTF-8 bytes are used directly as the AES key, so they must be 16,
            // 24 or 32 bytes long; any other length makes init throw InvalidKeyException, which is
            // not caught and reaches the caller unchanged.
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(secretKey.getBytes(StandardCharsets.UTF_8), ALGORITHM));
            final CipherOutputStream out = new CipherOutputStream(output, cipher);
            out.write(bytes);
            // Closing the cipher stream runs the final cipher step that writes the last block, and
            // it also closes the caller's output stream.
            out.close();
        } catch (NoSuchPaddingException e) {
            if (LOG.isErrorEnabled()) {
                LOG.error("Could not encode given bytes.", e);
            }
            // The failure is reduced to one checked type for callers; only the original message is
            // kept, not the exception as cause.
            throw new InvalidKeyException("Could not encode given bytes: " + e.getMessage());
        } catch (NoSuchAlgorithmException e) {
            if (LOG.isErrorEnabled()) {
                LOG.error("Could not encode given bytes.", e);
            }
            throw new InvalidKeyException("Could not encode given bytes: " + e.getMessage());
        } catch (IOException e) {
            if (LOG.isErrorEnabled()) {
                LOG.error("Could not encode given bytes.", e);
            }
            throw new InvalidKeyException("Could not encode given bytes: " + e.getMessage());
        }

    }

    /**
     * Decrypts the given input stream with the given key.
     *
     * @param input     The InputStream to decode.
     * @param secretKey The key to decrypt.
     * @return decrypted byte[].
     * @throws InvalidKeyException If the key is invalid.
     */
    public static byte[] decrypt(final InputStream input, final String secretKey) throws InvalidKeyException {
        try {
            final Cipher cipher = Cipher.getInstance(ALGORITHM);
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(secretKey.getBytes(StandardCharsets.UTF_8), ALGORITHM));
            final ByteArrayOutputStream out = new ByteArrayOutputStream();
            final CipherInputStream in = new CipherInputStream(input, cipher);
            int temp;
            // Reads one decrypted byte at a time until end of stream and collects the whole
            // plaintext in memory before returning.
            while ((temp = in.read()) != -1) {
                out.write(temp);
            }
            // Closing the cipher stream also closes the caller's input stream.
            in.close();
            return out.toByteArray();
        } catch (NoSuchPaddingException e) {
            if (LOG.isErrorEnabled()) {
                LOG.error("Could not decode given bytes.", e);
            }
            throw new InvalidKeyException("Could not decode given bytes: " + e.getMessage());
        } catch (NoSuchAlgorithmException e) {
            if (LOG.isErrorEnabled()) {
                LOG.error("Could not decode given bytes.", e);
            }
            throw new InvalidKeyException("Could not decode given bytes: " + e.getMessage());
        } catch (IOException e) {
            if (LOG.isErrorEnabled()) {
                LOG.error("Could not decode given bytes.", e);
            }
            throw new InvalidKeyException("Could not decode given bytes: " + e.getMessage());
        }
    }

    /**
     * Wraps the given input stream in a stream that decrypts it with the given key.
     *
     * @param input     The InputStream to decode.
     * @param secretKey The key to decrypt.
     * @return CipherInputStream.
     * @throws InvalidKeyException If the key is invalid.
     */
    public static InputStream decryptAsStream(final InputStream input, final String secretKey) throws InvalidKeyException {
        try {
            final Cipher cipher = Cipher.getInstance(ALGORITHM);
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(secretKey.getBytes(StandardCharsets.UTF_8), ALGORITHM));
            // Nothing is read yet: decryption happens as the caller reads, so the caller owns the
            // returned stream and must close it. Key problems show up here, data problems only
            // during reads.
            return new CipherInputStream(input, cipher);
        } catch (NoSuchPaddingException e) {
            if (LOG.isErrorEnabled()) {
                LOG.error("Could not decode given bytes.", e);
            }
            throw new InvalidKeyException("Could not decode given bytes: " + e.getMessage());
        } catch (NoSuchAlgorithmException e) {
            if (LOG.isErrorEnabled()) {
                LOG.error("Could not decode given bytes.", e);
            }
            throw new InvalidKeyException("Could not decode given bytes: " + e.getMessage());
        }
    }

    /**
     * Hashes the given password.
     *
     * @param password The password.
     * @return The hash code.
     * @throws NoSuchAlgorithmException     If no algorithm is available.
     * @throws UnsupportedEncodingException If UTF is not supported.
     */
    public static String createHash(final String password) throws NoSuchAlgorithmException, UnsupportedEncodingException {
        MessageDigest mD;
        try {
            // MD5 yields 16 bytes, and the no-argument commons-codec Base64 adds no line breaks,
            // so the result is always 24 characters ending in "==".
            mD = MessageDigest.getInstance("MD5");
            final byte[] bDigest = password.getBytes("UTF-8");
            final byte[] bPresult = mD.digest(bDigest);
            final Base64 base64 = new Base64();

            return new String(base64.encode(bPresult), "UTF-8");
        } catch (NoSuchAlgorithmException e) {
            if (LOG.isErrorEnabled()) {
                LOG.error("Could not get Digest provider: " + e.getMessage());
            }
            // Rethrown unchanged after logging; UTF-8 is a charset every Java runtime must
            // support, so the encoding exception is not expected in practice.
            throw e;
        }
    }

    /**
     * Encrypts the given text using AES and encodes the result as Base64.
     *
     * @param workingText The text to encrypt, encoded as UTF-8.
     * @param secretKey   secret key for cipher.
     * @return the Base64 encoded encrypted text.
     * @throws InvalidKeyException if given key is invalid.
     */
    public static String encrypt(final String workingText, final String secretKey)
            throws InvalidKeyException {
        final Base64 codec = new Base64();
        final byte[] workingBytes = workingText.getBytes(StandardCharsets.UTF_8);
        ByteArrayOutputStream output = null;
        try {
            output = new ByteArrayOutputStream();
            // The inner encrypt closes output when done; closing a ByteArrayOutputStream has no
            // effect, so its bytes can still be read next.
            encrypt(workingBytes, output, secretKey);
            final byte[] resultBytes = output.toByteArray();
            // Example: 16 encrypted bytes become 24 Base64 characters.
            return new String(codec.encode(resultBytes),
                              StandardCharsets.UTF_8);
        } finally {
            IOUtils.closeQuietly(output);
        }
    }

    /**
     * Decodes the given Base64 text and decrypts it using AES.
     *
     * @param encrypted The Base64 encoded encrypted text.
     * @param secretKey secret key for cipher.
     * @return the decrypted text.
     * @throws IOException         IOException.
     * @throws InvalidKeyException if given key is invalid.
     */
    public static String decrypt(final String encrypted, final String secretKey) throws IOException, InvalidKeyException {
        final Base64 codec = new Base64();
        ByteArrayInputStream input = null;
        try {
            byte[] decoded = codec.decode(encrypted.getBytes(StandardCharsets.UTF_8));
            input = new ByteArrayInputStream(decoded);
            // The decrypted bytes become text through the platform's default charset.
            return new String(decrypt(input, secretKey));
        } finally {
            IOUtils.closeQuietly(input);
        }
    }
}
