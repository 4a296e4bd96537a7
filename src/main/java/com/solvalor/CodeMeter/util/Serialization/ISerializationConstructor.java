/*
 * Held by serialization items as their constructor; each call may build a new serializer.
 */
package com.solvalor.CodeMeter.util.Serialization;

/**
 * Creates the serializer of a structure item.
 */
public interface ISerializationConstructor {
	SerInterface getSerializer();
}
