package com.solvalor.CodeMeter.util.Serialization;

import com.solvalor.CodeMeter.util.CmException;

/**
 * A text with its length in code units in front: the size field, prefix bytes, then at most
 * maxLength code units. With keepCount the size field holds maxLength instead of the text length.
 */
public class SerStringVariable extends SerExtendedBase {

	static class SerConstStringVariable implements ISerializationConstructor {
		private final SerializationItem.StringFormat format;
		private final int prefix;
		private final SerPrimitive.SerConstPrimitive lengthSer;
		private final int maxLength;
		private final Class<?> type;
		private final boolean keepCount;

		SerConstStringVariable(SerializationItem.StringFormat format, int prefix, SerPrimitive.SerConstPrimitive lengthSer,
				int maxLength, Class<?> type, boolean keepCount) {
			this.format = format;
			this.prefix = prefix;
			this.lengthSer = lengthSer;
			this.maxLength = maxLength;
			this.type = type;
			this.keepCount = keepCount;
		}

		@Override
		public SerStringVariable getSerializer() {
			return new SerStringVariable(format, prefix, lengthSer.getSerializer(), maxLength, type, keepCount);
		}
	}

	private final SerializationItem.StringFormat format;
	private final int prefix;
	private final SerPrimitive lengthSer;
	private final int maxLength;
	private final Class<?> type;
	private final boolean keepCount;

	SerStringVariable(SerializationItem.StringFormat format, int prefix, SerPrimitive lengthSer, int maxLength,
			Class<?> type, boolean keepCount) {
		this.format = format;
		this.prefix = prefix;
		this.lengthSer = lengthSer;
		this.maxLength = maxLength;
		this.type = type;
		this.keepCount = keepCount;
	}

	private int text(int offset) {
		return offset + lengthSer.getLength() + prefix;
	}

	@Override
	public int getLength() {
		return lengthSer.getLength() + prefix + maxLength * format.getBytesize();
	}

	@Override
	public boolean isPlaceholder() {
		return false;
	}

	@Override
	public Class<?> getBaseType() {
		return type;
	}

	@Override
	public int serialize(Object obj, byte[] outbuffer, int offset) {
		String text = null == obj ? "" : obj.toString();
		// the length counts code units of the format: UTF-8 bytes or UTF-16 characters
		int length = Math.min(text.getBytes(SerConstStringFixed.charset(format)).length / format.getBytesize(), maxLength);
		lengthSer.serialize(Long.valueOf(keepCount ? maxLength : length), outbuffer, offset);
		new SerConstStringFixed.SerStringFixed(format, length, type).serialize(text, outbuffer, text(offset));
		return offset + getLength();
	}

	@Override
	public int deserialize(byte[] buffer, int offsetToBlock, ObjectPointer obj) throws CmException {
		int length = Math.min(((Number) lengthSer.deserialize(buffer, offsetToBlock)).intValue(), maxLength);
		obj.o = new SerConstStringFixed.SerStringFixed(format, length, type).deserialize(buffer, text(offsetToBlock));
		return offsetToBlock + getLength();
	}
}
