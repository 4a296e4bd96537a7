/*
 * Static entry points that either build a CmControl command for a CommandId and turn its numeric
 * result into a boolean or an int, or hand the call to a command class of the cmd package, plus
 * the public-field structures passed in and out. Failures are reported through a per-thread last
 * error code that a caller reads with cmGetLastErrorCode after a call; this class sets it itself
 * only when removing a released handle fails and when the digest arguments are unusable. Several
 * structures create their nested structures and key arrays up front so callers can fill fields
 * without allocating them.
 */
package com.solvalor.CodeMeter;

import com.solvalor.CodeMeter.cmd.CmAccess;
import com.solvalor.CodeMeter.cmd.CmAccess2;
import com.solvalor.CodeMeter.cmd.CmControl;
import com.solvalor.CodeMeter.cmd.CmCrypt;
import com.solvalor.CodeMeter.cmd.CmEnablingWithdrawAccessRights;
import com.solvalor.CodeMeter.cmd.CmExecuteRemoteUpdate;
import com.solvalor.CodeMeter.cmd.CmGetBoxes;
import com.solvalor.CodeMeter.cmd.CmGetInfo;
import com.solvalor.CodeMeter.cmd.CommandId;
import com.solvalor.CodeMeter.crypt.DigestSHA256;
import com.solvalor.CodeMeter.util.HandleStore;
import com.solvalor.CodeMeter.util.Serialization.SerializationManager;

/**
 * The client library's calls and the structures they exchange with the licence runtime. The last
 * error code is kept per thread.
 */
public class CodeMeter {

    /** Version of this client library, 4.21: version in the high, sub version in the low 16 bits. */
    private static final long LIBRARY_VERSION = (4L << 16) | 21L;

    /**
     * Each thread starts at 0 and sees only the codes set on that thread, so the code must be read
     * on the thread that made the call.
     */
    private static final ThreadLocal<Integer> lastErrorCode = ThreadLocal.withInitial(() -> 0);

    /**
     * Overwrites the code of the calling thread only.
     */
    public static void cmSetLastErrorCode(int errorCode) {
        lastErrorCode.set(errorCode);
    }

    public static int cmGetLastErrorCode() {
        return lastErrorCode.get();
    }

    public static long cmAccess(long flCtrl, CMACCESS cmAccess) {
        return CmAccess.cmAccess(flCtrl, cmAccess);
    }

    public static long cmAccess2(long flCtrl, CMACCESS2 cmAccess) {
        return CmAccess2.cmAccess2(flCtrl, cmAccess);
    }

    /**
     * Releases the handle and removes it from the handle store.
     */
    public static boolean cmRelease(long handle) {
        // The release counts as done when the command returns non-zero; the handle is removed from
        // the store in either case, and a failed removal sets code 106 without changing the
        // returned result.
        boolean released = new CmControl(CommandId.IdRelease, handle, 0, null, null).execute() != 0;
        try {
            HandleStore.deleteHandle(handle);
        } catch (Exception e) {
            cmSetLastErrorCode(106);
        }
        return released;
    }

    public static int cmGetBoxes(long handle, long idPort, CMBOXINFO[] cmBoxInfos) {
        return (int) new CmGetBoxes(handle, idPort, cmBoxInfos).execute();
    }

    public static boolean cmGetInfo(long handle, long flCtrl, CMBOXSTATUS cmBoxStatus) {
        return CmGetInfo.cmGetInfo(handle, flCtrl, cmBoxStatus);
    }

    public static boolean cmGetInfo(long handle, long flCtrl, Object ansObject) {
        // The low 8 bits of flCtrl are passed on as well, so 0x0103 gives 0x03.
        return CmGetInfo.cmGetInfoSingle(handle, flCtrl, ansObject, flCtrl & 0xFF);
    }

