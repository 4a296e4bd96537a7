/*
 * The contract through which a request or answer object gives its serialization items.
 */
package com.solvalor.CodeMeter.cmd;

import com.solvalor.CodeMeter.util.Serialization.SerializationItem;

/**
 * An object with the byte layout of its public fields.
 */
public interface SerializableObject {
    SerializationItem[] getSerializer();
}
