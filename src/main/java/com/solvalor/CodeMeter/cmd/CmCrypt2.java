package com.solvalor.CodeMeter.cmd;

import com.solvalor.CodeMeter.CodeMeter;
import com.solvalor.CodeMeter.crypt.DigestCRC32;
import com.solvalor.CodeMeter.crypt.SymmetricEncryption;
import com.solvalor.CodeMeter.util.Serialization.SerializationItem;
import com.solvalor.CodeMeter.util.StaticLogger;

import java.util.logging.Level;

/**
 * Client command IdCryptReal2. The answer object is bound to the same cmCrypt2 and buffer as the
 * request, so results land in the caller's objects.
 */
public class CmCrypt2 extends CmCommand {

	private static final CommandId id = CommandId.IdCryptReal2;

	public CmCrypt2(long handle, long flCtrl, CodeMeter.CMCRYPT2 cmCrypt2, byte[] buffer) {
		super(id, handle);
		// request
		reqObject = new CmCrypt2Request(handle, flCtrl, cmCrypt2, buffer);
		// answer
		ansObject = new CmCrypt2Answer(cmCrypt2, buffer);
	}

	// crypts length bytes of buffer starting at offset, returns the number of crypted bytes or 0 on error
	public static int cmCryptReal2(long handle, long flCtrl, CodeMeter.CMCRYPT2 cmCrypt2, byte[] buffer, int offset, long length) {
        // Error 105 for a missing CMCRYPT2 block or a range past the buffer end. offset + length
        // is computed in long, so a large length cannot wrap.
        if ((null == cmCrypt2) || (buffer.length  < (offset + length))) {
	        CodeMeter.cmSetLastErrorCode(105);
        	return 0;
        }

        // without a connection only a simple crypt can be performed on the PC
		if (0 == handle /* no connection */) {
			// no options restrictions and no expiration allowed
			if ((0 != cmCrypt2.cmBaseCrypt.crc) 
			|| (0 != cmCrypt2.cmBaseCrypt.ctrl) 
			|| (0 != cmCrypt2.cmBaseCrypt.encryptionCode) 
			|| (0 != cmCrypt2.cmBaseCrypt.encryptionCodeOptions) 
			|| (0 != cmCrypt2.cmBaseCrypt.featureCode) 
			|| (0 != cmCrypt2.cmBaseCrypt.keyExtType) 
			|| (0 != cmCrypt2.cmBaseCrypt.releaseDate.secondsSince01_01_2000) 
			) {
				// With no connection, a set field is refused with 105 rather than ignored.
				CodeMeter.cmSetLastErrorCode(105);
				return 0;
			}
            // do encryption on PC already
            SymmetricEncryption encryption = new SymmetricEncryption();
            encryption.setEncryptKey(cmCrypt2.directAesKey);
            encryption.setInitVector(cmCrypt2.initKey);
            long dataLength = length;
            int numbytes = 0;
            // Only modes 10 and 11 (AES CBC with ciphertext stealing) run here, keyed by
            // directAesKey and initKey. Any other mode falls through to the switch below with
            // handle 0.
            switch ((int)(flCtrl & 0xfL)) {
            case 10:
                return encryption.encryptAesCbcCts(buffer, offset, dataLength) ? (int)dataLength : 0;
            case 11:
                return encryption.decryptAesCbcCts(buffer, offset, dataLength) ? (int)dataLength : 0;
            }
        }

        // handle different modes
        switch ((int)(flCtrl & 0xfL)) {
        // Modes 0 to 2 are sent as one direct crypt over the whole range, with no length check
        // beyond the range test.
        case 0:
        case 1:
        case 2:
			{
				// direct crypt
				return ExecuteDirectCryptReal2(handle, flCtrl, cmCrypt2, buffer, offset, length);
			}
        // Modes 3 to 9 derive a key through a direct crypt, then hand the data to
        // CmCrypt.ExecuteIndirectCrypt.
        case 3:
        case 4:
        case 5:
        case 6:
        case 7:
        case 8:
        case 9:
        	{
        		// get exchange key option
                boolean exchangeKeyEnabled = (flCtrl & 0x100L) != 0;
        		// check for necessary length
        		if (    ((3 != (flCtrl & 0xfL)) && length < (exchangeKeyEnabled ? 32 : 16)) 
        			|| 0 == length) 
        		{
        	        // Mode 3 needs only length > 0. Modes 4 to 9 need 16 bytes, or 32 with 0x100
        	        // set, because the first 16 become a key half.
        	        CodeMeter.cmSetLastErrorCode(105);
        			return 0;
        		}
        		// are there exchange key options when encrypting
        		if (exchangeKeyEnabled && (3 == (int)(flCtrl & 0xfL)))
        		{
        	        // Mode 3 may not be combined with the exchange key flag 0x100.
        	        CodeMeter.cmSetLastErrorCode(105);
        			return 0;
        		}

        		long dwSize = length;
        		
        		// calculate CRC over the plain block
        		if (0 != (cmCrypt2.cmBaseCrypt.ctrl & 0x20000L)) {
        	        DigestCRC32 crc32 = new DigestCRC32();
        	        // update takes only a length, so a nonzero offset is first copied into temp so
        	        // the digest starts at offset.
        	        if (offset == 0) {
        	        	crc32.update(buffer, (int)dwSize);
        	        }
        	        else {
        	            byte[] temp = new byte[(int)dwSize];
        	            System.arraycopy(buffer, offset, temp, 0, (int)dwSize);
        	        	crc32.update(temp, (int)dwSize);
        		        System.arraycopy(temp, 0, buffer, offset, (int)dwSize);
        	        	
        	        }
        	        cmCrypt2.cmBaseCrypt.crc = crc32.digestValue();
        			
        		}
        		// get out CRC parameter, but don't pass up
        		boolean verifyCrc = (cmCrypt2.cmBaseCrypt.ctrl & 0x10000L) != 0;
        		// The crc value itself is still sent; only the two request bits 0x10000 and
        		// 0x20000 are cleared.
        		cmCrypt2.cmBaseCrypt.ctrl = (cmCrypt2.cmBaseCrypt.ctrl & ~0x30000L);
        		
        		// calculate decryption key
        		assert cmCrypt2.initKey.length == 16;
        		// and put it together
        		byte[] decryptionKey = new byte[32 + 16]; // either expand or exchange key possiblity
        		// With exchange key, all 48 bytes are used: header halves in 0-15 and 16-31,
        		// initKey in 32-47. Otherwise only bytes 0-15 (the crypted initKey) are used.
        		long  decryptionKeySize = decryptionKey.length;
        		if (exchangeKeyEnabled) {
        			// select the direction used for the first 16 bytes
        			long key = 0;
        			// key is passed as flCtrl to the direct crypt, so it selects mode 0 or 1 with
        			// no other flags. Modes 4/6/8 put the original header first; 5/7/9 put it
        			// second.
        			switch ((int)(flCtrl & 0xfL)) {
        			case 4:
        			case 6:
        			case 8:
	        			{
	        				key = 0;
	        				// copy old key to key
	        				System.arraycopy(buffer, offset, decryptionKey, 0, 16);
	        			}
	        			break;
        			case 5:
        			case 7:
        			case 9:
	        			{
	        				key = 1;
	        				// copy old key to key
	        				System.arraycopy(buffer, offset, decryptionKey, 0+16, 16);
	        			}
	        			break;
        			default:
        				// don't reach this point
        				assert false;
        			}
	
	        		// crypt first 16 bytes forward or backward dependent of encryption of decryption
	        		if (0 == ExecuteDirectCryptReal2(handle, key, cmCrypt2, buffer, offset, 16)) {
	        	        // The direct crypt has already overwritten the header in buffer, so the
	        	        // copy below takes the crypted form.
	        	        StaticLogger.log(Level.FINEST, "CmCrypt2 failed!");
	                	return 0;
	                }

        			// copy crypted key to the other half of the key
        			if (key == 0) {
	        			System.arraycopy(buffer, offset, decryptionKey, 0+16, 16);
        			} else {
        				assert key == 1;
	        			System.arraycopy(buffer, offset, decryptionKey, 0, 16);
        			}
	        		
        			// put the selector path after key
	        		System.arraycopy(cmCrypt2.initKey, 0, decryptionKey, 16+16, cmCrypt2.initKey.length);

	        		// remove those bytes from buffer
	        		offset += 16;
	        		// Example: length 48 leaves a 16-byte header at offset and 32 data bytes from
	        		// offset + 16.
	        		dwSize = length - 16;
        		} else {
        			// put the selector path into the key
        			System.arraycopy(cmCrypt2.initKey, 0, decryptionKey, 0, cmCrypt2.initKey.length);

        			// crypt the selector path, the decryption key is now in the first 16 bytes
            		if (0 == ExecuteDirectCryptReal2(handle, 0L, cmCrypt2, decryptionKey, 0, 16)) {
            	        StaticLogger.log(Level.FINEST, "CmCrypt2 failed!");
                    	return 0;
                    }
            		// length remains untouched
            		decryptionKeySize = 16;	
        		}

        		// perform the final decryption
        		boolean bRet = CmCrypt.ExecuteIndirectCrypt(flCtrl, decryptionKey, decryptionKeySize, buffer, offset, dwSize);
        		
        		if (!bRet) {
        			// An indirect crypt failure returns 0 without setting a last error code here.
        			return 0;
        		}

        		if (exchangeKeyEnabled) {
	        		// enlong it again
	        		offset -= 16;
	        		// Offset and size are restored so the CRC check covers the crypted header as
	        		// well.
	        		dwSize += 16;
        		}

        		if (verifyCrc) {
        	        // Calculate CRC over entire block
        	        DigestCRC32 crc32 = new DigestCRC32();
        	        if (offset == 0) {
        	        	crc32.update(buffer, (int)dwSize);
        	        }
        	        else {
        	            byte[] temp = new byte[(int)dwSize];
        	            System.arraycopy(buffer, offset, temp, 0, (int)dwSize);
        	        	crc32.update(temp, (int)dwSize);
        		        System.arraycopy(temp, 0, buffer, offset, (int)dwSize);
        	        	
        	        }

                    if (cmCrypt2.cmBaseCrypt.crc != crc32.digestValue()) {
                        // CRC mismatch, calculated CRC different. Decryption error!
                        CodeMeter.cmSetLastErrorCode(203);
                        return 0;
                    }
        		}
        		
            	// After the restore dwSize equals length, so success returns length. Otherwise 202
            	// is set.
            	if ((true == bRet) && (dwSize == length)) {
                    return (int)dwSize;
            	}
	       	    CodeMeter.cmSetLastErrorCode(202);
        	}
        	break;
        // Modes 10 and 11 with a connection, and modes 12 to 15 always, end here with 105.
        default:
			// should never be here
			CodeMeter.cmSetLastErrorCode(105);
	        assert(false);
	        break;
        }

    	return 0;
	}

