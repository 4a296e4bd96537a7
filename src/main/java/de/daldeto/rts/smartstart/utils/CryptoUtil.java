/*
 * Encrypts and decrypts data with AES under a key taken from the UTF-8 bytes of a password string,
 * plus an MD5 hash helper. The byte and stream methods do the cipher work through
 * CipherOutputStream and CipherInputStream; the String overloads wrap them with UTF-8 conversion
 * and Base64, so encrypt(String) and decrypt(String) are inverses under the same password.
 * Failures in looking up the cipher or in stream I/O are logged and rethrown as
 * InvalidKeyException, so callers handle one checked type.
 */
package de.daldeto.rts.smartstart.utils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;
import java.security.InvalidKeyException;
import java.security.Key;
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
 * Utility class that provides methods for encrypting and decrypting byte
 * sequences of data.
 */
public final class CryptoUtil {
	// logger
	private static final Log LOG = LogFactory.getLog(CryptoUtil.class);

	// type of algorithm
	private static final String AES = "AES";

	// constant AES key (16 bytes)
	public static final String SECRET_KEY = "CHANGE_ME_16BYTE";

	/**
	 * Static-only helper; the private constructor prevents instances.
	 */
	private CryptoUtil() {
	}

	/**
	 * Encrypt given bytes and write them to given output stream. To get the
	 * encrypted bytes from given {@link OutputStream} you need a
	 * {@link ByteArrayOutputStream}. After writing in the stream, you can call
	 * {@link ByteArrayOutputStream#toByteArray()}.
	 * 
	 * @param aDecoded
	 *            : input bytes as {@link Byte} array.
	 * @param aOut
	 *            : encoded bytes are written in this {@link OutputStream}.
	 * @param aPwd
	 *            : password, each {@link Key} is a password.
	 * @throws InvalidKeyException
	 *             is thrown if cipher object could not instanciate or the
	 *             key could not write encoded bytes in the output stream.
	 */
	public static void encrypt(final byte[] aDecoded, final OutputStream aOut, final String aPwd)
			throws InvalidKeyException {
		// The password must give 16, 24 or 32 UTF-8 bytes, e.g. a 16-character ASCII password
		// yields an AES-128 key; other lengths make cipher.init throw InvalidKeyException, which
		// passes through uncaught. Plain AES uses the provider's default mode and padding, and
		// closing cipherOut is what writes the final padded block; that close also closes aOut.
		try {
			// init the cipher obejct
			final Cipher cipher = Cipher.getInstance(AES);
			// create key
			final Key key = new SecretKeySpec(aPwd.getBytes(StandardCharsets.UTF_8), AES);
			// init cipher object with the key and encode mode
			cipher.init(Cipher.ENCRYPT_MODE, key);

			// create cipher output stream with the cipher object
			// and given output stream. Then bytes are encoded and written
			// in the given output stream
			final OutputStream cipherOut = new CipherOutputStream(aOut, cipher);

			// write the bytes in the output stream
			cipherOut.write(aDecoded);

			// close the output stream
			cipherOut.close();

		} catch (NoSuchPaddingException e) {
			if (LOG.isErrorEnabled()) {
				LOG.error("Could not encode given bytes.", e);
			}
			// Only the cause's message is carried over; the original exception is logged above but
			// not attached.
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
	 * Decrypt the given bytes that are contained in a {@link InputStream} and
	 * return them in a byte array.
	 * 
	 * @param aInput
	 *            : input stream has the encrypted bytes.
	 * @param aPass
	 *            : password which is used to create the {@link Key} and init.
	 *            the cipher object.
	 * @return decrypted bytes as a byte array.
	 * @throws InvalidKeyException
	 *             is thrown if cipher object could not instanciate.
	 */
	public static byte[] decrypt(final InputStream aInput, final String aPass) throws InvalidKeyException {
		// Uses the same key derivation as encrypt, so the same password string must be passed to
		// get the data back.
		try {
			// init cipher object
			final Cipher cipher = Cipher.getInstance(AES);

			// create key object from a password
			final Key key = new SecretKeySpec(aPass.getBytes(StandardCharsets.UTF_8), AES);

			// init cipher object with the key
			cipher.init(Cipher.DECRYPT_MODE, key);

			// prepare the output stream
			final ByteArrayOutputStream bos = new ByteArrayOutputStream();

			// create cipher input stream with the cipher object, encoded bytes
			// in the InputStream aInput are decoded
			final CipherInputStream cipherIn = new CipherInputStream(aInput, cipher);

			int current;
			// Reads one decrypted byte at a time until the stream ends, buffering the whole
			// plaintext in memory; the close below also closes aInput.
			while ((current = cipherIn.read()) != -1) {
				bos.write(current);
			}
			
			// close the cipher input stream
			cipherIn.close();
			
			return bos.toByteArray();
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
	 * Decrypt the given bytes that are contained in a {@link InputStream} and
	 * return them in a {@link InputStream}.
	 * 
	 * @param aInput
	 *            : input stream has the encrypted bytes.
	 * @param aPass
	 *            : password which is used to create the {@link Key} and init.
	 *            the cipher object.
	 * @return {@link InputStream} with the decrypted data.
	 * @throws InvalidKeyException
	 *             is thrown if cipher object could not instanciate.
	 */
	public static InputStream decryptAsStream(final InputStream aInput, final String aPass) throws InvalidKeyException {
		// Unlike decrypt, nothing is read here: decryption happens lazily as the caller reads the
		// returned stream, which is why no IOException is caught.
		try {
			// init cipher object
			final Cipher cipher = Cipher.getInstance(AES);

			// create key object from a password
			final Key key = new SecretKeySpec(aPass.getBytes(StandardCharsets.UTF_8), AES);

			// init cipher object with the key
			cipher.init(Cipher.DECRYPT_MODE, key);


			// create cipher input stream with the cipher object, encoded bytes
			// in the InputStream aInput are decoded
			final CipherInputStream cipherIn = new CipherInputStream(aInput, cipher);

			// The caller owns this stream and must close it; closing it closes aInput too.
			return cipherIn;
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
	 * Create a MD5 hash with given data.
	 * 
	 * @param aSrc
	 *            : a data as {@link String}, which is used to create the hash.
	 * @return the Base64 encoded hash as a {@link String}.
	 */
	public static String createHash(final String aSrc) throws NoSuchAlgorithmException,
			UnsupportedEncodingException {
		// An MD5 digest is always 16 bytes, which Base64 encodes to 24 characters ending in two
		// padding signs, so every input, including the empty string, gives a 24-character result.
		// UTF-8 is a charset every Java platform must support, so the declared
		// UnsupportedEncodingException does not arise from these calls.
		try {
			// get the data source as a byte array with the UTF-8
			// encoding.
			final byte srcBytes[] = aSrc.getBytes("UTF-8");

			// create a MD5 algorithm
			final MessageDigest digester = MessageDigest.getInstance("MD5");

			// calculate the digest of the data
			final byte digest[] = digester.digest(srcBytes);

			// use Base64 encoding method to convert the digest in the String
			// type
			final byte[] encoded = new Base64().encode(digest);

			// return the created hash
			return new String(encoded, "UTF-8");
		} catch (final NoSuchAlgorithmException e) {
			if (LOG.isErrorEnabled()) {
				LOG.error("Could not get Digest provider: " + e.getMessage());
			}
			// The original exception is rethrown unchanged after logging, unlike the cipher
			// methods, which convert to InvalidKeyException.
			throw e;
		}
	}

	/**
	 * Example with the standard provider's default padding: a 5-byte value encrypts to one 16-byte
	 * block, which Base64 turns into 24 characters; a 16-byte value needs a second block and gives
	 * 32 bytes, 44 characters.
	 */
	public static String encrypt(final String value, final String secretKey) throws InvalidKeyException {
		ByteArrayOutputStream out = null;
		try {
			out = new ByteArrayOutputStream();
			CryptoUtil.encrypt(value.getBytes(StandardCharsets.UTF_8), out, secretKey);

			// encode encrypted bytes to Base 64 representation
			final String encrypted = new String(new Base64().encode(out.toByteArray()), StandardCharsets.UTF_8);

			return encrypted;
		} finally {
			// Runs even when encryption throws; closing a ByteArrayOutputStream has no effect on
			// the bytes already taken.
			IOUtils.closeQuietly(out);
		}
	}

	/**
	 * Reverses encrypt(String) step by step: Base64 decode, AES decrypt with the same password,
	 * then UTF-8 decode into a string.
	 */
	public static String decrypt(final String value, final String secretKey) throws IOException, InvalidKeyException {
		ByteArrayInputStream in = null;
		try {
			// decode given base64 encoded value
			final byte[] encodedValue = new Base64().decode(value.getBytes(StandardCharsets.UTF_8));
			in = new ByteArrayInputStream(encodedValue);

			// decrypt given value
			final String decrypted = new String(CryptoUtil.decrypt(in, secretKey), StandardCharsets.UTF_8);

			return decrypted;
		} finally {
			IOUtils.closeQuietly(in);
		}
	}
}
