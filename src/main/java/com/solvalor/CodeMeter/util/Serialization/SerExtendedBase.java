/*
 * Subclasses use this type to choose the class of the values they read.
 */
package com.solvalor.CodeMeter.util.Serialization;

/**
 * A serializer that knows the Java type it reads and writes.
 */
public abstract class SerExtendedBase extends SerBase {
	public abstract Class<?> getBaseType();
}
