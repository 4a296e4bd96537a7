/*
 * Converts an enabling time PIN to its wire layout and back. The layout is a 4-byte disable time,
 * a 1-byte access-code length, a 2-byte text length, the access-code bytes, then the text as
 * UTF-16. Both directions take their element serializers from `SerializationManager` and
 * `SerializationConstructor`, sized to the actual lengths. Asserts check after each step that the
 * offset has moved by the expected width.
 */
package com.solvalor.CodeMeter.util.Serialization;

import com.solvalor.CodeMeter.CodeMeter;
import com.solvalor.CodeMeter.util.CmException;

public class SerCMENABLING_TIMEPIN extends SerBase {
	@Override
	public int getLength() {
		// Seven header bytes plus 512, a fixed figure reported no matter how long the code and
		// text actually are.
		return 4 + 3 + 512;
	}

	@Override
	public boolean isPlaceholder() {
		return false;
	}
	
	@Override
	public int serialize(Object obj, byte[] outbuffer, int offset) {
		int offsetNew;

		CodeMeter.CMENABLING_TIMEPIN timepin = (CodeMeter.CMENABLING_TIMEPIN)obj;
		// The two length fields are written before the data they describe, so `deserialize` can
		// size the array and the string before reading them.
		offsetNew = SerializationManager.getSerializerFor("CMULONGToCMTIME").serialize(timepin.disableTime, outbuffer, offset);
		assert(offset + 4 == offsetNew);
		
		offsetNew = SerializationManager.getSerializerFor("CMBYTEToInt").serialize(timepin.enableAccessCode.length, outbuffer, offsetNew);
		assert(offset + 5 == offsetNew);
		offsetNew = SerializationManager.getSerializerFor("CMUSHORTToInt").serialize(timepin.text.length(), outbuffer, offsetNew);
		assert(offset + 7 == offsetNew);

		// The array serializer is built for exactly the current code length, so no padding is
		// written after the bytes.
		offsetNew = SerializationConstructor.getArrayFixed("CMBYTE", timepin.enableAccessCode.length).getSerializer().serialize(timepin.enableAccessCode, outbuffer, offsetNew);
		assert(offset + 7 + timepin.enableAccessCode.length == offsetNew);
		offsetNew = SerializationConstructor.getFixedString(SerializationItem.StringFormat.UTF16, timepin.text.length()).getSerializer().serialize(timepin.text, outbuffer, offsetNew);
		// UTF-16 takes two bytes per char. A 3-byte code with 5 chars of text ends at offset + 7 +
		// 3 + 10.
		assert(offset + 7 + timepin.enableAccessCode.length + 2 * timepin.text.length() == offsetNew);
		
		return offsetNew;
	}

    @Override
    public int deserialize(byte[] buffer, int offsetToBlock, ObjectPointer obj)
            throws CmException {
        Object newObj = null;

        CodeMeter.CMENABLING_TIMEPIN timepin;
        // An existing target object is filled in place; otherwise a new one is created.
        if (null != obj && null != obj.o)
            timepin = (CodeMeter.CMENABLING_TIMEPIN) obj.o;
        else
            timepin = new CodeMeter.CMENABLING_TIMEPIN();

        int offsetNew;

        // This `deserialize` overload returns the value rather than an offset, so the offset is
        // advanced by hand below.
        timepin.disableTime = (CodeMeter.CMTIME) SerializationManager.getSerializerFor(
                "CMULONGToCMTIME").deserialize(buffer, offsetToBlock);
        offsetNew = offsetToBlock + 4;
        assert (offsetToBlock + 4 == offsetNew);

        int enableCount = (Integer) SerializationManager.getSerializerFor("CMBYTEToInt")
                .deserialize(buffer, offsetNew);
        offsetNew++;

        assert (offsetToBlock + 5 == offsetNew);
        int textLength = (Integer) SerializationManager.getSerializerFor("CMUSHORTToInt")
                .deserialize(buffer, offsetNew);
        offsetNew += 2;
        assert (offsetToBlock + 7 == offsetNew);

        // The array is reallocated only when its size differs, so the fixed array serializer sees
        // exactly enableCount slots.
        if (null == timepin.enableAccessCode
                || timepin.enableAccessCode.length != enableCount) {
            timepin.enableAccessCode = new byte[enableCount];
        }
        // This call gets the field name and the owning object and returns the next offset. The
        // assert below reads `timepin.enableAccessCode` to check it.
        offsetNew = SerializationConstructor.getArrayFixed("CMBYTE",
                enableCount).getSerializer().deserialize(buffer, offsetNew,
                "enableAccessCode", timepin);
        assert (offsetToBlock + 7 + timepin.enableAccessCode.length == offsetNew);

        offsetNew = SerializationConstructor.getFixedString(SerializationItem.StringFormat.UTF16,
                textLength).getSerializer().deserialize(buffer, offsetNew,
                "text", timepin);
        assert (offsetToBlock + 7 + timepin.enableAccessCode.length + 2
                * timepin.text.length() == offsetNew);

        newObj = timepin;
        // The filled object is handed back through the pointer, whether it was reused or newly
        // created.
        obj.o = newObj;

        return offsetNew;
    }
}
