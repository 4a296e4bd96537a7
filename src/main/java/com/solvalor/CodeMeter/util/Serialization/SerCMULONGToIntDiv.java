/*
 * Stores an int as a 4-byte unsigned value scaled by a divisor and shifted by an offset. Writing
 * stores (value - add) * div and reading returns stored / div + add. For example, with div 60 and
 * add 0, the value 2 is written as 120. A divisor of zero or below is ignored and left at 1.
 */
package com.solvalor.CodeMeter.util.Serialization;

import com.solvalor.CodeMeter.util.SR_Base;

public class SerCMULONGToIntDiv extends SerPrimitive {
	private long div = 1;
	private long add = 0;

	public SerCMULONGToIntDiv(long div, long add) {
		super(4, long.class);
		if (div > 0)
			this.div = div;
		this.add = add;
	}
	
	@Override
	public int serializePrimitive(Object obj, byte[] outbuffer, int offset) {
		Long cmlong = ((Long)obj);
		cmlong = (cmlong - add) * div;
		SR_Base.setUint32Value(outbuffer, offset, cmlong);
		return offset + getLength();
	}

	@Override
	public Object deserialize(byte[] buffer, int offset) {
		long value = SR_Base.getUint32Value(buffer, offset);
		return Integer.valueOf((int)(value / div + add));
	}

	/**
	 * A factory that creates a fresh serializer with the same div and add on each call.
	 */
	static class SerConstCMULONGToIntDiv implements ISerializationPrimitiveConstructor {
		long div;
		long add;

		SerConstCMULONGToIntDiv(long div, long add) {
			this.div = div;
			this.add = add;
		}

		@Override
		public SerPrimitive getSerializer() {
			return new SerCMULONGToIntDiv(div, add);
		}
		
	}
}