    // wrap buffer into temporary CmCrypt2 object
    static int ExecuteDirectCryptReal2(long handle, long flCtrl, CodeMeter.CMCRYPT2 cmCrypt2, byte[] buffer, int offset, long length)   {
        // The temp array holds exactly the slice, because request and answer size the data field
        // from pvDest.length. It is copied back even when execute returns 0.
        byte[] temp = new byte[(int)length];
        System.arraycopy(buffer, offset, temp, 0, (int)length);

    	CmCrypt2 crypt2 = new CmCrypt2(handle, flCtrl, cmCrypt2, temp);
        int numbytes = (int)crypt2.execute();
        System.arraycopy(temp, 0, buffer, offset, (int)length);
        return numbytes;
    }

    /**
     * Layout: retValue at 0, the 0x90-byte CMCRYPT2 at 4, data from 0x94. For example, 20 data
     * bytes give 0xA8 in total.
     */
    public static class CmCrypt2Answer extends SerializableAnswerObject {

    	public CodeMeter.CMCRYPT2 cmCrypt2;
        public byte[] pvDest;
        private int length;

		public CmCrypt2Answer(CodeMeter.CMCRYPT2 cmCrypt2, byte[] pvDest) {
			super();
			this.cmCrypt2 = cmCrypt2;
        	this.pvDest = pvDest;
            this.length = pvDest.length;
		}

