/*
 * Sends a container access request and turns the reply into a handle. cmAccess writes the current
 * process id into the CMACCESS structure, then builds and executes a CmAccess. Its request object
 * serializes the control flags and the structure, and its answer object reads back one unsigned
 * 32-bit value. The inherited CmAccessBase.run stores the returned handle and sets the last error
 * code, so callers get a masked handle, or 0 or -1 with an error code set.
 */
package com.solvalor.CodeMeter.cmd;

import com.solvalor.CodeMeter.CodeMeter;
import com.solvalor.CodeMeter.util.CmException;
import com.solvalor.CodeMeter.util.Serialization.SerializationItem;
import com.solvalor.CodeMeter.util.StaticLogger;

import java.lang.management.ManagementFactory;

public class CmAccess extends CmAccessBase {

    private final static CommandId id = CommandId.IdAccess;

    /**
     * Constructor.
     */
    public CmAccess(final long jCtrl, final CodeMeter.CMACCESS cmAccess) {
        super(id, 0L);
        reqObject = new CmAccessRequest(jCtrl, cmAccess);
        ansObject = new CmAccessAnswer();
    }

    /*
     * (non-Javadoc)
     *
     * @see
     * com.solvalor.CodeMeter.cmd.CmCommand#beforeRun()
     */
    @Override
    protected void beforeRun() throws CmException {
        // do nothing
    }

    /**
     * Wrapper around cmAccess.
     * Will fill variable last error code with an appropriate value.
     * @param jCtrl Access control flags.
     * @param cmAccess Will be serialized and sent with the request.
     * @return Handle to container or CM_DEFAULT_HANDLE
     */
    public static long cmAccess(final long jCtrl, final CodeMeter.CMACCESS cmAccess) {
        // try to set the PID
        try {
            // The runtime bean name usually reads like pid@host. If the part before '@' is not a
            // number, the exception is logged, idProcess keeps its previous value and the request
            // still goes out.
            cmAccess.idProcess =
                    Long.parseLong(ManagementFactory.getRuntimeMXBean()
                                   .getName().split("@")[0]);
        } catch (Exception ex) {
            StaticLogger.log("Process id could not be retrieved");
        }
        return new CmAccess(jCtrl, cmAccess).execute();
    }

    public static class CmAccessAnswer extends SerializableAnswerObject {

        @Override
        public SerializationItem[] getSerializer() {
            return new SerializationItem[] { new SerializationItem(0,
                                             "retValue", "CMULONGToLong"),
                                             new SerializationItem(4) };
        }

    }

    public static class CmAccessRequest implements SerializableObject {

        public long jCtrl;
        public CodeMeter.CMACCESS cmAccess;

        public CmAccessRequest(final long jCtrl, final CodeMeter.CMACCESS cmAccess) {
            this.jCtrl = jCtrl;
            this.cmAccess = cmAccess;
        }

        @Override
        public SerializationItem[] getSerializer() {
            // The flags take 4 bytes at offset 0 and the structure starts at offset 4. The last
            // item marks offset 180, which leaves 176 bytes for CMACCESS.
            return new SerializationItem[] { new SerializationItem(0, "jCtrl",
                                             "CMULONGToLong"),
                                             new SerializationItem(4,
                                                     "cmAccess", "CMACCESS"),
                                             new SerializationItem(180) };
        }
    }

}
