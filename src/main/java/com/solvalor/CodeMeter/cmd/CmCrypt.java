/*
 * Sends cmCrypt to the runtime with the CMCRYPT block and the data buffer; the answer writes the
 * updated CMCRYPT and the crypted bytes back into the caller's objects. ExecuteIndirectCrypt is
 * the local half of the indirect modes: it runs AES-CBC with ciphertext stealing on a buffer range
 * with a key from the runtime. Both paths report failure through the last error code.
 */
package com.solvalor.CodeMeter.cmd;

import com.solvalor.CodeMeter.CodeMeter;
import com.solvalor.CodeMeter.crypt.SymmetricEncryption;
import com.solvalor.CodeMeter.util.Serialization.SerializationItem;

/**
 * Command wrapper for cmCrypt, and the local part of the indirect crypt modes: the runtime gives
 * the session key, the client crypts the data with it.
 */
public class CmCrypt extends CmCommand {

    private static final CommandId id = CommandId.IdCrypt;

    public CmCrypt(long handle, long flCtrl, CodeMeter.CMCRYPT cmCrypt, byte[] buffer) {
        super(id, handle);
        reqObject = new CmCryptRequest(handle, flCtrl, cmCrypt, buffer);
        ansObject = new CmCryptAnswer(cmCrypt, buffer);
    }

    public static int cmCrypt(long handle, long flCtrl, CodeMeter.CMCRYPT cmCrypt, byte[] buffer) {
        // Both are checked before construction because the request and answer serializers take
        // pvDest.length and serialize cmCrypt; a null fails here with 105 and returns 0.
        if (null == cmCrypt || null == buffer) {
            CodeMeter.cmSetLastErrorCode(105);
            return 0;
        }
        // The runtime's result is narrowed to int for the caller.
        return (int) new CmCrypt(handle, flCtrl, cmCrypt, buffer).execute();
    }

    /**
     * AES-CBC with ciphertext stealing of size bytes at offset with the first 16 bytes of the key;
     * a key of 48 bytes carries the init vector in its last 16. Modes 3, 4, 6 and 8 encrypt, 5, 7
     * and 9 decrypt.
     */
    static boolean ExecuteIndirectCrypt(long flCtrl, byte[] key, long keySize, byte[] buffer, int offset, long size) {
        SymmetricEncryption encryption = new SymmetricEncryption();
        encryption.setEncryptKey(key);
        if (keySize >= 48) {
            // Bytes 32 to 47 of a key of at least 48 bytes become the init vector; with a shorter
            // key no init vector is set here.
            encryption.setInitVector(java.util.Arrays.copyOfRange(key, 32, 48));
        }
        // Only the low four bits choose the direction, so for example flags 0x15 give mode 5 and
        // decrypt; every mode other than 5, 7 and 9 encrypts.
        int mode = (int) (flCtrl & 0xfL);
        boolean done = (mode == 5 || mode == 7 || mode == 9) ? encryption.decryptAesCbcCts(buffer, offset, size)
                : encryption.encryptAesCbcCts(buffer, offset, size);
        if (!done) {
            // A failed crypt is reported as 105, and the buffer is left as the crypt call left it.
            CodeMeter.cmSetLastErrorCode(105);
        }
        return done;
    }

    public static class CmCryptRequest extends SerializableRequestObject {
        public long flCtrl;
        public CodeMeter.CMCRYPT cmCrypt;
        public byte[] pvDest;

        public CmCryptRequest(long handle, long flCtrl, CodeMeter.CMCRYPT cmCrypt, byte[] pvDest) {
            this.handle = handle;
            this.flCtrl = flCtrl;
            this.cmCrypt = cmCrypt;
            this.pvDest = pvDest;
        }

        @Override
        public SerializationItem[] getSerializer() {
            // Layout: handle 0x00, flags 0x04, the CMCRYPT block from 0x08 to 0x30, the byte count
            // at 0x30, and the data at 0x34; a 16-byte buffer therefore makes a 68-byte request.
            return new SerializationItem[] {
                new SerializationItem(0x0000, "handle", "CMULONGToLong"),
                new SerializationItem(0x0004, "flCtrl", "CMULONGToLong"),
                new SerializationItem(0x0008, "cmCrypt", "CMCRYPT"),
                new SerializationItem(0x0030, "cbDest", "CMRESERVED", 4),
                SerializationItem.getArrayVariable(0x0034, "pvDest", "CMBYTE", -4, "CMULONGToInt"),
                new SerializationItem(0x0034 + pvDest.length),
            };
        }
    }

    public static class CmCryptAnswer extends SerializableAnswerObject {
        public CodeMeter.CMCRYPT cmCrypt;
        public byte[] pvDest;

        public CmCryptAnswer(CodeMeter.CMCRYPT cmCrypt, byte[] pvDest) {
            this.cmCrypt = cmCrypt;
            this.pvDest = pvDest;
        }

        @Override
        public SerializationItem[] getSerializer() {
            // The answer has no handle or flags, so CMCRYPT starts at 0x04 and the data at 0x2C
            // with the caller's buffer length fixed, not read from the answer; the size is 0x2C
            // plus that length.
            return new SerializationItem[] {
                new SerializationItem(0x0000, "retValue", "CMULONGToLong"),
                new SerializationItem(0x0004, "cmCrypt", "CMCRYPT"),
                new SerializationItem(0x002C, "pvDest", "CMBYTE", pvDest.length),
                new SerializationItem(0x002C + pvDest.length),
            };
        }
    }
}
