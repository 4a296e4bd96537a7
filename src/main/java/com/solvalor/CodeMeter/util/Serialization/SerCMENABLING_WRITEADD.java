/*
 * Serializes an enabling write-add record as its base structure followed by a trailing byte block.
 * `serialize` appends the bytes in `add.internal` when present. Otherwise it appends a zero-filled
 * tail, so the total becomes `Helper.getPaddedLengthFor(useLength + 10, 16) + 6` bytes.
 * `deserialize` reads the base structure and keeps any bytes between its end and `readIndexEnd` in
 * `internal`.
 */
package com.solvalor.CodeMeter.util.Serialization;

import com.solvalor.CodeMeter.CodeMeter;
import com.solvalor.CodeMeter.util.CmException;
import com.solvalor.CodeMeter.util.Helper;

public class SerCMENABLING_WRITEADD {
	public static byte[] serialize(CodeMeter.CMENABLING_WRITEADD add)
	{
		byte[] outbuffer = SerializationManager.serialize(add, "CMENABLING_WRITEADD");

		int useLength = outbuffer.length;
		int newLength = 0;
		if (null == add.internal) {
			// The zero tail is chosen so that useLength + newLength equals the padded value plus
			// the fixed 6 bytes.
			newLength = Helper.getPaddedLengthFor(useLength + 16 - 6, 16) + 6 - useLength;
		} else {
			newLength = add.internal.length;	
		}
		int totalLength = newLength + useLength;
		byte[] newbuffer = new byte[totalLength];

		System.arraycopy(outbuffer, 0, newbuffer, 0, useLength); 
		
		if (null != add.internal)
			System.arraycopy(add.internal, 0, newbuffer, useLength, newLength);

		return newbuffer;
	}
	public static void deserialize(CodeMeter.CMENABLING_WRITEADD add, byte[] readbuffer, int readIndexStart, int readIndexEnd) throws CmException
	{
		SerPrimitive serializer = SerializationManager.getSerializerFor("CMENABLING_WRITEADD_BASE");

		ObjectPointer ptr = new ObjectPointer();
		ptr.o = add;
		// Returns the absolute offset after the base structure, which is compared directly against
		// the absolute end index.
		int usedLength = serializer.deserialize(readbuffer, readIndexStart, ptr);

		// No trailing bytes leaves internal null, which makes a later serialize generate a padding
		// tail instead.
		if (readIndexEnd == usedLength) {
			add.internal = null;
		} else if (readIndexEnd > usedLength) {
			// Keep the trailing bytes after the base structure
			add.internal = new byte[readIndexEnd - usedLength];
			System.arraycopy(readbuffer, usedLength, add.internal, 0, readIndexEnd - usedLength);
		} else {
			assert(false);
		}
	}
}
