/*
 * Describes one field of a serialized structure: its byte position from the structure start, the
 * public field name, and a constructor that builds its serializer. The constructors and static
 * factories turn type strings, counts, length types and string formats into the matching
 * serializer constructors. A null constructor marks the end of a structure, and `compareTo` orders
 * items by position.
 */
package com.solvalor.CodeMeter.util.Serialization;

public class SerializationItem implements Comparable<SerializationItem> {
	public int position = 0;
	public String varname = null;
	/**
	 * Null means an end marker, whose position gives the structure's total length in `SerDerived`.
	 */
	public ISerializationConstructor constructor = null;
		
	public SerializationItem(int pos, String name, Class<?> type) {
		this(pos, name, new SerPrimitive.SerConstPrimitiveClass(type));
	}
	public SerializationItem(int pos, String name, String typeString) {
		this(pos, name, new SerPrimitive.SerConstPrimitive(typeString));
	}
	/**
	 * A fixed array of exactly count elements of the named primitive type.
	 */
	public SerializationItem(int pos, String name, String typeString, int count) {
		this(pos, name, new SerArrayFixed.SerConstArrayFixed(new SerPrimitive.SerConstPrimitive(typeString), count));
	}
	/**
	 * The end-marker form, with an empty name and no serializer.
	 */
	public SerializationItem(int pos) {
		this(pos, "", (ISerializationConstructor)null);
	}
	SerializationItem(int pos, String name, ISerializationConstructor ser) {
		this.position = pos;
		this.varname = name;
		this.constructor = ser;
	}
	public static SerializationItem getArrayVariable(int pos, String name, String typeString, int maxCount, String sizeType) {
		// Integer.MAX_VALUE is passed as the default count when the caller gives none.
		return getArrayVariable(pos, name, typeString, maxCount, sizeType, Integer.MAX_VALUE);
	}
	public static SerializationItem getArrayVariable(int pos, String name, String typeString, int maxCount, String sizeType, int defaultCount, boolean keepMinimum, boolean byteCount) {
		// keepMinimum turns the default count into the minimum count as well; otherwise the
		// minimum is 0.
		return new SerializationItem(pos, name, new SerArrayVariable.SerConstArrayVariable(new SerPrimitive.SerConstPrimitive(typeString), maxCount, new SerPrimitive.SerConstPrimitive(sizeType), defaultCount, keepMinimum?defaultCount:0, byteCount));
	}
	public static SerializationItem getArrayVariable(int pos, String name, String typeString, int maxCount, String sizeType, int defaultCount, boolean keepMinimum) {
		return new SerializationItem(pos, name, new SerArrayVariable.SerConstArrayVariable(new SerPrimitive.SerConstPrimitive(typeString), maxCount, new SerPrimitive.SerConstPrimitive(sizeType), defaultCount, keepMinimum?defaultCount:0, false));
	}
	public static SerializationItem getArrayVariable(int pos, String name, String typeString, int maxCount, String sizeType, int defaultCount) {
		return new SerializationItem(pos, name, new SerArrayVariable.SerConstArrayVariable(new SerPrimitive.SerConstPrimitive(typeString), maxCount, new SerPrimitive.SerConstPrimitive(sizeType), defaultCount));
	}
	public static SerializationItem getArrayVariableDiv(int pos, String name, String typeString, int maxCount, long interval) {
		// The count is stored scaled by interval. With interval 16, a raw stored value of 64 reads
		// back as a count of 4.
		return new SerializationItem(pos, name, new SerArrayVariable.SerConstArrayVariable(new SerPrimitive.SerConstPrimitive(typeString), maxCount, new SerCMULONGToIntDiv.SerConstCMULONGToIntDiv(interval, 0), Integer.MAX_VALUE));		
	}
	public static SerializationItem getStringVariable(int pos, String name, StringFormat value, int prefix, String sizeType, int maxLength) {
		// keepCount defaults to false.
		return getStringVariable(pos, name, value, prefix, sizeType, maxLength, false);
	}
	public static SerializationItem getStringVariable(int position, String name, StringFormat utF16, int prefix, String sizeType, int maxLength, boolean keepCount) {
		SerPrimitive.SerConstPrimitive lengthSer = new SerPrimitive.SerConstPrimitive(sizeType);
		return new SerializationItem(position, name, new SerStringVariable.SerConstStringVariable(utF16, prefix, lengthSer, maxLength, String.class, keepCount));
	}
	public static SerializationItem getStringBufferVariable(int pos, String name, StringFormat format, int prefix, String sizeType, int maxLength) {
		SerPrimitive.SerConstPrimitive lengthSer = new SerPrimitive.SerConstPrimitive(sizeType);
		// The same as the variable string item, but the field receives a StringBuffer instead of a
		// String.
		return new SerializationItem(pos, name, new SerStringVariable.SerConstStringVariable(format, prefix, lengthSer, maxLength, StringBuffer.class, false));
	}
	public static SerializationItem getStringFixed(int pos, String name, StringFormat format, int length) {
		return new SerializationItem(pos, name, new SerConstStringFixed(format, length, String.class));
	}
	public static SerializationItem getStringBufferFixed(int pos, String name, StringFormat format, int length) {
		return new SerializationItem(pos, name, new SerConstStringFixed(format, length, StringBuffer.class));
	}
	
	public static enum StringFormat {
		/**
		 * The constructor argument is the number of bytes per character unit: 2 for UTF-16, 1 for
		 * UTF-8.
		 */
		UTF16(2),
		UTF8(1);

		private int bytesize;

		StringFormat(int bytesize) {
			this.bytesize = bytesize;
		}

		public int getBytesize() {
			return bytesize;
		}
	}

	@Override
	public int compareTo(SerializationItem other) {
		// Compares only the position, so two items at the same position compare as equal.
		return Integer.valueOf(position).compareTo(other.position);
	}
}
