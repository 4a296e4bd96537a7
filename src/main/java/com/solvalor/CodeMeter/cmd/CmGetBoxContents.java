/*
 * Lists the license entries of one box or of every box found, by sending a box-contents subcommand
 * per box and parsing the returned byte list into CMBOXENTRY2 objects. run() chooses the
 * single-box or all-box path from bit 2 of flCtrl. In the all-box path it merges each box's
 * entries into the caller's array. ExecuteSingleGetBoxContents does the per-box request, the
 * buffer retry, the parsing and the optional UTC-to-local time change. Errors travel through
 * CodeMeter's shared last error code, which run() clears first and the helpers then set.
 * cmGetBoxContents wraps the CMBOXENTRY2 path and copies the results into the older CMBOXENTRY
 * type.
 */
package com.solvalor.CodeMeter.cmd;

import com.solvalor.CodeMeter.CodeMeter;
import com.solvalor.CodeMeter.CodeMeter.CMBOXENTRY;
import com.solvalor.CodeMeter.CodeMeter.CMBOXENTRY2;
import com.solvalor.CodeMeter.CodeMeter.CMBOXINFO;
import com.solvalor.CodeMeter.CodeMeter.CMTIME;
import com.solvalor.CodeMeter.util.CmException;
import com.solvalor.CodeMeter.util.Serialization.SerializationItem;
import com.solvalor.CodeMeter.util.StaticLogger;

import java.util.Calendar;
import java.util.TimeZone;
import java.util.logging.Level;

public class CmGetBoxContents extends CmCommandMeta {

    /**
     * First-attempt list buffer of 81920 bytes; larger lists trigger one retry in
     * ExecuteSingleGetBoxContents.
     */
    private static final int MAX_LIST_BUFFER_LEN  = 80 * 1024;

    /**
     * Arguments kept by the constructor so run() can use them when the command is executed.
     */
    long jHandle;
    long flCtrl;
    long ulFirmCode;
    CMBOXINFO cmBoxInfo;
    CMBOXENTRY2[] cmBoxEntry;

