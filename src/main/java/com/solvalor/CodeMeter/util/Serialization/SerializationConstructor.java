/*
 * Factories for fixed arrays of a named primitive and for fixed texts read as String.
 */
package com.solvalor.CodeMeter.util.Serialization;

/**
 * Serializers of a length that is only known at run time.
 */
public class SerializationConstructor {

	public static SerArrayFixed.SerConstArrayFixed getArrayFixed(String typeString, int count) {
		// Each element serializer is looked up by typeString in SerializationManager.
		return new SerArrayFixed.SerConstArrayFixed(new SerPrimitive.SerConstPrimitive(typeString), count);
	}

	public static SerConstStringFixed getFixedString(SerializationItem.StringFormat format, int length) {
		return new SerConstStringFixed(format, length, String.class);
	}
}