    public static int cmGetInfo(long handle, long flCtrl, Object[] ansObject) {
        // Overloads are picked by the answer type at compile time: a CMBOXSTATUS, any other single
        // object, an Object array or a byte array, the last being chosen for byte[] because it is
        // more specific than the single-Object overload.
        return CmGetInfo.cmGetInfoArray(handle, flCtrl, ansObject, flCtrl & 0xFF);
    }

    public static int cmGetInfo(long handle, long flCtrl, byte[] ansObject) {
        return CmGetInfo.cmGetInfoArray(handle, flCtrl, ansObject, flCtrl & 0xFF);
    }

    /**
     * Programs the box with the data; the runtime's answer data go to dataOut when one is given.
     */
    public static boolean cmProgram(long handle, long flCtrl, byte[] dataIn, byte[] dataOut) {
        // True when the command returns non-zero, and also when it returns 0 while the thread's
        // last error code is 0 afterwards.
        return new CmControl(CommandId.IdProgram, handle, flCtrl, dataIn, dataOut).execute() != 0 || cmGetLastErrorCode() == 0;
    }

    public static boolean cmProgram(long handle, long flCtrl, CMPROGRAM_DELETE_FIRMITEM delete, byte[] dataOut) {
        // The delete structure is serialized and sent as dataIn of the other overload.
        return cmProgram(handle, flCtrl, SerializationManager.serialize(delete), dataOut);
    }

    /**
     * Reserves a firm item of the firm code in the box of the handle; the runtime's reservation
     * data fill reserveFi.
     */
    public static boolean cmReserveFirmItem(long handle, long firmCode, CMRESERVEFI reserveFi) {
        // The answer buffer is as large as the serialized form of CMRESERVEFI; reserveFi.data is
        // replaced only when the call succeeds, so a failed call leaves reserveFi unchanged.
        byte[] data = new byte[SerializationManager.getSizeOfSerialization(CMRESERVEFI.class)];
        boolean reserved = new CmControl(CommandId.IdReserveFirmItem, handle, firmCode, null, data).execute() != 0;
        if (reserved) {
            reserveFi.data = data;
        }
        return reserved;
    }

    /**
     * The version of this library for handle 0, else the version of the runtime of the handle.
     */
    public static long cmGetVersion(long handle) {
        if (0 == handle) {
            // Handle 0 never reaches the runtime and gives (4 << 16) | 21, which is 262165.
            return LIBRARY_VERSION;
        }
        // Any other handle returns the command's raw result as the version.
        return new CmControl(CommandId.IdGetVersion, handle, 0, null, null).execute();
    }

    public static int cmExecuteRemoteUpdate(long handle, long flCtrl, byte[] data, CMFAS[] select, CMFAS[] result) {
        return CmExecuteRemoteUpdate.cmExecuteRemoteUpdate(handle, flCtrl, data, select, result);
    }

    /**
     * Asks the runtime for the enabling challenge of the application context; returns its length.
     */
    public static int cmEnablingGetChallenge(long handle, CMENABLING_APPCONTEXT appContext, byte[] challenge) {
        // The application context is serialized as input; the challenge array receives the answer,
        // and the command's result, cast to int, is its length.
        return (int) new CmControl(CommandId.IdEnablingGetChallenge, handle, 0, SerializationManager.serialize(appContext),
                challenge).execute();
    }

    public static boolean cmEnablingWithdrawAccessRights(long handle, CMENABLING_APPCONTEXT appContext) {
        // A non-zero command result gives true.
        return new CmEnablingWithdrawAccessRights(handle, appContext).execute() != 0;
    }

    public static int cmCrypt(long handle, long flCtrl, CMCRYPT cmCrypt, byte[] data) {
        return CmCrypt.cmCrypt(handle, flCtrl, cmCrypt, data);
    }

