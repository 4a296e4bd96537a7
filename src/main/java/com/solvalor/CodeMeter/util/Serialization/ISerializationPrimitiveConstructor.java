/*
 * Narrows the constructor to SerPrimitive, as array elements and size fields require.
 */
package com.solvalor.CodeMeter.util.Serialization;

public interface ISerializationPrimitiveConstructor extends ISerializationConstructor {
	@Override
	SerPrimitive getSerializer();
}
