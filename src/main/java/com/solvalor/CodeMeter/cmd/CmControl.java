/*
 * Builds the generic control request of handle, flags and input bytes and the answer of a result
 * plus output bytes, and runs them through CmCommand. Subclasses reuse the layout under another
 * command id.
 */
package com.solvalor.CodeMeter.cmd;

import com.solvalor.CodeMeter.util.Serialization.SerializationItem;

/**
 * Command wrapper for the control commands of the runtime, and for the other calls made of a
 * handle, flags, input data and output data (release, program, enabling challenge, ...).
 */
public class CmControl extends CmCommand {

    public CmControl(long handle, long flags, byte[] input, byte[] output) {
        this(CommandId.IdControl, handle, flags, input, output);
    }

    public CmControl(CommandId id, long handle, long flags, byte[] input, byte[] output) {
        super(id, handle);
        reqObject = new CmControlRequest(handle, flags, input);
        ansObject = new CmControlAnswer(output);
    }

    public static class CmControlRequest extends SerializableRequestObject {
        public long flCtrl;
        public byte[] input;

        CmControlRequest(long handle, long flCtrl, byte[] input) {
            this.handle = handle;
            this.flCtrl = flCtrl;
            // A null input becomes an empty array so getSerializer can take its length; the
            // request then is 12 bytes with a count of 0.
            this.input = null == input ? new byte[0] : input;
        }

        @Override
        public SerializationItem[] getSerializer() {
            // Layout: handle at 0, flags at 4, and the input count at 8, which the array item at
            // 12 reads from 4 bytes before it; the total is 12 plus the input length, for example
            // 22 bytes for 10 input bytes.
            return new SerializationItem[] {
                new SerializationItem(0, "handle", "CMULONGToLong"),
                new SerializationItem(4, "flCtrl", "CMULONGToLong"),
                new SerializationItem(8, "cbInput", "CMRESERVED", 4),
                SerializationItem.getArrayVariable(12, "input", "CMBYTE", -4, "CMULONGToInt"),
                new SerializationItem(12 + input.length),
            };
        }
    }

    public static class CmControlAnswer extends SerializableAnswerObject {
        public byte[] output;

        CmControlAnswer(byte[] output) {
            this.output = output;
        }

        @Override
        public SerializationItem[] getSerializer() {
            // retValue at 0 also serves as the output count, since the array at 4 reads its count
            // from 4 bytes earlier; the output's length, or 0 when output is null, is passed as
            // the array's size.
            return new SerializationItem[] {
                new SerializationItem(0, "retValue", "CMULONGToLong"),
                SerializationItem.getArrayVariable(4, "output", "CMBYTE", -4, "CMULONGToInt", null == output ? 0 : output.length),
            };
        }
    }
}
