package com.solvalor.CodeMeter.cmd;

import com.solvalor.CodeMeter.CodeMeter;
import com.solvalor.CodeMeter.crypt.DigestCRC32;
import com.solvalor.CodeMeter.util.Serialization.SerializationItem;
import com.solvalor.CodeMeter.util.StaticLogger;

/**
 * Client command IdCryptSim, following the CmCrypt2 flow but without a local no-connection path.
 * CMCRYPTSIM takes 0x58 bytes on the wire.
 */
public class CmCryptSim extends CmCommand {

	private static final CommandId id = CommandId.IdCryptSim;
	/**
	 * Value of the 0x7000000 field of cmBaseCrypt.ctrl that makes the direct crypt use a 32-byte
	 * block.
	 */
	private static long CM_CRYPT_AES_RID = 0x04000000L;

	public CmCryptSim(long handle, long flCtrl, CodeMeter.CMCRYPTSIM cmCryptSim, byte[] buffer) {
		super(id, handle);
		// request
		reqObject = new CmCryptSimRequest(handle, flCtrl, cmCryptSim, buffer);
		// answer
		ansObject = new CmCryptSimAnswer(cmCryptSim, buffer);
	}

	// simulated crypt of length bytes of buffer starting at offset, returns the number of crypted bytes or 0 on error
	public static int cmCryptSim(long handle, long flCtrl, CodeMeter.CMCRYPTSIM cmCryptSim, byte[] buffer, int offset, long length) {
        // Error 105 for a missing block or a range past the buffer end.
        if ((null == cmCryptSim) || (buffer.length  < (offset + length))) {
        	CodeMeter.cmSetLastErrorCode(105);
        	return 0;
        }

        // Every mode goes to the service, even with handle 0. Modes 10 to 15 reach default and set
        // 105.
        switch ((int)(flCtrl & 0xfL)) {
        case 0:
        case 1:
        case 2:
			{
				// direct crypt
				return ExecuteDirectCryptSim(handle, flCtrl, cmCryptSim, buffer, offset, (int)length);
			}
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
        	        // Mode 3 needs only length > 0. Modes 4 to 9 need 16 bytes, or 32 with
        	        // exchange key.
        	        CodeMeter.cmSetLastErrorCode(105);
        			return 0;
        		}
        		// are there exchange key options when encrypting
        		if (exchangeKeyEnabled && (3 == (int)(flCtrl & 0xfL)))
        		{
        	        // Mode 3 may not use the exchange key flag.
        	        CodeMeter.cmSetLastErrorCode(105);
        			return 0;
        		}

        		long dwSize = length;
        		
        		// calculate CRC over the plain block
        		if (0 != (cmCryptSim.cmBaseCrypt.ctrl & 0x20000L)) {
        	        DigestCRC32 crc32 = new DigestCRC32();
        	        // update reads from index 0, so a nonzero offset goes through temp.
        	        if (offset == 0) {
        	        	crc32.update(buffer, (int)dwSize);
        	        }
        	        else {
        	            byte[] temp = new byte[(int)dwSize];
        	            System.arraycopy(buffer, offset, temp, 0, (int)dwSize);
        	        	crc32.update(temp, (int)dwSize);
        		        System.arraycopy(temp, 0, buffer, offset, (int)dwSize);
        	        	
        	        }
        	        cmCryptSim.cmBaseCrypt.crc = crc32.digestValue();
        			
        		}
        		// get out CRC parameter, but don't pass up
        		boolean verifyCrc = (cmCryptSim.cmBaseCrypt.ctrl & 0x10000L) != 0;
        		// Clearing 0x30000 cannot change isAES, since that field is 0x7000000.
        		cmCryptSim.cmBaseCrypt.ctrl &= ~0x30000L;
        		
        		// calculate decryption key
        		assert cmCryptSim.initKey.length == 16;
        		// and put it together
        		byte[] decryptionKey = new byte[32 + 16]; // either expand or exchange key possiblity
        		// For AES both branches crypt 32 bytes. Without exchange key this fits because
        		// decryptionKey is 48 bytes; bytes 16-31 are still zero and only 0-15 become the
        		// key.
        		long  decryptionKeySize = decryptionKey.length;
        		// the AES algorithm needs a 32 byte block for the direct crypt
                boolean isAES = (int)(cmCryptSim.cmBaseCrypt.ctrl & 0x7000000L) == CM_CRYPT_AES_RID;
        		if (exchangeKeyEnabled) {
        			// select the direction used for the first 16 bytes
        			long key = 0;
        			switch ((int)(flCtrl & 0xfL)) {
        			case 4:
        			case 6:
        			case 8:
	        			{
	        				// key is the direct crypt mode. Modes 4/6/8 put the original header
	        				// first; 5/7/9 put it second.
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
        			// use a 32 byte buffer if necessary
        			byte[] temp = new byte[32];
        			System.arraycopy(buffer, offset, temp, 0, 16);
	        		// The header fills bytes 0-15 and the rest stays zero. Only the first 16 bytes
	        		// are copied back into buffer.
	        		if (0 == ExecuteDirectCryptSim(handle, key, cmCryptSim, temp, 0, isAES ? 32 : 16)) {
	        	        StaticLogger.log("CmCryptSim failed!");
	                	return 0;
	                }
        			System.arraycopy(temp, 0, buffer, offset, 16);

        			// copy crypted key to the other half of the key
        			if (key == 0) {
	        			System.arraycopy(buffer, offset, decryptionKey, 0+16, 16);
        			} else {
        				assert key == 1;
	        			System.arraycopy(buffer, offset, decryptionKey, 0, 16);
        			}
	        		
        			// put the selector path after key
	        		System.arraycopy(cmCryptSim.initKey, 0, decryptionKey, 16+16, 16);

	        		// remove those bytes from buffer
	        		offset += 16;
	        		// Example: length 48 leaves 32 data bytes from offset + 16.
	        		dwSize = length - 16;
        		} else {
        			// put the selector path into the key
        			System.arraycopy(cmCryptSim.initKey, 0, decryptionKey, 0, cmCryptSim.initKey.length);

        			// crypt the selector path, the decryption key is now in the first 16 bytes
            		if (0 == ExecuteDirectCryptSim(handle, 0L, cmCryptSim, decryptionKey, 0, isAES ? 32 : 16)) {
            	        StaticLogger.log("CmCryptSim failed!");
                    	return 0;
                    }
            		// length remains untouched
            		decryptionKeySize = 16;	
        		}

        		// perform the final decryption
        		boolean bRet = CmCrypt.ExecuteIndirectCrypt(flCtrl, decryptionKey, decryptionKeySize, buffer, offset, dwSize);
        		
        		if (!bRet) {
        			// A failure returns 0 without setting a last error code here.
        			return 0;
        		}

        		if (exchangeKeyEnabled) {
	        		// enlong it again
	        		offset -= 16;
	        		// Restored so the CRC check spans the whole block.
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

                    if (cmCryptSim.cmBaseCrypt.crc != crc32.digestValue()) {
                        // CRC mismatch, calculated CRC different. Decryption error!
                        CodeMeter.cmSetLastErrorCode(203);
                        return 0;
                    }
        		}
        		
            	// dwSize equals length again, so success returns length. Otherwise 202.
            	if ((true == bRet) && (dwSize == length)) {
                    return (int)dwSize;
            	}
	       	    CodeMeter.cmSetLastErrorCode(202);
        	}
        	break;
        default:
			// should never be here
			CodeMeter.cmSetLastErrorCode(105);
	        assert(false);
	        break;
        }

    	return 0;
	}

