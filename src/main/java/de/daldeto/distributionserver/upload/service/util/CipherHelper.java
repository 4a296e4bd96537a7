/*
 * Builds AES cipher streams from a 16-byte key that createKey derives from an update's OID, a
 * caller-supplied vector and a fixed string; callers derive the key first, then wrap a stream for
 * encryption or decryption. Every JCE setup failure is rethrown as CipherExcpetion.
 */
package de.daldeto.distributionserver.upload.service.util;

import de.daldeto.distributionserver.upload.service.exception.CipherExcpetion;
import de.daldeto.distributionserver.upload.service.xml.update_descriptor.UpdateDescriptorType;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

public final class CipherHelper {

	public static final long CIPHER_PACKAGE_SIZE = 500 * 1024 * 1024; // 500MB
	private static final String AES = "AES";

	private CipherHelper() {
		// util
	}

	public static CipherInputStream createCipherStream(InputStream tFileStream,
			int aMode, byte[] aKey) throws CipherExcpetion {
		CipherInputStream tCipherInputStream;
		try {
			// Only the algorithm name is given, so mode and padding are the provider's defaults,
			// and both the encrypting and the decrypting side must share them.
			Cipher c = Cipher.getInstance(AES);
			Key k = new SecretKeySpec(aKey, AES);
			c.init(aMode, k);
			tCipherInputStream = new CipherInputStream(tFileStream, c);
			return tCipherInputStream;
		} catch (InvalidKeyException e) {
			throw new CipherExcpetion(e);
		} catch (NoSuchAlgorithmException e) {
			throw new CipherExcpetion(e);
		} catch (NoSuchPaddingException e) {
			throw new CipherExcpetion(e);
		}

	}

	public static byte[] createKey(UpdateDescriptorType aUpdate, String aVector)
			throws CipherExcpetion {
		// each row: source selector, character index, xor mask
		final int[][] tField = new int[][] { { 112, 5435, 32 },
				{ 3115, 1434, 5683 }, { 218, 55387, 584 },
				{ 21311, 1623, 834 }, { 1224, 578, 4838 },
				{ 21315, 9154, 483 }, { 29138, 53467, 9265 },
				{ 192311, 167683, 77 }, { 12932434, 34785, 74725 },
				{ 123315, 7431, 173546 }, { 12438, 345695, 481766 },
				{ 432311, 3671566, 47275 }, { 2344, 5365, 5736 },
				{ 415, 34631, 4726 }, { 833, 64345, 276956 },
				{ 1341, 1346736, 84573 } };
		try {
			StringBuilder tDest = new StringBuilder();
			String[] tSources = new String[] { aUpdate.getOid(), aVector,
					"KEY_SECRET_PLACEHOLDER" };
			// Per row, the first value modulo 3 picks the source string, the second modulo that
			// string's length picks one character, and the character is XORed with the third
			// value; an empty OID or vector makes the modulo divide by zero and throws
			// ArithmeticException.
			for (int tI = 0; tI < tField.length; tI++) {
				final int[] tIdxArr = tField[tI];

				String tSrc1 = tSources[tIdxArr[0] % 3];

				tDest.append((char) (tSrc1.charAt(tIdxArr[1] % tSrc1.length()) ^ tIdxArr[2]));

			}
			// Each char yields at least one UTF-8 byte, so the 16 chars give at least 16 bytes;
			// chars above 127 yield more, and only the first 16 bytes are kept as the key.
			byte[] tBytes = tDest.toString().getBytes("UTF8");
			byte[] tFinalBytes = new byte[16];
			System.arraycopy(tBytes, 0, tFinalBytes, 0, tFinalBytes.length);
			return tFinalBytes;
		} catch (UnsupportedEncodingException e) {
			throw new CipherExcpetion(e);
		}
	}

	public static CipherInputStream createEncryptPaddingStream(byte[] key)
			throws CipherExcpetion {
		// Encrypting an empty input leaves only what the cipher emits at its final step, which
		// depends on the padding in use.
		return createCipherStream(new ByteArrayInputStream(new byte[] {}),
				Cipher.ENCRYPT_MODE, key);

	}

}
