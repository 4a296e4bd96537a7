package com.solvalor.CodeMeter.cmd;

import com.solvalor.CodeMeter.CodeMeter;
import com.solvalor.CodeMeter.util.Helper;
import com.solvalor.CodeMeter.util.Serialization.SerializationItem;
import com.solvalor.CodeMeter.util.Serialization.SerializationManager;

import java.lang.reflect.Array;

/**
 * The CmGetInfo command reads information items of a box,
 * either as a single object or as a one dimensional array of objects.
 * The request carries the size of the expected output,
 * the answer type depends on the requested item.
 */
public class CmGetInfo extends CmCommand {

    private final static CommandId id = CommandId.IdGetInfo;

    /**
     * Constructor for arrays.
     * @param jHandle session handle
     * @param flCtrl control parameter
     * @param ansType type of the answer
     * @param ansObject answer object
     * @param ansLength length of a single element of the answer array
     * @param count number of elements
     */
    CmGetInfo (long jHandle, long flCtrl, String ansType, Object ansObject, long ansLength, int count) {

        super(id, jHandle);
        // The request carries bytes, not elements: 3 CMENTRYDATA elements of 528 bytes ask for
        // 1584 bytes.
        reqObject = new CmGetInfoRequest(jHandle, flCtrl, count*ansLength);
        this.ansObject = new CmGetInfoAnswer(ansObject, ansType, ansLength, false);
    }

    /**
     * Constructor for single object.
     * @param jHandle session handle
     * @param flCtrl control parameter
     * @param ansType type of the answer
     * @param ansObject answer object
     * @param ansLength length of the answer object
     */
    public CmGetInfo(long jHandle, long flCtrl, String ansType, Object ansObject, long ansLength) {

        super(id, jHandle);
        // For a single object the request size equals its serialized length.
        reqObject = new CmGetInfoRequest(jHandle, flCtrl, ansLength);
        this.ansObject = new CmGetInfoAnswer(ansObject, ansType, ansLength, true);
    }

    /**
     * Reads the box status and updates the status object from its value.
     * @param jHandle
     * @param flCtrl
     * @param cmBoxStatus
     * @return false in case of error, otherwise true
     */
    public static boolean cmGetInfo (long jHandle,
                                     long flCtrl,
                                     CodeMeter.CMBOXSTATUS cmBoxStatus) {

        boolean result;

        // Id 16 answers with a 4-byte CMBOXSTATUS.
        result = cmGetInfoSingle (jHandle, flCtrl, cmBoxStatus, 16L);
        // Runs even when the query failed, so the status is then derived from whatever value the
        // object already held.
        cmBoxStatus.setFromLong(cmBoxStatus.value);

        return result;
    }

    /**
     * This method can only query one single item which is not an array.
     * If you need to access an array, you should use one of the cmGetInfoArray methods.
     * For an unsupported idDest, this method sets the error code to 105 and returns false.
     * @param jHandle the session
     * @param flCtrl control parameter
     * @param ansObject the target object
     * @param idDest the item to read
     * @return False in case of error, otherwise true.
     */
    public static boolean cmGetInfoSingle (long jHandle, long flCtrl, Object ansObject, long idDest) {

        long ansLength = 0;
        String ansType = "";

        // Replaces the low 8 bits of flCtrl with idDest and keeps the others: flCtrl 0x1234 with
        // idDest 7 gives 0x1207.
        flCtrl = (flCtrl & (~0xFF)) | (idDest & 0xFF);

        // Each id fixes the byte length and serializer type of its answer. The length is also sent
        // as cbDest, so both must stay in step.
        switch ((int) idDest) {

            case 7:
                ansLength = 16;
                ansType   = "CMMEMINFO";
                break;
            case 23:
                ansLength = 40;
                ansType   = "CMMEMINFO2";
                break;
            case 9:
                ansLength = 64;
                ansType   = "CMSIGNEDTIME";
                break;
            case 15:
                ansLength = 32;
                ansType   = "CMCHIPINFO";
                break;
            case 1:
                ansLength = 144;
                ansType   = "CMBOXINFO";
                break;
            case 11:
                ansLength = 16;
                ansType   = "CMVERSION";
                break;
            case 3:
                ansLength = 48;
                ansType   = "CMBOXTIME";
                break;
            case 2:
                ansLength = 16;
                ansType   = "CMBOXSECURITY";
                break;
            case 0:
                ansLength = 8;
                ansType   = "CMBOXCONTROL";
                break;
            case 16:
                ansLength = 4;
                ansType   = "CMBOXSTATUS";
                break;
            case 20:
                ansLength = 240;
                ansType   = "CMCREDENTIAL";
                break;
            case 5:
                ansLength = 588;
                ansType   = "CMBOXENTRY";
                break;
            case 51:
                ansLength = 1024;
                ansType   = "CMBOXENTRY2";
                break;
            case 10:
                // The only length here computed from the serialization layout rather than fixed.
                ansLength = SerializationManager.getSizeOfSerialization(CodeMeter.CMSYSTEM.class);
                ansType   = "CMSYSTEM";
                break;
            case 17:
                ansLength = 520;
                ansType   = "CMUSBCHIPINFO";
                break;
            case 24:
                ansLength = 17136;
                ansType   = "CMACTLICENSEINFO";
                break;
            case 53:
                ansLength = 16532;
                ansType   = "CMACTLICENSEINFO2";
                break;
            case 25:
                ansLength = 520;
                ansType   = "CMACTERROR_INFO";
                break;
            case 21:
                ansLength = 32;
                ansType   = "CMSECURITYVERSION";
                break;
            case 49:
                ansLength = 256;
                ansType   = "CMBORROWDATA";
                break;
            case 50:
                ansLength = 64;
                ansType   = "CMBORROWITEMS";
                break;
            case 48:
                ansLength = 216;
                ansType   = "CMBORROWCLIENT";
                break;
            default:
                CodeMeter.cmSetLastErrorCode(105);
                return false;
        }

        // Success needs exactly ansLength bytes back and no error code. A shorter or longer answer
        // returns false.
        if (new CmGetInfo(jHandle, flCtrl, ansType, ansObject, ansLength).execute() == ansLength) {
            // The cm CmGetInfo(...) will set the last error by itself. So, we only have to verify the expected data fit in the output-Object.
            if (CodeMeter.cmGetLastErrorCode() == 0) {
                return true;
            }
        }

        return false;
    }

