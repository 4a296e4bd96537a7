/*
 * Dispatches a borrow request to Borrower by control value: 16777216 borrows a license, 33554432
 * returns it and 67108864 validates it. The Borrower's error code then becomes the last error
 * code, and run yields 1 on success and 0 otherwise.
 */
package com.solvalor.CodeMeter.cmd;

import com.solvalor.CodeMeter.CodeMeter;

public class CmBorrow extends CmCommandMeta {

    private long jHandle;
    private long flCtrl;
    private String server;

    public CmBorrow(long jHandle, long flCtrl, String server) {
        this.jHandle = jHandle;
        this.flCtrl = flCtrl;
        this.server = server;
    }

    public static boolean cmBorrow(long jHandle, long flCtrl, String server) {
        return new CmBorrow(jHandle, flCtrl, server).execute() != 0;
    }

    @Override
    protected long run() {
        int errorCode = 105;
        Borrower client = new Borrower(jHandle, server);
        switch ((int) flCtrl) {
        case 16777216:
            errorCode = client.borrow();
            break;
        case 33554432:
            errorCode = client.returnLicense();
            break;
        case 67108864:
            errorCode = client.validate();
            break;
        // Any other control value returns 0 at once and leaves the last error code untouched.
        default:
            return 0;
        }
        CodeMeter.cmSetLastErrorCode(errorCode);
        return errorCode == 0 ? 1 : 0;
    }

}
