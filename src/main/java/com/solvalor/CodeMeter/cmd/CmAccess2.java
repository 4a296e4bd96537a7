/*
 * Follows the same flow as CmAccess, but for the CMACCESS2 structure. cmAccess2 writes the process
 * id into the structure's credential, adds the ticket flag to the caller's control value and
 * executes the command. The request is the 4-byte control word followed by the structure, and the
 * answer is one unsigned 32-bit value that CmAccessBase.run turns into a stored handle.
 */
package com.solvalor.CodeMeter.cmd;

import com.solvalor.CodeMeter.CodeMeter;
import com.solvalor.CodeMeter.util.CmException;
import com.solvalor.CodeMeter.util.Serialization.SerializationItem;
import com.solvalor.CodeMeter.util.StaticLogger;

import java.lang.management.ManagementFactory;

public class CmAccess2 extends CmAccessBase {

    private final static CommandId id = CommandId.IdAccess2;
    /**
     * 1 << 28 is computed as an int, 0x10000000, and then widened to long; the value is positive,
     * so widening adds no sign bits.
     */
    private final static long CM_ACCESS_TICKET
    = (1 << 28); // Server, Ticket-Server

    public CmAccess2(final long jCtrl, final CodeMeter.CMACCESS2 cmAccess) {
        super(id, 0L);
        reqObject = new cmAccess2Request(jCtrl, cmAccess);
        ansObject = new cmAccess2Answer();
    }

    @Override
    protected void beforeRun() throws CmException {
        // do nothing
    }

    /**
     * Wrapper around cmAccess2.
     * Will fill variable last error code with an appropriate value.
     * @param jCtrl Access control flags; only the lowest two bits are used.
     * @param cmAccess Will be serialized and sent with the request.
     * @return Handle to container or CM_DEFAULT_HANDLE
     */
    public static long cmAccess2(final long jCtrl,
                                 final CodeMeter.CMACCESS2 cmAccess) {
        // try to set the PID
        try {
            cmAccess.credential.pid =
                    Long.parseLong(ManagementFactory.getRuntimeMXBean()
                                   .getName().split("@")[0]);
        } catch (Exception ex) {
            StaticLogger.log("Process id could not be retrieved");
        }
        // Only the two low bits of jCtrl survive the mask, so any higher flags passed in are
        // dropped; for example, Borrower passes 2, which gives 0x10000000 | 2 = 0x10000002.
        return new CmAccess2(CM_ACCESS_TICKET | (jCtrl & 0x3), cmAccess)
               .execute();
    }

    public static class cmAccess2Answer extends SerializableAnswerObject {

        @Override
        public SerializationItem[] getSerializer() {
            return new SerializationItem[] { new SerializationItem(0,
                                             "retValue", "CMULONGToLong"),
                                             new SerializationItem(4) };
        }

    }

    public static class cmAccess2Request implements SerializableObject {

        public long jCtrl;
        public CodeMeter.CMACCESS2 cmAccess;

        public cmAccess2Request(final long jCtrl, final CodeMeter.CMACCESS2 cmAccess) {
            this.jCtrl = jCtrl;
            this.cmAccess = cmAccess;
        }

        @Override
        public SerializationItem[] getSerializer() {
            // After the 4-byte control word, the structure occupies offsets 4 to 708, which is 704
            // bytes.
            return new SerializationItem[] { new SerializationItem(0, "jCtrl",
                                             "CMULONGToLong"),
                                             new SerializationItem(4,
                                                     "cmAccess", "CMACCESS2"),
                                             new SerializationItem(708) };
        }
    }
}
