/*
 * Serializes a fixed number of elements. The count methods all answer the constructor's count and
 * never touch the buffer, because no count field exists.
 */
package com.solvalor.CodeMeter.util.Serialization;

/**
 * An array of exactly count elements without a count field.
 */
public class SerArrayFixed extends SerArrayBase {

	/**
	 * Builds a new SerArrayFixed from the element constructor each time getSerializer runs.
	 */
	static class SerConstArrayFixed implements ISerializationConstructor {
		private final ISerializationPrimitiveConstructor base;
		private final int count;

		SerConstArrayFixed(ISerializationPrimitiveConstructor base, int count) {
			this.base = base;
			this.count = count;
		}

		@Override
		public SerArrayFixed getSerializer() {
			return new SerArrayFixed(base.getSerializer(), count);
		}
	}

	private final int count;

	SerArrayFixed(SerExtendedBase base, int count) {
		super(base);
		this.count = count;
	}

	@Override
	public int setCount(int count, byte[] outbuffer, int offset) {
		// The requested count is ignored; the fixed count is always returned.
		return this.count;
	}

	@Override
	public int getCurrentCount(byte[] buffer, int offsetToBlock) {
		return count;
	}

	@Override
	public int getMinimumCount() {
		return count;
	}

	@Override
	public int getMaximumCount() {
		return count;
	}
}
