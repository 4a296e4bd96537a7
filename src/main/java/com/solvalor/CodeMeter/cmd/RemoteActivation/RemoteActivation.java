/*
 * Runs a remote-update data block against a CodeMeter handle. RunCmExecuteRemoteUpdate first reads
 * the handle's access-control value and box info. When bit 32 is clear and isCmActLicense reports
 * false, it passes the box's mask and serial as a target. It then calls
 * internalCmExecuteRemoteUpdate and records the first nonzero per-item result as the CodeMeter
 * last error code.
 */
package com.solvalor.CodeMeter.cmd.RemoteActivation;

import com.solvalor.CodeMeter.CodeMeter;
import com.solvalor.CodeMeter.CodeMeter.CMBOXINFO;
import com.solvalor.CodeMeter.CodeMeter.CMCREDENTIAL;
import com.solvalor.CodeMeter.CodeMeter.CMFAS;
import com.solvalor.CodeMeter.cmd.CmExecuteRemoteUpdate;

class RemoteActivation {

	private RemoteActivation() 
	{}
	

	  /**
	   * Returns true whenever the internal call returns an array, even when an item's result was
	   * nonzero, so callers must also check the last error code.
	   */
	  static boolean RunCmExecuteRemoteUpdate(long cmGlobalHandle, byte[] data) {
	      boolean bSuccess = false;
	      
	      CMFAS cmact = new CMFAS();
	      CMFAS[] cmactPtr = null;
	      cmact.select = 1;

		   	long ulAccessCtrl = GetHandleAccessCtrl(cmGlobalHandle);
	      // -1 means the credential query failed; cmactPtr then stays null and no target box is
	      // passed.
	      if(-1 != ulAccessCtrl) {
	         if( 32 != (ulAccessCtrl & 32)) {
	             CMBOXINFO boxInfo = GetBoxInfoForHandle(cmGlobalHandle);
	             if( null != boxInfo && ! isCmActLicense( cmGlobalHandle, data)) {
	                 cmact.mask = boxInfo.boxMask;
	                 cmact.serial = boxInfo.serialNumber;
	                 cmactPtr = new CMFAS[] {cmact};
	             }
	          }
		   }
	      
	      CMFAS[] apFas = CmExecuteRemoteUpdate.internalCmExecuteRemoteUpdate(
	        		cmGlobalHandle, 17L,
	                   data, cmactPtr);
	      int nResult = 0;

	        if(null != apFas && 0 == CodeMeter.cmGetLastErrorCode()) {
	    	      // Stops at the first item whose result is nonzero; that value then becomes the
	    	      // last error code.
	    	      for ( int nFas = 0;
	    	    		  0 == nResult && nFas < apFas.length; ++nFas )
	    	      {
	    		      nResult = (int)apFas[nFas].result;
	    	      }

    	          if(0 != nResult) {
    	        	  CodeMeter.cmSetLastErrorCode(nResult);
    	          }
	        }

		   return(null != apFas);
	  }



	/**
	 * Runs the update call with option 0 so that cmFas[0] is filled. The flag is true only if the
	 * call succeeds, the error code is 0, and both bits of 0x80000001 are set in itemType.
	 */
	private static boolean isCmActLicense(long cmGlobalHandle, byte[] data) {
		boolean isCmActLicFlag = false;
	     CMFAS[] cmFas = new CMFAS[1];			
		              
	            boolean bOK = 0 != CodeMeter.cmExecuteRemoteUpdate(
	                    cmGlobalHandle, 0L,
	                    data, null, cmFas);	
	            if(bOK && CodeMeter.cmGetLastErrorCode() == 0) {
	            	isCmActLicFlag = (0x80000001L == (0x80000001L & cmFas[0].itemType));
	            }
	       return isCmActLicFlag;
	   }

		/**
		 * Returns null when cmGetInfo with option 1 fails.
		 */
		static CMBOXINFO GetBoxInfoForHandle(long cmGlobalHandle) {
		  final CMBOXINFO cmboxInfo = new CMBOXINFO();
		  boolean bRet = CodeMeter.cmGetInfo(
			        cmGlobalHandle,
			        1L,
			        cmboxInfo);

		        if(!bRet)
		        	return null;

			  return cmboxInfo;
		  }

	  
		    /**
		     * Returns -1 when the option 20 credential query fails or throws.
		     */
		    static long  GetHandleAccessCtrl(long cmGlobalHandle) {
		         long ulAccessCtrl = -1;

					try {
							CMCREDENTIAL cmCred = new CMCREDENTIAL();
							boolean bRet = CodeMeter.cmGetInfo(cmGlobalHandle,
										20L, cmCred);
							
							if(null != cmCred && bRet) {
								ulAccessCtrl = cmCred.accessCtrl;
							};
						} catch (Exception e) {
						}

		         return(ulAccessCtrl);

		    }
	  
}
