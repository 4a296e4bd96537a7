/*
 * Adds a size field to the array handling of SerArrayBase. serialize and deserialize shift the
 * start to the first element, setCount writes the size and getCurrentCount reads it. The offset
 * passed to setCount and getCurrentCount is taken as the first element's offset, from which
 * countOffset finds the size field.
 */
package com.solvalor.CodeMeter.util.Serialization;

import com.solvalor.CodeMeter.util.CmException;

/**
 * An array whose element count is stored in a size field. A negative countPosition places the size
 * field that many bytes before the array (the return value or a reserved item of the structure);
 * 0 places it at the array start, with the elements behind it.
 */
public class SerArrayVariable extends SerArrayBase {

	static class SerConstArrayVariable implements ISerializationConstructor {
		private final ISerializationPrimitiveConstructor base;
		private final int countPosition;
		private final ISerializationPrimitiveConstructor sizeType;
		private final int maxCount;
		private final int minCount;
		private final boolean byteCount;

		/**
		 * Shorthand with no minimum count and a size field that counts elements.
		 */
		SerConstArrayVariable(ISerializationPrimitiveConstructor base, int countPosition,
				ISerializationPrimitiveConstructor sizeType, int maxCount) {
			this(base, countPosition, sizeType, maxCount, 0, false);
		}

		SerConstArrayVariable(ISerializationPrimitiveConstructor base, int countPosition,
				ISerializationPrimitiveConstructor sizeType, int maxCount, int minCount, boolean byteCount) {
			this.base = base;
			this.countPosition = countPosition;
			this.sizeType = sizeType;
			this.maxCount = maxCount;
			this.minCount = minCount;
			this.byteCount = byteCount;
		}

		@Override
		public SerArrayVariable getSerializer() {
			// Each call builds new element and size serializers.
			return new SerArrayVariable(base.getSerializer(), countPosition, sizeType.getSerializer(), maxCount, minCount, byteCount);
		}
	}

	private final int countPosition;
	private final SerPrimitive sizeSer;
	private final int maxCount;
	private final int minCount;
	private final boolean byteCount;

	SerArrayVariable(SerExtendedBase base, int countPosition, SerPrimitive sizeSer, int maxCount, int minCount, boolean byteCount) {
		super(base);
		this.countPosition = countPosition;
		this.sizeSer = sizeSer;
		this.maxCount = maxCount;
		this.minCount = minCount;
		this.byteCount = byteCount;
	}

	/** Offset of the first element. */
	private int elements(int offset) {
		// Example: with a 2-byte size field and countPosition 0, an array at 100 has its first
		// element at 102; with a negative countPosition the elements start at 100 itself.
		return countPosition < 0 ? offset : offset + sizeSer.getLength();
	}

	/** Offset of the size field, from the offset of the first element. */
	private int countOffset(int elementOffset) {
		// The inverse of elements: with countPosition -4, elements at 100 have their size field at
		// 96. Any positive countPosition is treated like 0.
		return countPosition < 0 ? elementOffset + countPosition : elementOffset - sizeSer.getLength();
	}

	@Override
	public int serialize(Object obj, byte[] outbuffer, int offset) {
		return super.serialize(obj, outbuffer, elements(offset));
	}

	@Override
	public int deserialize(byte[] buffer, int offsetToBlock, ObjectPointer obj) throws CmException {
		return super.deserialize(buffer, elements(offsetToBlock), obj);
	}

	@Override
	public int setCount(int count, byte[] outbuffer, int offset) {
		// With byteCount the field holds bytes, e.g. 3 elements of 4 bytes store 12.
		sizeSer.serialize(Long.valueOf(byteCount ? count * base.getLength() : count), outbuffer, countOffset(offset));
		return count;
	}

	@Override
	public int getCurrentCount(byte[] buffer, int offsetToBlock) throws CmException {
		Number count = (Number) sizeSer.deserialize(buffer, countOffset(offsetToBlock));
		// The byte count is divided back, so 12 bytes of 4-byte elements read as 3 and any
		// remainder is dropped.
		return byteCount ? count.intValue() / base.getLength() : count.intValue();
	}

	@Override
	public int getMinimumCount() {
		return minCount;
	}

	@Override
	public int getMaximumCount() {
		return maxCount;
	}
}