    /**
     * <p>This method can only query an array object.
     * If you need to access a single object, you should use the cmGetInfoSingle (long jHandle, long flCtrl, Object ansObject, long idDest) method.
     * <p>If the item id in flCtrl is not in objectsFound, this method sets the error code to 105 and returns 0;
     * if the item id is not supported, it sets the error code to 303 and returns 0.
     *
     * @param jHandle Session handle.
     * @param flCtrl Control parameter.
     * @param ansObject One dimensional array of objects filled in method execution.
     * @param objectsFound Acceptable ids.
     *
     * @return The number of elements read, 0 in case of error.
     */
    public static int cmGetInfoArray (long jHandle, long flCtrl, Object ansObject, long[] objectsFound) {

        int ansLength = 0;
        String ansType   = "";

        // check whether the requested item is among the acceptable ids
        if (!Helper.isContainedInListMasked(flCtrl, 0xFF, objectsFound)) {
            CodeMeter.cmSetLastErrorCode(105);
            return 0;
        }

        // element size and type of the requested array
        switch ((int) (flCtrl & 0xFF)) {
            case 4:
                ansLength = 528;
                ansType   = "CMENTRYDATA";
                break;
            case 6:
                ansLength = 16;
                ansType   = "CMINTERNALENTRYINFO";
                break;
            case 8:
                ansLength = 1;
                ansType   = "CMBYTE";
                break;
            case 50:
                ansLength = 64;
                ansType   = "CMBORROWITEM";
                break;
            case 18:
                ansLength = 56;
                ansType   = "CMNETINFO_CLUSTER";
                break;
            case 19:
                ansLength = 64;
                ansType   = "CMNETINFO_USER";
                break;
            case 22:
                ansLength = 352;
                ansType   = "CMNETINFOUSER_EXT";
                break;
            // Ids 13 and 14 share the same 8-byte element type.
            case 13:
            case 14:
                ansLength = 8;
                ansType   = "CMENABLING_ENABLELOOKUPENTRY";
                break;
            case 12:
                ansLength = 523;
                ansType   = "CMENABLING_ENABLEBLOCKITEM_LIST";
                break;
            case 52:
                ansLength = 372;
                ansType   = "CM_ENABLE_CONTEXT";
                break;
            default:
                CodeMeter.cmSetLastErrorCode(303);
                return 0;
        }

        // A null or non-array ansObject gives count 0, so the request asks for 0 bytes.
        int count = 0;
        if (ansObject != null && ansObject.getClass().isArray()) {
            count = Array.getLength(ansObject);
        }

        // The long byte count is cast to int, then divided by the element size: 1584 / 528 = 3. A
        // trailing partial element is dropped.
        return (int) new CmGetInfo(jHandle, flCtrl, ansType, ansObject, ansLength, count).execute() / ansLength;
    }

