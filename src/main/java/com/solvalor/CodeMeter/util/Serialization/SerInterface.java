/*
 * The common contract of the primitive, string and array serializers.
 */
package com.solvalor.CodeMeter.util.Serialization;

import com.solvalor.CodeMeter.util.CmException;

/**
 * A serializer of one value into a little-endian byte layout. serialize and deserialize return the
 * offset behind the value.
 */
public interface SerInterface {
	int getLength();
	/**
	 * True for reserved filler, as the CMRESERVED serializer returns.
	 */
	boolean isPlaceholder();
	int serialize(Object obj, byte[] outbuffer, int offset);
	/**
	 * Reads one value into obj.o rather than into a field.
	 */
	int deserialize(byte[] buffer, int offsetToBlock, ObjectPointer obj) throws CmException;
	/**
	 * Reads the value into the public field varname of target.
	 */
	int deserialize(byte[] buffer, int offsetToBlock, String varname, Object target) throws CmException;
}