    /**
     * Executes the List for a single container.
     * @param jHandle The CodeMeter handle.
     * @param flCtrl The flCtrl
     * @param ulFirmCode The firmcode
     * @param cmBoxInfo The box to be asked.
     * @param cmBoxEntry The buffer of resulting entries.
     * @return The number of entries found.
     */
    public int ExecuteSingleGetBoxContents(long jHandle, long flCtrl, long ulFirmCode,
        CMBOXINFO cmBoxInfo, CMBOXENTRY2[] cmBoxEntry) throws CmException {

        int dwReturn = 0;
        byte[] byBuffer = new byte[MAX_LIST_BUFFER_LEN];

        // The subcommand's result is taken as the byte length of the list, and the buffer length
        // caps how much of the list is read into byBuffer.
        int lLen = (int)executeSubcommand (new InternalGetBoxContents(jHandle, flCtrl, ulFirmCode, cmBoxInfo, byBuffer));

        // retry with a buffer large enough for the reported length
        if (lLen > MAX_LIST_BUFFER_LEN) {
            // One extra KiB of slack: a reported length of 100000 gives a 101024-byte buffer, and
            // the second result replaces lLen.
            byBuffer = new byte[lLen + (1024)];
            lLen = (int) executeSubcommand (new InternalGetBoxContents(jHandle, flCtrl, ulFirmCode, cmBoxInfo, byBuffer));
        }

        // Errors are thrown before the copy, so a failed request never reaches the parser.
        if (CodeMeter.cmGetLastErrorCode() != 0) {
            throw new CmException (CodeMeter.cmGetLastErrorCode(), true);
        }

        StaticLogger.log (Level.FINEST, "GBC: Firmcode " + ulFirmCode + "; return = " + lLen + "; error = " + CodeMeter.cmGetLastErrorCode()); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$

        // Trims the buffer to exactly the reported length so the parser sees no trailing bytes.
        byte[] byPartBuffer = new byte[lLen];
        System.arraycopy (byBuffer, 0, byPartBuffer, 0, lLen);

        assert (byPartBuffer.length == lLen);

        if (byPartBuffer.length > 0 && CodeMeter.cmGetLastErrorCode() == 0) {
            try
            {
                // The returned entry count becomes the method's result; the flag passed is true
                // when bit 0 of flCtrl is clear.
                dwReturn = ReadBoxContent.QueryFirmItemList(byPartBuffer, 0, cmBoxEntry, (flCtrl & 1L) == 0);
                // Bit 0x1000 asks for the four time fields of every entry to be rewritten from
                // UTC.
                if ((flCtrl & 0x1000L) != 0) {
                	correctLocalTimes(cmBoxEntry);
                }
            }
            catch(RuntimeException e)
            {
                // A parse or time-conversion failure is logged and reported as error 303 instead
                // of propagating. If only the time change failed, dwReturn already holds the
                // parsed count.
                StaticLogger.log (e);
                CodeMeter.cmSetLastErrorCode (303);
                return dwReturn;
            }
        }

        if (cmBoxInfo == null) {
            StaticLogger.log (Level.FINEST, "ListBox: (#ListBox = " + byPartBuffer.length + " Bytes)"); //$NON-NLS-1$ //$NON-NLS-2$
        } else {
            StaticLogger.log (Level.FINEST, "ListBox: " + cmBoxInfo.boxMask + "-" + cmBoxInfo.serialNumber + " (#ListBox = " + byPartBuffer.length + " Bytes)"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
        }

        return dwReturn;
    }

    /**
     * A null array is a no-op. Time fields that are null stay null, and each other time field is
     * replaced by a new CMTIME rather than changed in place.
     */
    private static void correctLocalTimes(CMBOXENTRY2[] cmBoxEntry2) {
    	
    	if (cmBoxEntry2 == null) {
    		return;
    	}
    	
		for(int i = 0; i < cmBoxEntry2.length; i ++)
		{
			if (cmBoxEntry2[i].activationTime != null)
			{
				cmBoxEntry2[i].activationTime = GetLocalTimeFromUtc(cmBoxEntry2[i].activationTime);
			}
			if (cmBoxEntry2[i].expirationTime != null)
			{
				cmBoxEntry2[i].expirationTime = GetLocalTimeFromUtc(cmBoxEntry2[i].expirationTime);
			}
			if (cmBoxEntry2[i].maintenancePeriodStart != null)
			{
				cmBoxEntry2[i].maintenancePeriodStart = GetLocalTimeFromUtc(cmBoxEntry2[i].maintenancePeriodStart);
			}
			if (cmBoxEntry2[i].maintenancePeriodEnd != null)
			{
				cmBoxEntry2[i].maintenancePeriodEnd = GetLocalTimeFromUtc(cmBoxEntry2[i].maintenancePeriodEnd);
			}
		}
    }
    
    /**
     * Reads the CMTIME fields as a UTC calendar date, then stores that instant in a fresh CMTIME
     * as epoch seconds.
     */
    private static CMTIME GetLocalTimeFromUtc(CMTIME utcTime) {
    	TimeZone localTime = TimeZone.getDefault();
    	Calendar utcTimeCalendar = Calendar.getInstance(TimeZone.getTimeZone("UTC")); //$NON-NLS-1$
    	// Calendar.set leaves the millisecond field from getInstance; the later division by 1000
    	// drops it.
    	utcTimeCalendar.set(utcTime.year, utcTime.month, utcTime.day, utcTime.hours, utcTime.minutes, utcTime.seconds);
    	
    	utcTimeCalendar.setTimeZone(localTime);
    	
    	CMTIME localCmTime = new CMTIME();
    	localCmTime.setEpochTimeInSeconds(utcTimeCalendar.getTimeInMillis() / 1000);
    	
    	return localCmTime;
    }

    /**
     * Constructor.
     *
     * @param jHandle The CodeMeter handle.
     * @param flCtrl The flCtrl
     * @param ulFirmCode The firmcode
     * @param cmBoxInfo The box to be asked.
     * @param cmBoxEntry The buffer of resulting entries.
     */
    public CmGetBoxContents (long jHandle, long flCtrl, long ulFirmCode,
        CMBOXINFO cmBoxInfo, CMBOXENTRY2[] cmBoxEntry) {

        this.jHandle = jHandle;
        this.flCtrl = flCtrl;
        this.ulFirmCode = ulFirmCode;
        this.cmBoxInfo = cmBoxInfo;
        this.cmBoxEntry = cmBoxEntry;
    }

    /**
     * Lists the box contents into CMBOXENTRY2 structures.
     *
     * @return The number of entries found.
     */
    public static int cmGetBoxContents2 (long jHandle, long flCtrl, long ulFirmCode, CMBOXINFO cmBoxInfo, CMBOXENTRY2[] cmBoxEntry2) {

        CmGetBoxContents command = new CmGetBoxContents(jHandle, flCtrl, ulFirmCode, cmBoxInfo, cmBoxEntry2);
        return (int)command.execute();
    }
    
    /**
    * Lists the box contents into CMBOXENTRY structures.
    *
    * @return The number of entries found.
    */
   public static int cmGetBoxContents (long jHandle, long flCtrl, long ulFirmCode, CMBOXINFO cmBoxInfo, CMBOXENTRY[] cmBoxEntry) {

       // With a null caller array the temporary array stays null too, and nothing is copied back.
       CMBOXENTRY2[] cmBoxEntry2 = null;
       
       if (null != cmBoxEntry) {

       	cmBoxEntry2 = new CMBOXENTRY2[cmBoxEntry.length];
       }               	

   	int iReturn = CmGetBoxContents.cmGetBoxContents2 (jHandle, flCtrl, ulFirmCode, cmBoxInfo, cmBoxEntry2);
   	
   	if (null != cmBoxEntry) {

   		for (int i = 0; i < cmBoxEntry.length; i++) {
   			
   			// Element-wise conversion; slots left null by the listing stay null in the caller's
   			// array.
   			cmBoxEntry[i] = boxEntry2ToBoxEntry (cmBoxEntry2[i]);
   		}                		
       }

       return iReturn;
   }

   /**
    * Plain reference assignment, so object-valued fields are shared with the source. The
    * maintenance period fields of CMBOXENTRY2 have no counterpart here and are not carried over.
    */
   private static CMBOXENTRY boxEntry2ToBoxEntry(CMBOXENTRY2 cmBoxEntry2) {
   	
   	CMBOXENTRY cmBoxEntry = null;
   	
   	if (null != cmBoxEntry2) {
   		
   		cmBoxEntry = new CMBOXENTRY();
   		
   		cmBoxEntry.fiCtrl = cmBoxEntry2.fiCtrl;
   		cmBoxEntry.firmCode = cmBoxEntry2.firmCode;
   		cmBoxEntry.firmAccessCounter = cmBoxEntry2.firmAccessCounter;
   		cmBoxEntry.firmUpdateCounter = cmBoxEntry2.firmUpdateCounter;
   		cmBoxEntry.firmPreciseTime = cmBoxEntry2.firmPreciseTime;
   		cmBoxEntry.firmItemText = cmBoxEntry2.firmItemText;
   		cmBoxEntry.setPios = cmBoxEntry2.setPios;
   		cmBoxEntry.productCode = cmBoxEntry2.productCode;
   		cmBoxEntry.featureMap = cmBoxEntry2.featureMap;
   		cmBoxEntry.unitCounter = cmBoxEntry2.unitCounter;
   		cmBoxEntry.expirationTime = cmBoxEntry2.expirationTime;
   		cmBoxEntry.activationTime = cmBoxEntry2.activationTime;
   		cmBoxEntry.dependencyPC = cmBoxEntry2.dependencyPC;
   		cmBoxEntry.dependencyFM = cmBoxEntry2.dependencyFM;
   		cmBoxEntry.dependencyUC = cmBoxEntry2.dependencyUC;
   		cmBoxEntry.dependencyET = cmBoxEntry2.dependencyET;
   		cmBoxEntry.dependencyAT = cmBoxEntry2.dependencyAT;
   		cmBoxEntry.productItemRef = cmBoxEntry2.productItemRef;
   	}
   	
   	return cmBoxEntry;
   }

    /* (non-Javadoc)
     * @see com.solvalor.CodeMeter.cmd.CmCommandMeta#run()
     */
    @Override
    protected long run() throws CmException {

        int dwReturn = 0;
        // Clears the shared error code, so the checks below see only errors raised during this
        // call.
        CodeMeter.cmSetLastErrorCode(0);

        // a single box given by cmBoxInfo, otherwise all boxes
        if ((flCtrl & 2L) != 0) {
            // Bit 2 requests a single box, which requires cmBoxInfo; without it the call fails
            // with error 105 and returns 0.
            if ( cmBoxInfo == null) {
                CodeMeter.cmSetLastErrorCode (105);
                return 0;
            } else {
                dwReturn = ExecuteSingleGetBoxContents(jHandle, flCtrl, ulFirmCode, cmBoxInfo, cmBoxEntry);
            }
        } else {

            CMBOXINFO[] cmBoxInfoArray;

            // Two calls are made: with a null array the first yields only the box count, and the
            // second fills an array of that size. The loop uses the second call's count.
            int dwBoxCount = CodeMeter.cmGetBoxes (jHandle, 0, null);

            if (dwBoxCount <= 0) {
                // A zero or negative box count is returned as is, skipping the error 200 handling
                // at the end.
                return dwBoxCount;
            } else {

                cmBoxInfoArray = new CMBOXINFO[dwBoxCount];
                dwBoxCount = CodeMeter.cmGetBoxes(jHandle, 0, cmBoxInfoArray);

                /* Get entries box by box and copy it to our output-vector */
                int dwCopyIdx = 0;
                // dwCopyIdx is the next free slot in the caller's array, carried across boxes so
                // that each box's entries follow the previous ones.
                for (int index = 0; index < dwBoxCount; index++) {

                    CMBOXENTRY2[] cmBoxEntryTemp = null;
                    if (cmBoxEntry != null) {
                        // Each box gets a scratch array as long as the caller's, since one box
                        // alone may fill it.
                        cmBoxEntryTemp = new CMBOXENTRY2[cmBoxEntry.length];
                    }
                    int dwBX_entries = 0;
                    try {

                        dwBX_entries = ExecuteSingleGetBoxContents(jHandle, flCtrl, ulFirmCode, cmBoxInfoArray[index], cmBoxEntryTemp);

                    } catch (CmException ex) {
                        // Only error 200 lets the loop move on to the next box; any other
                        // CmException ends the whole listing.
                        if (ex.getError() == 200) {
                            // skip boxes failing with error 200
                            continue;
                        } else {
                            throw ex;
                        }
                    }

                    if (CodeMeter.cmGetLastErrorCode() == 103 ||
                        CodeMeter.cmGetLastErrorCode() == 100)
                    {
                        // Errors 103 and 100 abandon all boxes and return 0, leaving that error
                        // code set.
                        return 0;
                    }

                    // Ignore empty license boxes
                    if (CodeMeter.cmGetLastErrorCode() == 200) {
                        // Error 200 from one box is cleared so it does not make later boxes look
                        // failed.
                        CodeMeter.cmSetLastErrorCode(0);
                    }

                    if (cmBoxEntry != null && dwBX_entries > 0) {
                        // Copies only what still fits. With a caller length of 10, a first box of
                        // 6 entries copies 6 (index 6), and a second box of 7 copies min(4, 7) = 4
                        // (index 10). dwReturn still counts all 13, which later sets 112.
                        int dwCopySize = Math.min((cmBoxEntry.length - dwCopyIdx), dwBX_entries);
                        System.arraycopy(cmBoxEntryTemp, 0, cmBoxEntry, dwCopyIdx, dwCopySize);
                        dwCopyIdx += dwCopySize;
                    }
                    dwReturn += dwBX_entries;
                }
            }
        }


        // Error 112 is set when entries exist but the caller's array is null or shorter than the
        // count.
        if (dwReturn > 0) {
            if (cmBoxEntry == null || dwReturn > cmBoxEntry.length) {
                CodeMeter.cmSetLastErrorCode (112);
            }
        }

        if (dwReturn == 0) {
            // An empty result on either path reports error 200, replacing any earlier code.
            CodeMeter.cmSetLastErrorCode(200);
        }

        return dwReturn;
    }

    /*******************************************************************************************************************
     * InternalGetBoxContents Object
     ******************************************************************************************************************/
    private static class InternalGetBoxContents extends CmCommand {

        /**
         * Constructor for a single internal Get Box contents command.
         * @param jHandle
         * @param flCtrl
         * @param ulFirmCode
         * @param cmBoxInfo
         * @param byBuffer
         */
        public InternalGetBoxContents (long jHandle, long flCtrl, long ulFirmCode, CMBOXINFO cmBoxInfo, byte[] byBuffer) {
            // The answer object writes the list straight into byBuffer, which the caller reads
            // after executeSubcommand.
            super(CommandId.IdBoxContents2, jHandle);
            this.reqObject = new CmGetBoxContentsRequest(jHandle, flCtrl, ulFirmCode, cmBoxInfo);
            // The buffer length becomes the answer's maxCount, the limit passed to the list's
            // serializer.
            this.ansObject = new CmGetBoxContentsAnswer(byBuffer, byBuffer.length);
        }


        /**
         * The answer object for the single Get Box contents command.
         */
        public static class CmGetBoxContentsAnswer extends SerializableAnswerObject {

            /**
             * The output list
             */
            public byte[] list;

            /**
             * Placeholder default; the only constructor always overwrites it.
             */
            private int maxCount = 1;

            public CmGetBoxContentsAnswer (byte[] list, int count) {
                this.list = list;
                this.maxCount = count;
            }

            @Override
            public SerializationItem[] getSerializer() {
                // The four-byte return value sits at offset 0 and the byte list starts at offset
                // 4, with maxCount passed as its limit.
                SerializationItem[] serializer = new SerializationItem[] {
                    new SerializationItem(0, "retValue", "CMULONGToLong"), //$NON-NLS-1$ //$NON-NLS-2$
                    SerializationItem.getArrayVariable(4, "list", "CMBYTE", -4, "CMULONGToInt", this.maxCount) //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
                };
                return serializer;
            }

        }

        /**
         *  The request object for the single Get Box contents command.
         */
        public static class CmGetBoxContentsRequest extends SerializableRequestObject {

            public long flCtrl;
            public long ulFirmCode;
            public CMBOXINFO cmBoxInfo;

            public CmGetBoxContentsRequest (long jHandle, long flCtrl, long ulFirmCode, CMBOXINFO cmBoxInfo) {

                this.handle = jHandle;
                this.flCtrl = flCtrl;
                this.ulFirmCode = ulFirmCode;
                this.cmBoxInfo = cmBoxInfo;
            }

            @Override
            public SerializationItem[] getSerializer() {
                // handle, flCtrl and ulFirmCode take four bytes each at offsets 0, 4 and 8. The
                // box info starts at 12, and the reserved item at 156 follows its 144 bytes, the
                // same CMBOXINFO size that CmGetInfo uses.
                SerializationItem[] serializer = new SerializationItem[] {
                    new SerializationItem(0, "handle", "CMULONGToLong"), //$NON-NLS-1$ //$NON-NLS-2$
                    new SerializationItem(4, "flCtrl", "CMULONGToLong"), //$NON-NLS-1$ //$NON-NLS-2$
                    new SerializationItem(8, "ulFirmCode", "CMULONGToLong"), //$NON-NLS-1$ //$NON-NLS-2$
                    new SerializationItem(12, "cmBoxInfo", "CMBOXINFO"), //$NON-NLS-1$ //$NON-NLS-2$
                    new SerializationItem(156), //Reserved 0
                };
                return serializer;
            }

        }

    }
}
