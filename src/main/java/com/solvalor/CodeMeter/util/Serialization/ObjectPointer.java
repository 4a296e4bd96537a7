/*
 * A mutable slot through which deserialize hands back a new or filled value.
 */
package com.solvalor.CodeMeter.util.Serialization;

/**
 * Holds the object a deserializer fills or creates.
 */
public class ObjectPointer {
	public Object o = null;
}