    /**
     * The SHA-256 digest of data into digest; returns the digest length.
     */
    public static int cmCalculateDigest(byte[] data, byte[] digest) {
        // digest must hold at least 32 bytes; a larger array gets only its first 32 bytes written,
        // so for 64 bytes, indexes 32 to 63 stay as they were. null data or digest, or a shorter
        // digest, sets code 105 and returns 0.
        if (null == data || null == digest || digest.length < 32) {
            cmSetLastErrorCode(105);
            return 0;
        }
        DigestSHA256 sha256 = new DigestSHA256();
        sha256.update(data, 0, data.length);
        System.arraycopy(sha256.digest(), 0, digest, 0, 32);
        return 32;
    }

    /** Time of the runtime: seconds since 2000-01-01 UTC and the date they make. */
    public static class CMTIME {
        /**
         * 946684800 is 10957 days of 86400 seconds, the span from the Unix epoch to the runtime's
         * epoch.
         */
        private static final long SECONDS_1970_TO_2000 = 946684800L;
        public int year;
        public int month;
        public int day;
        public int hours;
        public int minutes;
        public int seconds;
        public long secondsSince01_01_2000;

        public void setTimeInSeconds(long seconds) {
            secondsSince01_01_2000 = seconds;
            // Adding the offset turns runtime seconds into Unix seconds for LocalDateTime in UTC;
            // setTimeInSeconds(90061) gives one more day, hour, minute and second than 0 does, day
            // 2 at 01:01:01.
            java.time.LocalDateTime time = java.time.LocalDateTime.ofEpochSecond(seconds + SECONDS_1970_TO_2000, 0, java.time.ZoneOffset.UTC);
            year = time.getYear();
            month = time.getMonthValue();
            day = time.getDayOfMonth();
            hours = time.getHour();
            minutes = time.getMinute();
            // this is needed because the parameter named seconds hides the field.
            this.seconds = time.getSecond();
        }

        public void setEpochTimeInSeconds(long seconds) {
            // Unix seconds are shifted to the runtime's epoch first, so
            // setEpochTimeInSeconds(946684800) leaves secondsSince01_01_2000 at 0; earlier values
            // give negative counts and dates before the runtime's epoch.
            setTimeInSeconds(seconds - SECONDS_1970_TO_2000);
        }
    }

    public static class CMACCESS {
        public long ctrl;
        public long firmCode;
        public long productCode;
        public long featureCode;
        public long idProcess;
        public short productItemReference;
        /**
         * The box information is created with the structure so its fields can be set directly.
         */
        public CMBOXINFO cmBoxInfo = new CMBOXINFO();
    }

    public static class CMCREDENTIAL {
        public long pid;
        public long accessCtrl;
    }

    public static class CMVERSION {
        public int version;
        public int subVersion;
    }

    /** Selection and result of a remote update: the box and the item, and the item's result. */
    public static class CMFAS {
        public long select;
        public int mask;
        public long serial;
        public long itemType;
        public long result;
    }

    /** The reservation data of a firm item, as the runtime gives them. */
    public static class CMRESERVEFI {
        public byte[] data;
    }

    public static class CMPROGRAM_DELETE_FIRMITEM {
        public long firmItemReference;
    }

    public static class CMBORROWDATA {
        public long status;
        public long firmCode;
        public long productCode;
        public long featureMap;
    }

    public static class CMACCESS2 {
        public long ctrl;
        public long firmCode;
        public long productCode;
        public int boxMask;
        public long serialNumber;
        public String servername;
        /**
         * Borrow data and credential are created up front, like cmBoxInfo in CMACCESS.
         */
        public CMBORROWDATA borrowData = new CMBORROWDATA();
        public CMCREDENTIAL credential = new CMCREDENTIAL();
    }

    public static class CMBOXINFO {
        public int boxMask;
        public long serialNumber;
    }

    public static class CMBOXSTATUS {
        public long value;

        public void setFromLong(long value) {
            this.value = value;
        }
    }

