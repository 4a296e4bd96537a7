/*
 * Runs a two-level cipher operation on a byte range. The nested request and answer classes give
 * the byte layout of one command that transforms a small buffer together with a CMCRYPTSIM2
 * structure, and ExecuteDirectCryptSim2 runs that command on a copy of one slice. cmCryptSim2
 * picks a mode from the low four bits of flCtrl. Modes 0 to 2 pass the range straight to the
 * command. Modes 3 to 9 pass only a 16-byte key block through it, then run
 * CmCrypt.ExecuteIndirectCrypt locally over the data with the derived key. CRC32 flags in
 * cmBaseCrypt.ctrl can record a checksum before the work and verify one after it.
 */
package com.solvalor.CodeMeter.cmd;

import com.solvalor.CodeMeter.CodeMeter;
import com.solvalor.CodeMeter.crypt.DigestCRC32;
import com.solvalor.CodeMeter.util.Serialization.SerializationItem;
import com.solvalor.CodeMeter.util.StaticLogger;

public class CmCryptSim2 extends CmCommand {

    public static class CmCryptSim2Request extends SerializableRequestObject 
    {
    	public long flCtrl;
    	public CodeMeter.CMCRYPTSIM2 cmCryptSim2;
    	public byte[] pvDest;

		public CmCryptSim2Request(long handle, long flCtrl,
				CodeMeter.CMCRYPTSIM2 cmCryptSim2, byte[] pvDest) {
			super();
			this.handle = handle;
			this.flCtrl = flCtrl;
			this.cmCryptSim2 = cmCryptSim2;
			this.pvDest = pvDest;
		}

        /**
         * Offsets follow from the field sizes: the structure spans 8 to 184, so pvDest starts at
         * 188 and is followed by 4 reserved bytes. A 16-byte pvDest puts reserved at 204 and the
         * end marker at 208. pvDest must be non-null, because its length is read here.
         */
        public SerializationItem[] getSerializer()
        {
        	return new SerializationItem[] {
            		new SerializationItem(0, "handle", "CMULONGToLong"),
            		new SerializationItem(4, "flCtrl", "CMULONGToLong"),
            		new SerializationItem(8, "cmCryptSim2", "CMCRYPTSIM2"),
            		new SerializationItem(184, "cbDest", "CMRESERVED", 4),
            		SerializationItem.getArrayVariable(188, "pvDest", "CMBYTE", -4, "CMULONGToInt"),
            		new SerializationItem(188+pvDest.length, "reserved", "CMRESERVED", 4),
            		new SerializationItem(188+pvDest.length+4),
            	};
        }
    }
    
    public static class CmCryptSim2Answer extends SerializableAnswerObject
    {
    	public CodeMeter.CMCRYPTSIM2 cmCryptSim2;
    	public byte[] pvDest;
    	private int length;

        public CmCryptSim2Answer(CodeMeter.CMCRYPTSIM2 cmCryptSim2, byte[] pvDest) {
			super();
			this.cmCryptSim2 = cmCryptSim2;
			this.pvDest = pvDest;
        	// length is fixed here from pvDest, so the answer reads back exactly as many buffer
        	// bytes as the request sent.
        	length = pvDest.length;
		}

        /**
         * The answer holds a 4-byte return value, the 176-byte structure from 4 to 180, then
         * length bytes of pvDest, ending at 180+length.
         */
        public SerializationItem[] getSerializer()
        {
        	return new SerializationItem[] {
            		new SerializationItem(0, "retValue", "CMULONGToLong"),
            		new SerializationItem(4, "cmCryptSim2", "CMCRYPTSIM2"),
            		new SerializationItem(180, "pvDest", "CMBYTE", length),
            		new SerializationItem(180+length),
            	};
        	
        }
    }

	private static final CommandId id = CommandId.IdCryptSim2;
	/**
	 * ctrl masked with 0x7000000 is compared to this value; a match makes each direct call below
	 * cover 32 bytes instead of 16.
	 */
	private static long CM_CRYPT_AES_RID = 67108864L;

	public CmCryptSim2(long handle, long flCtrl, CodeMeter.CMCRYPTSIM2 cmCryptSim2, byte[] pvDest) {
		super(id, handle);
		reqObject = new CmCryptSim2Request(handle, flCtrl,
				cmCryptSim2, pvDest);
		ansObject = new CmCryptSim2Answer(cmCryptSim2, pvDest);
	}
	

