/*
 * Runs a remote update command and collects its CMFAS result structures.
 * internalCmExecuteRemoteUpdate calls cmExecuteRemoteUpdate twice. The first call uses control
 * value 3 and no result array, to learn how many results to expect. The second call uses the
 * caller's flCtrl and an array of that size, and the result is trimmed to the count actually
 * returned. cmExecuteRemoteUpdate builds one command, executes it, and maps the return value and
 * last error code to a count.
 */
package com.solvalor.CodeMeter.cmd;

import com.solvalor.CodeMeter.CodeMeter;
import com.solvalor.CodeMeter.util.Serialization.SerializationItem;

public class CmExecuteRemoteUpdate extends CmCommand {

    public static class CmExecuteRemoteUpdateRequest extends SerializableRequestObject
    {
        public long flCtrl;
        public long cbMemBuffer;
        public long cbCmFasSelect;
        public long cbCmFasResult;
        public CodeMeter.CMFAS[] cmFasSelect;
        public byte[] pbMemBuffer;

        /**
         * Array counts come from the arrays themselves, and a null array counts as 0.
         * cbCmFasResult is the number of result slots offered, which is 0 on the sizing pass.
         */
        CmExecuteRemoteUpdateRequest( long handle,
        							  long flCtrl,
        							  long cbCmFasResult,
                                      byte[] pbMemBuffer,
                                      CodeMeter.CMFAS[] cmFasSelect)
        {
            this.handle = handle;
            this.flCtrl = flCtrl;
            this.cbMemBuffer = ( null != pbMemBuffer ? pbMemBuffer.length : 0 );
            this.cbCmFasSelect = ( null != cmFasSelect ? cmFasSelect.length : 0 );
            this.cbCmFasResult = cbCmFasResult;
            this.pbMemBuffer = pbMemBuffer;
            this.cmFasSelect = cmFasSelect;
        }

        /**
         * Five 4-byte values fill bytes 0 to 20. Then come cbCmFasSelect CMFAS entries of 144
         * bytes each, then the memory buffer. With two select entries, the buffer starts at 20 +
         * 288 = 308.
         */
        public SerializationItem[] getSerializer()
        {
			return new SerializationItem[] {
            		new SerializationItem( 0, "handle", "CMULONGToLong" ),
            		new SerializationItem( 4, "flCtrl", "CMULONGToLong" ),
            		new SerializationItem( 8, "cbMemBuffer", "CMULONGToLong" ),
            		new SerializationItem( 12, "cbCmFasSelect", "CMULONGToLong" ),
            		new SerializationItem( 16, "cbCmFasResult", "CMULONGToLong" ),
            		new SerializationItem( 20, "cmFasSelect", "CMFAS", (int)cbCmFasSelect ),
            		new SerializationItem( 20 + (int)(cbCmFasSelect * 144), "pbMemBuffer", "CMBYTE", (int)cbMemBuffer),
			};
        }
    }

    public static class CmExecuteRemoteUpdateAnswer extends SerializableAnswerObject
    {
        public CodeMeter.CMFAS[] cmFasResult;
        public long cbCmFasResultCount;
        public long nContainsResultData;
        
    	public CmExecuteRemoteUpdateAnswer(CodeMeter.CMFAS[] cmFasResult) {
			super();
			this.cmFasResult = cmFasResult;
		}

        /**
         * The return value, result count and nContainsResultData fill bytes 0 to 12, and the
         * result array follows at 12.
         */
        public SerializationItem[] getSerializer()
        {
			return new SerializationItem[] {
				new SerializationItem( 0,  "retValue", "CMULONGToLong" ),
				new SerializationItem( 4,  "cbCmFasResultCount", "CMULONGToLong" ),
				new SerializationItem( 8,  "nContainsResultData", "CMULONGToLong" ),
				SerializationItem.getArrayVariable( 12, "cmFasResult", "CMFAS", -8, "CMULONGToInt" ),
           };
        }
    }
    