    /**
     * <p>This method can only query an array object, the item is given by idDest.
     * <p>If idDest is not supported, this method sets the error code to 303 and returns 0.
     * @param jHandle
     * @param flCtrl
     * @param ansObject      One dimensional array of objects filled in method execution.
     * @param idDest
     * @return The number of elements read, 0 in case of error.
     */
    public static int cmGetInfoArray (long jHandle,
                                      long flCtrl,
                                      Object ansObject,
                                      long idDest) {

        int ansLength = 0;
        String ansType   = "";

        // Same low-byte replacement as cmGetInfoSingle. Unlike the other overload, idDest is not
        // checked against a list of accepted ids.
        flCtrl = (flCtrl & (~0xFF)) | (idDest & 0xFF);

        // element size and type of the requested array
        switch ((int)idDest) {
            case 4:
                ansLength = 528;
                ansType   = "CMENTRYDATA";
                break;
            case 6:
                ansLength = 16;
                ansType   = "CMINTERNALENTRYINFO";
                break;
            case 8:
                ansLength = 1;
                ansType   = "CMBYTE";
                break;
            case 50:
                ansLength = 64;
                ansType   = "CMBORROWITEM";
                break;
            case 18:
                ansLength = 56;
                ansType   = "CMNETINFO_CLUSTER";
                break;
            case 19:
                ansLength = 64;
                ansType   = "CMNETINFO_USER";
                break;
            case 22:
                ansLength = 352;
                ansType   = "CMNETINFOUSER_EXT";
                break;
            case 13:
            case 14:
                ansLength = 8;
                ansType   = "CMENABLING_ENABLELOOKUPENTRY";
                break;
            case 12:
                ansLength = 523;
                ansType   = "CMENABLING_ENABLEBLOCKITEM_LIST";
                break;
            case 52:
                ansLength = 372;
                ansType   = "CM_ENABLE_CONTEXT";
                break;
            default:
                CodeMeter.cmSetLastErrorCode(303);
                return 0;
        }

        int count = 0;
        if (ansObject != null && ansObject.getClass().isArray()) {
            count = Array.getLength(ansObject);
        }

        return (int) new CmGetInfo(jHandle, flCtrl, ansType, ansObject, ansLength, count).execute() / ansLength;
    }

    /**
     * The static request object for getInfo().
     */
    public static class CmGetInfoRequest extends SerializableRequestObject {

        public long flCtrl = 0;
        public long cbDest;

        public CmGetInfoRequest (long jHandle, long flCtrl, long cbDest) {

            super();
            handle = jHandle;
            this.flCtrl = flCtrl;
            this.cbDest = cbDest;
        }

        @Override
        public SerializationItem[] getSerializer() {
            // Three 4-byte values at offsets 0, 4 and 8, followed by a reserved item at 12.
            SerializationItem[] serializer = new SerializationItem[] {
                new SerializationItem(0, "handle", "CMULONGToLong"), //$NON-NLS-1$ //$NON-NLS-2$
                new SerializationItem(4, "flCtrl", "CMULONGToLong"), //$NON-NLS-1$ //$NON-NLS-2$
                new SerializationItem(8, "cbDest", "CMULONGToLong"), //$NON-NLS-1$ //$NON-NLS-2$
                new SerializationItem(12) //Reserved 0
            };
            return serializer;
        }
    }


    /*******************************************************************************************************************
     * Answer object.
     ******************************************************************************************************************/
    public static class CmGetInfoAnswer extends SerializableAnswerObject {

        public Object ansObject;

        private String ansType;
        private long ansLengthSingleInstance;
        private boolean isSingleInstance;

        public CmGetInfoAnswer(Object ansObject, String ansType, long ansLengthSingleInstance, boolean isSingleInstance) {

            this.ansObject = ansObject;
            this.ansType = ansType;
            this.ansLengthSingleInstance = ansLengthSingleInstance;
            this.isSingleInstance = isSingleInstance;
        }

        @Override
        public SerializationItem[] getSerializer () {

            // Single object at offset 4 with a trailing item at 4 + its length, so 148 for a
            // 144-byte CMBOXINFO.
            if (this.isSingleInstance)
            {
                SerializationItem[] serializer = new SerializationItem[] {
                    new SerializationItem(0, "retValue", "CMULONGToLong"), //$NON-NLS-1$ //$NON-NLS-2$
                    new SerializationItem(4, "ansObject", this.ansType), //$NON-NLS-1$
                    new SerializationItem(4 + (int)this.ansLengthSingleInstance)
                };
                return serializer;
            }
            else
            {
                // Array from offset 4 in elements of ansLengthSingleInstance bytes each.
                SerializationItem[] serializer = new SerializationItem[] {
                    new SerializationItem(0, "retValue", "CMULONGToLong"), //$NON-NLS-1$ //$NON-NLS-2$
                    // unfortunately we have -4, since we have a "retValue" in the Serializer!
                    SerializationItem.getArrayVariableDiv (4, "ansObject", this.ansType, -4, this.ansLengthSingleInstance) //$NON-NLS-1$
                };
                return serializer;
            }
        }
    }
}