		@Override
		public SerializationItem[] getSerializer() {
			return new SerializationItem[] {
					new SerializationItem( 0x0000, "retValue",    "CMULONGToLong"),
					new SerializationItem( 0x0004, "cmCrypt2",    "CMCRYPT2"),
					new SerializationItem( 0x0094, "pvDest",      "CMBYTE", length),
					new SerializationItem( 0x0094 + length),
			};
		}
    }

    /**
     * Layout: handle, flCtrl, CMCRYPT2 from 8 to 0x98, then cbDest at 0x98 (4 bytes before pvDest,
     * matching -4), data at 0x9C and 4 reserved bytes. For example, 20 data bytes give 0xB4.
     */
    public static class CmCrypt2Request extends SerializableRequestObject {

    	public CodeMeter.CMCRYPT2 cmCrypt2;
        public long flCtrl;
        public byte[] pvDest;

		public CmCrypt2Request(long handle, long flCtrl, CodeMeter.CMCRYPT2 cmCrypt2, byte[] pvDest) {
			super();
			this.handle = handle;
			this.flCtrl = flCtrl;
			this.cmCrypt2 = cmCrypt2;
        	this.pvDest = pvDest;
		}

		@Override
		public SerializationItem[] getSerializer() {
			return new SerializationItem[] {
					new SerializationItem( 0x0000, "handle",      "CMULONGToLong"),
					new SerializationItem( 0x0004, "flCtrl",      "CMULONGToLong"),
					new SerializationItem( 0x0008, "cmCrypt2",    "CMCRYPT2"),
					new SerializationItem( 0x0098, "cbDest",      "CMRESERVED", 4),
					SerializationItem.getArrayVariable( 0x009C, "pvDest", "CMBYTE", -4, "CMULONGToInt"),
					new SerializationItem( 0x009C + pvDest.length, "reserved", "CMRESERVED", 4),
					new SerializationItem( 0x009C + pvDest.length + 4),
			};
		}
    }
}
