package com.solvalor.CodeMeter.cmd;

import com.solvalor.CodeMeter.CodeMeter.CMBOXINFO;
import com.solvalor.CodeMeter.util.Serialization.SerializationItem;

/**
 * The CmGetBoxes command lists the available boxes.
 * The Java part uses an output array for data transfer,
 * while the request needs the number of output elements.
 * This class converts between those two.
 */
public class CmGetBoxes extends CmCommand {

    private final static CommandId id = CommandId.IdGetBoxes;

    /**
     * Constructor.
     *
     * @param jHandle session handle
     * @param idPort port parameter
     * @param cmBoxInfos output array
     */
    public CmGetBoxes (long jHandle, long idPort, CMBOXINFO[] cmBoxInfos) {

        super (id, jHandle);
        // A null array sends a count of 0, the form CmGetBoxContents.run uses to query only the
        // number of boxes. cbBoxInfo carries an element count, not bytes.
        reqObject = new CmGetBoxesRequest(jHandle, idPort, cmBoxInfos != null ? cmBoxInfos.length : 0);
        ansObject = new CmGetBoxesAnswer(cmBoxInfos);
    }

    /**
     * The static request object used by cmGetBoxes().
     */
    public static class CmGetBoxesRequest extends SerializableRequestObject {

        public long idPort;
        public long cbBoxInfo;

        public CmGetBoxesRequest (long jHandle, long idPort, long cbBoxInfo) {

            this.handle = jHandle;
            this.idPort = idPort;
            this.cbBoxInfo = cbBoxInfo;
        }

        @Override
        public SerializationItem[] getSerializer() {
            // Three 4-byte values at offsets 0, 4 and 8, followed by a reserved item at 12.
            SerializationItem[] serializer = new SerializationItem[] {
                new SerializationItem(0, "handle", "CMULONGToLong"), //$NON-NLS-1$ //$NON-NLS-2$
                new SerializationItem(4, "idPort", "CMULONGToLong"), //$NON-NLS-1$ //$NON-NLS-2$
                new SerializationItem(8, "cbBoxInfo", "CMULONGToLong"), //$NON-NLS-1$ //$NON-NLS-2$
                new SerializationItem(12) //Reserved 0
            };
            return serializer;
        }

    }

    /**
     * The static answer object used by cmGetBoxes().
     */
    public static class CmGetBoxesAnswer extends SerializableAnswerObject {

        public CMBOXINFO[] cmBoxInfo;

        public CmGetBoxesAnswer (CMBOXINFO[] cmBoxInfo) {

            this.cmBoxInfo = cmBoxInfo;
        }

        @Override
        public SerializationItem[] getSerializer() {
            // Return value at offset 0, box infos from offset 4. The -4 accounts for the 4-byte
            // retValue ahead of the array.
            SerializationItem[] serializer = new SerializationItem[] {
                new SerializationItem(0, "retValue", "CMULONGToLong"), //$NON-NLS-1$ //$NON-NLS-2$
                SerializationItem.getArrayVariable(4, "cmBoxInfo", "CMBOXINFO", -4, "CMULONGToInt") //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
            };
            return serializer;
        }

    }
}