    // wrap buffer into temporary CmCryptSim object
    static int ExecuteDirectCryptSim(long handle, long flCtrl, CodeMeter.CMCRYPTSIM cmCryptSim, byte[] buffer, int offset, int length) {
        // Sized to the slice, since the request carries pvDest.length bytes. It is copied back
        // even on failure.
        byte[] temp = new byte[length];
        System.arraycopy(buffer, offset, temp, 0, length);

        CmCryptSim cryptSim = new CmCryptSim(handle, flCtrl, cmCryptSim, temp);
        int numbytes = (int)cryptSim.execute();
        System.arraycopy(temp, 0, buffer, offset, length);
        return numbytes;
    }

    /**
     * Layout: retValue, CMCRYPTSIM at 4, data at 0x5C. For example, 16 bytes give 0x6C.
     */
    public static class CmCryptSimAnswer extends SerializableAnswerObject {

    	public CodeMeter.CMCRYPTSIM cmCryptSim;
        public byte[] pvDest;
        private int length;

		public CmCryptSimAnswer(CodeMeter.CMCRYPTSIM cmCryptSim, byte[] pvDest) {
			super();
			this.cmCryptSim = cmCryptSim;
        	this.pvDest = pvDest;
            this.length = pvDest.length;
		}

		@Override
		public SerializationItem[] getSerializer() {
			return new SerializationItem[] {
					new SerializationItem( 0x0000, "retValue",    "CMULONGToLong"),
					new SerializationItem( 0x0004, "cmCryptSim",  "CMCRYPTSIM"),
					new SerializationItem( 0x005C, "pvDest",      "CMBYTE", length),
					new SerializationItem( 0x005C + length),
			};
		}
    }

    /**
     * Layout: cbDest at 0x60 (4 bytes before pvDest, matching -4), data at 0x64, 4 reserved. For
     * example, 16 bytes give 0x78.
     */
    public static class CmCryptSimRequest extends SerializableRequestObject {

    	public CodeMeter.CMCRYPTSIM cmCryptSim;
        public long flCtrl;
        public byte[] pvDest;

		public CmCryptSimRequest(long handle, long flCtrl, CodeMeter.CMCRYPTSIM cmCryptSim, byte[] pvDest) {
			super();
			this.handle = handle;
			this.flCtrl = flCtrl;
			this.cmCryptSim = cmCryptSim;
        	this.pvDest = pvDest;
		}

		@Override
		public SerializationItem[] getSerializer() {
			return new SerializationItem[] {
					new SerializationItem( 0x0000, "handle",      "CMULONGToLong"),
					new SerializationItem( 0x0004, "flCtrl",      "CMULONGToLong"),
					new SerializationItem( 0x0008, "cmCryptSim",  "CMCRYPTSIM"),
					new SerializationItem( 0x0060, "cbDest",      "CMRESERVED", 4),
					SerializationItem.getArrayVariable( 0x0064, "pvDest", "CMBYTE", -4, "CMULONGToInt"),
					new SerializationItem( 0x0064 + pvDest.length, "reserved", "CMRESERVED", 4),
					new SerializationItem( 0x0064 + pvDest.length + 4),
			};
		}
    }
}
