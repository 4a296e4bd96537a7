/*
 * Gives every serializer the field-based deserialize on top of the ObjectPointer one. It reads the
 * field, lets the subclass fill or replace the value, and writes the result back into the field.
 */
package com.solvalor.CodeMeter.util.Serialization;

import com.solvalor.CodeMeter.util.CmException;

import java.lang.reflect.Field;

/**
 * Base of all serializers: reading into a named public field goes through an ObjectPointer.
 */
public abstract class SerBase implements SerInterface {

	@Override
	public int deserialize(byte[] buffer, int offsetToBlock, String varname, Object target) throws CmException {
		try {
			Field field = target.getClass().getField(varname);
			ObjectPointer ptr = new ObjectPointer();
			ptr.o = field.get(target);
			// structures are filled in place, so a missing one is created first
			if (null == ptr.o && this instanceof SerDerived) {
				ptr.o = field.getType().getDeclaredConstructor().newInstance();
			}
			int offset = deserialize(buffer, offsetToBlock, ptr);
			// A null result is not stored into a primitive field, which keeps its old value,
			// because reflection cannot set null there.
			if (null != ptr.o || !field.getType().isPrimitive()) {
				field.set(target, ptr.o);
			}
			return offset;
		} catch (ReflectiveOperationException e) {
			throw new CmException(112);
		}
	}
}
