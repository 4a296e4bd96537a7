/*
 * Base for request objects; subclasses add their public fields after the handle.
 */
package com.solvalor.CodeMeter.cmd;

/**
 * A request on a handle; the command replaces the handle by its value in the HandleStore before
 * sending.
 */
public abstract class SerializableRequestObject implements SerializableObject {
    public long handle;
}
