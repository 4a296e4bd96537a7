/*
 * Narrows the constructor so its serializer is typed as SerBase.
 */
package com.solvalor.CodeMeter.util.Serialization;

public interface ISerializationBaseConstructor extends ISerializationConstructor {
	@Override
	SerBase getSerializer();
}
