/*
 * Base for answer objects; subclasses add their own public fields.
 */
package com.solvalor.CodeMeter.cmd;

/**
 * An answer; retValue is what the command returns.
 */
public abstract class SerializableAnswerObject implements SerializableObject {
    public long retValue;
}