    /**
     * Returns the number of bytes processed, or 0 after setting the last error code. offset and
     * dataSize select the part of pvDest to process.
     */
    public static int cmCryptSim2(long handle, long flCtrl, CodeMeter.CMCRYPTSIM2 cmCryptSim2, byte[] pvDest, int offset, long dataSize)
    {
        int ret = 0;
        byte[] b;

        // A range running past the array end, such as offset 8 and dataSize 16 on a 20-byte array,
        // is rejected with 105 before any work starts.
        if ( null == cmCryptSim2 || pvDest.length < offset + dataSize )
        {
            CodeMeter.cmSetLastErrorCode( 105 );
            return 0;
        }

        long func = flCtrl & 0xf;
        switch( (int) func )
        {
            case 0:
            case 1:
            case 2:
                // Modes 0 to 2 send the whole range, with flCtrl unchanged, through one direct
                // command.
                return ExecuteDirectCryptSim2(handle, flCtrl, cmCryptSim2, pvDest, offset, dataSize);
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
            case 9:
            {
                // Bit 0x100 marks the first 16 bytes of the range as a separate block. The range
                // then needs 32 bytes with the bit and 16 without it. Mode 3 has no length minimum
                // but may not set the bit, and an empty range always fails.
                boolean isInitVectorPresent = ((flCtrl & 0x100L) != 0);
                if(  (3 != func && dataSize < (isInitVectorPresent ? 32 : 16)) ||
                     (0 == dataSize) )
                {
                    CodeMeter.cmSetLastErrorCode(105);
                    return ret;
                }

                if( isInitVectorPresent && func == 3 )
                {
                    CodeMeter.cmSetLastErrorCode(105);
                    return ret;
                }

                int realDataSize = (int) dataSize;
                int dataStart = offset;

                // With bit 0x20000 set, the CRC32 of the untouched input range is stored in
                // cmBaseCrypt.crc before anything changes the range.
                boolean useCRC = ((cmCryptSim2.cmBaseCrypt.ctrl & 0x20000L) != 0);
                if( useCRC )
                {
                	DigestCRC32 crc = new DigestCRC32();
                    if( 0 == offset ) {
                        crc.update(pvDest, realDataSize);
                    }
                    else { 
	                    b = new byte[realDataSize];
	                    System.arraycopy(pvDest, offset, b, 0, realDataSize );
                        crc.update(b, realDataSize);
	                    System.arraycopy(b, 0, pvDest, offset, realDataSize);
                    }

                    long value = crc.digestValue();
                    cmCryptSim2.cmBaseCrypt.crc = value;
                }

                boolean checkCRC = ((cmCryptSim2.cmBaseCrypt.ctrl & 0x10000L) != 0);
                // Both CRC bits are read first and then cleared, so the structure sent by the
                // direct calls below carries neither bit.
                cmCryptSim2.cmBaseCrypt.ctrl &= ~0x30000L;

                assert( cmCryptSim2.initKey.length == 16 ); //This command only supports 128bit keys
                
                // keySuperKey has room for two forms of the extra block, at 0 and at 16, and for
                // initKey at 32. Without the block, only its first 16 bytes are used.
                byte[] keySuperKey = new byte[48];
                int keySuperKeySize = keySuperKey.length;

                boolean useAESKlpp = (cmCryptSim2.cmBaseCrypt.ctrl & 0x7000000L)
                        == CM_CRYPT_AES_RID; // AES-RID

                byte[] pvDestCut32;
                if( isInitVectorPresent )
                {
                    long cryptFunc = 0;

                    // Even modes 4, 6 and 8 run direct operation 0 and keep the original block at
                    // keySuperKey 0. Odd modes 5, 7 and 9 run operation 1 and keep it at 16.
                    switch ( (int) func )
                    {
                        case 4:
                        case 6:
                        case 8:
                            cryptFunc = 0;
                            System.arraycopy( pvDest, offset, keySuperKey, 0, 16 );
                            break;
                        case 5:
                        case 7:
                        case 9:
                            cryptFunc = 1;
                            System.arraycopy(pvDest, offset, keySuperKey, 16, 16);
                            break;
                        default:assert( false );
                    }

                    // The block is sent in a zero-padded 32-byte buffer, so a 32-byte AES-RID call
                    // stays in bounds.
                    pvDestCut32 = new byte[32];
                    System.arraycopy( pvDest, offset, pvDestCut32, 0, 16 );

                    if( 0 == ExecuteDirectCryptSim2(handle, cryptFunc, cmCryptSim2, pvDestCut32, 0, useAESKlpp ? 32 : 16) )
                    {
                        StaticLogger.log("CmCryptSim2 failed!");
                        return ret;
                    }

                    // The transformed block replaces the first 16 bytes of the range and fills the
                    // other half of keySuperKey. The data part then starts after the block. For
                    // example, offset 0 and dataSize 48 give indirect work on bytes 16 to 48 with
                    // a 48-byte key.
                    System.arraycopy( pvDestCut32, 0, pvDest, offset, 16 );
                    dataStart = offset + 16;
                    if( 0 == cryptFunc )
                        System.arraycopy(pvDest, offset, keySuperKey, 16, 16);
                    else /* 1 == cryptFunc */
                        System.arraycopy(pvDest, offset, keySuperKey, 0, 16);
                    realDataSize -= 16;
                    System.arraycopy(cmCryptSim2.initKey, 0, keySuperKey, 32, 16);
                }
                else
                {
                    // Without the block, initKey alone goes through direct operation 0 in place,
                    // and only the first 16 result bytes become the key.
                    System.arraycopy( cmCryptSim2.initKey, 0, keySuperKey, 0, cmCryptSim2.initKey.length );

                    if( 0 == ExecuteDirectCryptSim2(handle, 0, cmCryptSim2, keySuperKey, 0, useAESKlpp ? 32 : 16 ) )
                    {
                        StaticLogger.log("CmCryptSim2 failed!");
                        return ret;
                    }
                    keySuperKeySize = 16;
                }

            	// ExecuteIndirectCrypt receives the caller's flCtrl, the derived key and only the
            	// data part of the range. If it returns false, this method returns 0 without
            	// setting a code here.
            	boolean doCrypt = CmCrypt.ExecuteIndirectCrypt(flCtrl, keySuperKey, keySuperKeySize, pvDest, dataStart,
            			Long.valueOf(realDataSize));

                if( !doCrypt ) {
                    return 0;
                }

                if( isInitVectorPresent )
                {
                    // Start and size are restored to the whole range, so the CRC check and the
                    // final length test include the block.
                    dataStart -= 16;
                    realDataSize += 16;
                }
                

                // With bit 0x10000 set, the CRC32 of the processed range must equal
                // cmBaseCrypt.crc, which the caller supplies or the 0x20000 step set; a mismatch
                // fails with 203.
                if( checkCRC )
                {
                	DigestCRC32 crc = new DigestCRC32();
                    if( 0 == offset )
                        crc.update(pvDest, realDataSize);
                    else {
	                    b = new byte[realDataSize];
		                System.arraycopy(pvDest, offset, b, 0, realDataSize );
                        crc.update(b, realDataSize);
	                    System.arraycopy(b, 0, pvDest, offset, realDataSize);
                    }

                    long value = crc.digestValue();
                    if( cmCryptSim2.cmBaseCrypt.crc != value )
                    {
                        CodeMeter.cmSetLastErrorCode( 203 );
                        return 0;
                    }
                }

                // After the restore, realDataSize equals dataSize whenever dataSize fits in an
                // int, so success returns the full byte count.
                if( doCrypt && realDataSize == dataSize)
                	return (int)realDataSize;
                else
                    CodeMeter.cmSetLastErrorCode( 202 );

                return 0;
            }
            // Modes 10 to 15 are rejected with 105.
            default:
                CodeMeter.cmSetLastErrorCode( 105 );
                assert( false );
                break;
        }

        return 0;
    }


	/**
	 * Copies len bytes from src at srcoff into a fresh array, runs one command on it, and copies
	 * that array back over the same slice, so the caller sees whatever the command left there. The
	 * value from execute is narrowed to int, and callers treat 0 as failure.
	 */
	static int ExecuteDirectCryptSim2(long handle, long flCtrl,
			CodeMeter.CMCRYPTSIM2 cmCryptSim2, byte[] src, int srcoff, long len) {
        byte[] b = new byte[(int)len];
        System.arraycopy(src, srcoff, b, 0, (int) len);
    	
    	int ret = (int)new CmCryptSim2(handle, flCtrl, cmCryptSim2, b).execute();
        System.arraycopy( b, 0, src, srcoff, (int) len);
        return ret;
	}
}
