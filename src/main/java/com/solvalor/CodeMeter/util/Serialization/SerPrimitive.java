/*
 * Base of fixed-length values. Subclasses encode with serializePrimitive and decode with the
 * two-argument deserialize, and this class wraps both into the SerInterface calls. The nested
 * constructors resolve their serializer through SerializationManager by name on every call.
 */
package com.solvalor.CodeMeter.util.Serialization;

import com.solvalor.CodeMeter.util.CmException;

/**
 * A value of fixed length. A null value leaves its bytes untouched (zero in a new buffer).
 */
public abstract class SerPrimitive extends SerExtendedBase {

	/**
	 * The serializer registered under a type name in the SerializationManager.
	 */
	public static class SerConstPrimitive implements ISerializationPrimitiveConstructor {
		private final String typeString;

		public SerConstPrimitive(String typeString) {
			this.typeString = typeString;
		}

		@Override
		public SerPrimitive getSerializer() {
			// An unknown name makes getSerializerFor throw IllegalArgumentException.
			return SerializationManager.getSerializerFor(typeString);
		}
	}

	/**
	 * The serializer registered under the simple name of a class.
	 */
	public static class SerConstPrimitiveClass implements ISerializationPrimitiveConstructor {
		private final Class<?> type;

		public SerConstPrimitiveClass(Class<?> type) {
			this.type = type;
		}

		@Override
		public SerPrimitive getSerializer() {
			// The simple name drops the enclosing class, e.g. CodeMeter.CMTIME looks up "CMTIME".
			return SerializationManager.getSerializerFor(type.getSimpleName());
		}
	}

	private final int length;
	private final Class<?> type;

	protected SerPrimitive(int length, Class<?> type) {
		this.length = length;
		this.type = type;
	}

	public abstract int serializePrimitive(Object obj, byte[] outbuffer, int offset);

	public abstract Object deserialize(byte[] buffer, int offset) throws CmException;

	@Override
	public int getLength() {
		return length;
	}

	@Override
	public Class<?> getBaseType() {
		return type;
	}

	@Override
	public boolean isPlaceholder() {
		return false;
	}

	@Override
	public int serialize(Object obj, byte[] outbuffer, int offset) {
		if (null != obj) {
			serializePrimitive(obj, outbuffer, offset);
		}
		// The offset advances even for null, so the following fields keep their positions.
		return offset + getLength();
	}

	@Override
	public int deserialize(byte[] buffer, int offsetToBlock, ObjectPointer obj) throws CmException {
		// Any value already in obj.o is replaced, not filled.
		obj.o = deserialize(buffer, offsetToBlock);
		return offsetToBlock + getLength();
	}
}
