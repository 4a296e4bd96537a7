package com.solvalor.CodeMeter.cmd;

import com.solvalor.CodeMeter.CodeMeter;
import com.solvalor.CodeMeter.crypt.SymmetricEncryption;

/**
 * Helper class for "cmDecryptPioData" command.
 */
public class CmDecryptPioData {
	
	/**
	 * cmDecryptPioData decrypts buffers that are encrypted with AES CBC-CTS mode.
	 * 
	 * @param initKey  16 Byte Initkey for AES CBC-CTS decryption
	 * @param buffer   Buffer to decrypt
	 * 
	 * @return success
	 **/
	public static boolean cmDecryptPioData(byte[] buffer, byte[] initKey) {
		boolean ret = true;
		if (null == buffer || null == initKey) {
			ret = false;
			CodeMeter.cmSetLastErrorCode(105);
		} else {
			// The error is reset first, so a successful call leaves it at 0. Null input, a length
			// not a multiple of 16, or a key that isn't 16 bytes give 105. Any exception during
			// decryption gives 202.
			CodeMeter.cmSetLastErrorCode(0);
			// Input data has to be a multiple of 16 bytes 
			if (buffer.length % 16 != 0) {
				CodeMeter.cmSetLastErrorCode(105);
				ret = false;
			} else {
				// Key has to be 16 bytes long
				if (initKey.length != 16) {
					CodeMeter.cmSetLastErrorCode(105);
					ret = false;
				} else {
					try {
						DecryptPioData(buffer, initKey);					
					}
				    catch (Throwable t) {
						CodeMeter.cmSetLastErrorCode(202);
						ret = false;
				    }
				}
			}
		}
		return ret;
	}
	
	/**
	 * DecryptPioData decrypts buffers that are encrypted via AES in CBC-CTS Mode.
	 *
	 * @param data    Buffer to decrypt
	 * @param decryptionKey   16 byte AES key for decryption
	 */
	private static void DecryptPioData(byte[] data, byte[] decryptionKey) {
		// Also rejects an empty buffer, because 0 passes the multiple-of-16 check above.
		if ((data.length < 16) || (data.length % 16 != 0) || (decryptionKey.length < 16)) {
			CodeMeter.cmSetLastErrorCode(105);
			return;
		}

		SymmetricEncryption aes = new SymmetricEncryption();
		aes.setEncryptKey(decryptionKey);
		
		// Zero-fill initial vector. 
		aes.setInitVector(new byte[16]);
		aes.decryptAesCbcCts(data, 0, data.length);
	};

}
