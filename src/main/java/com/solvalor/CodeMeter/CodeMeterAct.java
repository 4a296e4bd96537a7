/*
 * Bridges the activation licence calls to the runtime's licence control command. The first
 * overload serializes a request and passes the control file back through the caller's buffer. The
 * second sends a licence file's bytes and decodes the runtime's answer into the caller's
 * CMACTFILEINFO. Failures end as false or 0, with the reason left in the last error code.
 */
package com.solvalor.CodeMeter;

import com.solvalor.CodeMeter.cmd.RemoteActivation.Commands;
import com.solvalor.CodeMeter.util.CmException;
import com.solvalor.CodeMeter.util.Serialization.ObjectPointer;
import com.solvalor.CodeMeter.util.Serialization.SerializationManager;

/**
 * The calls of software activation licences and their structures.
 */
public class CodeMeterAct {

    /** A licence request: the product sub type of the licence asked for. */
    public static class CMACTREQUEST {
        public int productSubType;
    }

    /** What the runtime tells of an imported licence file. */
    public static class CMACTFILEINFO {
        public long firmCode;
        public long productCode;
    }

    /**
     * Runs the licence control command with the request; the answer (a control file) goes to
     * output. Returns its length.
     */
    public int cmActLicenseControl(long handle, long command, CMACTREQUEST request, byte[] output) {
        return Commands.internalCmActLicenseControl(handle, command, SerializationManager.serialize(request), output);
    }

    /**
     * Runs the licence control command with the data of a licence file; the runtime's file info
     * fills info.
     */
    public boolean cmActLicenseControl(long handle, long command, byte[] input, CMACTFILEINFO info) {
        // The answer buffer is sized to exactly one serialized CMACTFILEINFO, so the deserializer
        // below finds a whole record at offset 0.
        byte[] output = new byte[SerializationManager.getSizeOfSerialization(CMACTFILEINFO.class)];
        // A result of 0 is the command's failure value; the command has already set the last error
        // code, so only false is returned here.
        if (0 == Commands.internalCmActLicenseControl(handle, command, input, output)) {
            return false;
        }
        ObjectPointer target = new ObjectPointer();
        // Pointing the target at the caller's object makes the deserializer fill info in place, so
        // the caller sees the fields after the call.
        target.o = info;
        try {
            SerializationManager.getSerializerFor("CMACTFILEINFO").deserialize(output, 0, target);
        } catch (CmException e) {
            // A decoding failure is turned into the last error code so that, like the command
            // path, this method reports failure by returning false and not by throwing.
            CodeMeter.cmSetLastErrorCode(e.getError());
            return false;
        }
        return true;
    }
}
