package com.solvalor.CodeMeter.cmd;

import com.solvalor.CodeMeter.CodeMeter;
import com.solvalor.CodeMeter.util.CmException;
import com.solvalor.CodeMeter.util.HandleStore;

public abstract class CmAccessBase extends CmCommand {

    CmAccessBase(final CommandId id, final long reqVersion) {
        super(id, reqVersion);
    }
    
    @Override
    public long run() throws CmException {
        // Up to 6 attempts: the first plus 5 retries, each reissuing the whole command. Only a -1
        // (store failure) is retried; a 0 handle is returned at once.
        int i = 5;
        long newHandle;
        // retry while the handle could not be stored
        do {
            newHandle = addHandleToStore(super.run());
        } while ((newHandle == -1L) && (i-- > 0));
        if (newHandle == -1L) {
            CodeMeter.cmSetLastErrorCode(127);
        }
        return newHandle;
    }

    
	/**
	 * 0 passes through, with error 114 set unless an error is already set. A stored handle returns
	 * its low 16 bits and clears the last error. A store failure releases the native handle and
	 * returns -1 with error 127.
	 */
	static long addHandleToStore(final long newHandle) {
		// An empty handle is not stored in the list of active handles
		if (newHandle == 0L) {
			if (CodeMeter.cmGetLastErrorCode() == 0) {
				CodeMeter.cmSetLastErrorCode(114);
			}
			return newHandle;
		}
		try {
			HandleStore.setHandle(newHandle);
			CodeMeter.cmSetLastErrorCode(0);
			return (newHandle & 0xFFFF);
		} catch (Throwable ignored) {
			// Fehler: Handle freigeben!
			CodeMeter.cmRelease(newHandle);
			CodeMeter.cmSetLastErrorCode(127);
			return -1L;
		}
	}

}
