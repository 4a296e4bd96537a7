package com.solvalor.CodeMeter.cmd;

import com.solvalor.CodeMeter.CodeMeter;
import com.solvalor.CodeMeter.crypt.ecc.Ecies224;
import com.solvalor.CodeMeter.util.StaticLogger;

import java.security.SecureRandom;

public class CmCryptEcies {

	// encrypts the last 64 bytes of buffer with the given public key, returns the buffer length or 0 on error
	public static int cmCryptEcies(byte[] publicKey, byte[] buffer) {
		// buffer needs at least 64 bytes, since offset is buffer.length - 64; a 100-byte buffer
		// starts at 36. A null buffer sets 105.
		if (null != buffer) {
			Ecies224 encryption;
		
			// random input for the encryption
			byte[] random = new byte[32];
			// Fresh random input is drawn on every call.
			SecureRandom srand = new SecureRandom();
			srand.nextBytes(random);
		
			encryption = new Ecies224();
			// the last 64 bytes of the buffer are encrypted in place
			int offset = buffer.length-64;
			
			byte[] temp = new byte[64];
			System.arraycopy(buffer, offset, temp, 0, temp.length);
			try {
				// The result is read from temp and written over the last 64 bytes. An exception is
				// logged and returns 0 without setting a last error code.
				encryption.encrypt(publicKey, random, buffer, offset, temp);
			} catch (Exception e) {
                StaticLogger.log(e);
				return 0;
			}
			System.arraycopy(temp, 0, buffer, offset, temp.length);
			return buffer.length;
		}
        CodeMeter.cmSetLastErrorCode(105);
        return 0;
	}
}