    public static class CMBOXENTRY {
        public long fiCtrl;
        public long firmCode;
        public long firmAccessCounter;
        public long firmUpdateCounter;
        /**
         * Unlike releaseDate in CMBASECRYPT, the CMTIME fields of a box entry start as null.
         */
        public CMTIME firmPreciseTime;
        public String firmItemText;
        public long setPios;
        public long productCode;
        public long featureMap;
        public long unitCounter;
        public CMTIME expirationTime;
        public CMTIME activationTime;
        public long dependencyPC;
        public long dependencyFM;
        public long dependencyUC;
        public long dependencyET;
        public long dependencyAT;
        public long productItemRef;
    }

    public static class CMBOXENTRY2 extends CMBOXENTRY {
        public CMTIME maintenancePeriodStart;
        public CMTIME maintenancePeriodEnd;
    }

    public static class CMSYSTEM {
        public String computerName;
        public String ipAddress;
    }

    public static class CMBORROWCLIENT {
        public long firmCode;
        public long productCode;
        public String serverName;
        public int serverBoxMask;
        public long serverBoxSerial;
        public int enableBlock;
    }

    public static class CMBORROWITEM {
        public long firmCode;
        public long productCode;
        public long featureMap;
        public long checkoutDuration;
    }

    public static class CMINTERNALENTRYINFO {
        public long firmUpdateCounter;
        public long firmItemType;
        public long firmItemReference;
    }

    public static class CMBASECRYPT {
        public long ctrl;
        public long keyExtType;
        public long encryptionCode;
        public long encryptionCodeOptions;
        public long featureCode;
        public long crc;
        /**
         * releaseDate is created with the structure, so callers can fill it through
         * setTimeInSeconds.
         */
        public CMTIME releaseDate = new CMTIME();
    }

    public static class CMCRYPT {
        public CMBASECRYPT cmBaseCrypt = new CMBASECRYPT();
        /**
         * The init key array is allocated with 16 bytes up front.
         */
        public byte[] initKey = new byte[16];
    }

    public static class CMCRYPT2 {
        public CMBASECRYPT cmBaseCrypt = new CMBASECRYPT();
        public byte[] initKey = new byte[16];
        /**
         * Both key arrays are allocated with 16 bytes up front.
         */
        public byte[] directAesKey = new byte[16];
    }

    public static class CMCRYPTSIM {
        public CMBASECRYPT cmBaseCrypt = new CMBASECRYPT();
        public byte[] initKey = new byte[16];
    }

    public static class CMCRYPTSIM2 extends CMCRYPTSIM {
    }

    public static class CMENABLING_APPCONTEXT {
        public long firmCode;
        public long productCode;
    }

    public static class CMENABLING_SIMPLEPIN {
        /**
         * The access code starts as an empty array rather than null, as does text as an empty
         * string in CMENABLING_TIMEPIN.
         */
        public byte[] enableAccessCode = new byte[0];
    }

    public static class CMENABLING_TIMEPIN {
        public CMTIME disableTime;
        public byte[] enableAccessCode = new byte[0];
        public String text = "";
    }

    public static class CMENABLING_SIMPLEPIN_LIST {
        public int index;
    }

    public static class CMENABLING_TIMEPIN_LIST {
        public int index;
        public CMTIME disableTime;
    }

    public static class CMENABLING_ENABLEBLOCKITEM {
        public short index;
        public int option;
        public int type;
        public Object enablingType;
    }

    public static class CMENABLING_WRITEUPDATE {
        public int ctrl;
        public short enableBlockIndex;
        public long firmUpdateCounter;
        /**
         * The enable block item is created with the structure so its fields can be set directly.
         */
        public CMENABLING_ENABLEBLOCKITEM enableBlockItem = new CMENABLING_ENABLEBLOCKITEM();
    }

    public static class CMENABLING_WRITEADD {
        public int ctrl;
        public long firmUpdateCounter;
        public byte[] internal;
    }
}