    private static final CommandId id = CommandId.IdExecuteRemoteUpdate;
	public CmExecuteRemoteUpdate(long handle, long flCtrl, byte[] pbMemBuffer, CodeMeter.CMFAS[] cmFasSelect,
			CodeMeter.CMFAS[] cmFasResult) {
		super(id, handle);

        this.reqObject = new CmExecuteRemoteUpdateRequest( handle, flCtrl, 
        		null != cmFasResult ? cmFasResult.length : 0, pbMemBuffer, cmFasSelect );
    	this.ansObject = new CmExecuteRemoteUpdateAnswer(cmFasResult);
	}

	public static CodeMeter.CMFAS[] internalCmExecuteRemoteUpdate(long handle, long flCtrl,
			byte[] pbMemBuffer, CodeMeter.CMFAS[] cmFasSelect) {
        CodeMeter.CMFAS[] cmFasResult = null;
        long flCtrlQuestion = 0L;

        // Control value 3 is used only for this sizing call. A count of 0 ends the work with null.
        flCtrlQuestion = 3L;
        int cbResults = cmExecuteRemoteUpdate( handle, flCtrlQuestion, pbMemBuffer, cmFasSelect, null );
        if( 0 == cbResults ) {
            return null;
        }

        // Create result buffer and mask for update action bits
        flCtrlQuestion = flCtrl & 3L;
        // The caller's flCtrl may not carry the sizing value 3 in its low two bits; that case
        // fails with 105.
        if( 3L == flCtrlQuestion ) {
            CodeMeter.cmSetLastErrorCode( 105 );
            return null;
        }

        cmFasResult = new CodeMeter.CMFAS[cbResults];
        int cbResultsCheck = cmExecuteRemoteUpdate(handle, flCtrl, pbMemBuffer,
				cmFasSelect, cmFasResult);
        if( 0 == cbResultsCheck ) {
            return null;
        }
        // A second count larger than the array, such as 5 for 4 slots, fails with 303. A smaller
        // count, such as 2, yields a copy holding only the first 2 entries.
        if( cbResultsCheck > cmFasResult.length ) {
            CodeMeter.cmSetLastErrorCode( 303 );
            return null;
        } else if( cbResultsCheck < cmFasResult.length)
        {
        	CodeMeter.CMFAS[] tmpFasResult = cmFasResult;
        	cmFasResult = new CodeMeter.CMFAS[cbResultsCheck];
        	System.arraycopy(tmpFasResult, 0, cmFasResult, 0, cbResultsCheck);
        }
        return cmFasResult;
	}

	/**
	 * Returns the answer's result count when execute returns nonzero. When execute returns 0, the
	 * count is returned only if the last error code is 112; otherwise the method returns 0.
	 */
	public static int cmExecuteRemoteUpdate(long handle, long flCtrl,
			byte[] pbMemBuffer, CodeMeter.CMFAS[] cmFasSelect, CodeMeter.CMFAS[] cmFasResult) {
		CmExecuteRemoteUpdate cmd = new CmExecuteRemoteUpdate( handle,
				flCtrl, pbMemBuffer, cmFasSelect, cmFasResult);
		int ret = (int) cmd.execute();
        // The count is read before ret is checked, because both the success path and the 112 path
        // return it.
        int cbCmFasResultCount = (int) ((CmExecuteRemoteUpdateAnswer)cmd.ansObject).cbCmFasResultCount;
        if( 0 == ret ) { 
	        if( 0 == CodeMeter.cmGetLastErrorCode() ) 
	        	return 0;
	        else
	        	if( 112 == CodeMeter.cmGetLastErrorCode() ) {           
	        		return cbCmFasResultCount; // Return required size of buffer for the result structures
	        	}
	        else
	        	return 0; 	// Other error code
        }
        return cbCmFasResultCount; 
	}
}
