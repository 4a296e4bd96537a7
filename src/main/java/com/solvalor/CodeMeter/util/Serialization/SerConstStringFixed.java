/*
 * Builds fixed-size text serializers. The nested SerStringFixed encodes with the format's charset
 * and decodes into a String, or into a StringBuffer for that type.
 */
package com.solvalor.CodeMeter.util.Serialization;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

/**
 * A text of a fixed number of characters (UTF-16LE or UTF-8 code units), zero padded; it reads up
 * to the first zero character.
 */
public class SerConstStringFixed implements ISerializationConstructor {

	static Charset charset(SerializationItem.StringFormat format) {
		return format == SerializationItem.StringFormat.UTF16 ? StandardCharsets.UTF_16LE : StandardCharsets.UTF_8;
	}

	static Object toType(String text, Class<?> type) {
		return type == StringBuffer.class ? new StringBuffer(text) : text;
	}

	static class SerStringFixed extends SerPrimitive {
		private final SerializationItem.StringFormat format;

		SerStringFixed(SerializationItem.StringFormat format, int length, Class<?> type) {
			// The field length in bytes is the character count times the format's bytes per
			// character.
			super(length * format.getBytesize(), type);
			this.format = format;
		}

		@Override
		public int serializePrimitive(Object obj, byte[] outbuffer, int offset) {
			byte[] text = obj.toString().getBytes(charset(format));
			// Longer text is cut at the field length; shorter text leaves the rest of the field as
			// it was, and no terminator is written.
			System.arraycopy(text, 0, outbuffer, offset, Math.min(text.length, getLength()));
			return offset + getLength();
		}

		@Override
		public Object deserialize(byte[] buffer, int offset) {
			String text = new String(buffer, offset, getLength(), charset(format));
			// E.g. a 4-character field holding A, B and two zero characters reads as "AB"; without
			// a zero the whole field is returned.
			int end = text.indexOf('\0');
			return toType(end < 0 ? text : text.substring(0, end), getBaseType());
		}
	}

	private final SerializationItem.StringFormat format;
	private final int length;
	private final Class<?> type;

	public SerConstStringFixed(SerializationItem.StringFormat format, int length, Class<?> type) {
		this.format = format;
		this.length = length;
		this.type = type;
	}

	@Override
	public SerPrimitive getSerializer() {
		return new SerStringFixed(format, length, type);
	}
}
