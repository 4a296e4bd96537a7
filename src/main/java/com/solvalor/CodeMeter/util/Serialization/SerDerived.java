/*
 * Serializes a structure described by an ordered collection of `SerializationItem`s, each naming a
 * public field, its byte position and a serializer constructor. The total length comes from the
 * last item's position, plus that item's serializer length when the item is not a null-constructor
 * end marker. `serialize` walks the items, reads each named field by reflection and delegates to
 * the item's serializer, chaining the returned offsets. `deserialize` needs an existing target;
 * each item serializer stores its value into the named field.
 */
package com.solvalor.CodeMeter.util.Serialization;

import com.solvalor.CodeMeter.util.CmException;
import com.solvalor.CodeMeter.util.StaticLogger;

import java.lang.reflect.Field;
import java.util.Collection;
import java.util.logging.Level;

public class SerDerived extends SerPrimitive {				
	static class SerConstDerived implements ISerializationPrimitiveConstructor {
		/**
		 * Unlike most constructors here, this one hands out the same serializer instance on every
		 * call.
		 */
		private SerDerived serializer = null;

		SerConstDerived(String className, Collection<SerializationItem> collection) {
			this.serializer = new SerDerived(className, collection);
		}
		
		@Override
		public SerPrimitive getSerializer() {
			return serializer;
		}		
	}
	@Override
	public Class<?> getBaseType() {
		return type;
	}
	private Class<?> type = null;
	private Collection<SerializationItem> list = null;
	public SerDerived(Class<?> type, Collection<SerializationItem> collection) {
		// The length is fixed at construction from the item positions; `getBaseType` below reports
		// the structure class rather than byte.
		super(getTotalListLength(collection), byte.class);
		this.type = type;
		this.list = collection;
	}
	public SerDerived(String className, Collection<SerializationItem> collection) {
		super(getTotalListLength(collection), byte.class);
		list = collection;
		type = null;
		// Tries the nested class under each outer class in turn; the first match wins, and if
		// neither matches the type stays null and is only logged.
		for (String prefix: new String[] { "com.solvalor.CodeMeter.CodeMeter$", "com.solvalor.CodeMeter.CodeMeterAct$"}) {
			try {
				type = Class.forName(prefix + className);
			} catch (ClassNotFoundException e) {
				type = null;
			}
			if (null != type)
				break;
		}
		if (null == type) {
			StaticLogger.log("SerDerived: Type not found " + className);
		}
	}
	
	/**
	 * Example: items at 0 and 4 plus an end marker at 8 give 8; without a marker, a last item at 4
	 * with a 4-byte serializer also gives 8.
	 */
	private static int getTotalListLength(Collection<SerializationItem> collection) {
		SerializationItem last = null;
		for (SerializationItem item: collection) {
			last = item;
		}
		if (null == last.constructor) {
			return last.position;
		} else {
			StaticLogger.log(Level.FINEST, "No End-marker found. Using old method, last.position = " + last.position);		
			SerInterface ser = last.constructor.getSerializer();
			int length = last.position;
			if (null != ser)
				length += ser.getLength();
			return length;
		}
	}

	@Override
	public int serialize(Object obj, byte[] outbuffer, int offset) {
		int lastOffset = offset;
		for (SerializationItem item: list) {
			// End markers carry no data and are skipped.
			if (null == item.constructor)
				continue;
			SerInterface ser = item.constructor.getSerializer();
			if (null == ser) {
				StaticLogger.log("No serializer specified");
				return lastOffset;
			}
			// Data is written at the offset chained from the previous serializer, not at
			// `item.position`; the position is only compared to log overlaps.
			if (item.position + offset < lastOffset) {
				StaticLogger.log("lastOffset too far " + item.varname + " in " + obj.getClass().getSimpleName());
			}
			Object fieldValue = null;
			// Placeholder items and a null object receive null, so their serializers write their
			// own default form.
			if (null == obj || ser.isPlaceholder())
				fieldValue = null;
			else
				try {
					Class<? extends Object> typeClass = obj.getClass();
					// `getField` finds public fields only; a missing field is logged and
					// serialized as null.
					Field field = typeClass.getField(item.varname);
					fieldValue = field.get(obj);
				} catch (Exception e) {
					StaticLogger.log(e);
					StaticLogger.log("Serialization of " + item.varname + " in " + obj.getClass().getSimpleName() + " failed.");
					fieldValue = null;
				}
			try {
				lastOffset = ser.serialize(fieldValue, outbuffer, lastOffset);
			} catch (RuntimeException e) {
				StaticLogger.log("Error serializing " + item.varname + " in " + obj.getClass().getSimpleName() + " | " + e.getMessage());
				throw e;		
			} catch (Exception e) {
				StaticLogger.log("Error serializing " + item.varname + " in " + obj.getClass().getSimpleName() + " | " + e.getMessage());
			}	
		}
		return lastOffset;
	}

	@Override
	public int deserialize(byte[] buffer, int offsetToBlock, ObjectPointer obj) throws CmException {
		Object newObj = obj.o;
		// No instance is created here; a null target fails with error 112.
		if (null == newObj) throw new CmException(112);
		return deserialize(list, newObj, buffer, offsetToBlock);
	}
	
	private static int deserialize(Collection<SerializationItem> list, Object newObj, byte[] buffer, int offsetToBlock) throws CmException {
		int lastOffset = offsetToBlock;
		for (SerializationItem item: list) {
			if (offsetToBlock + item.position < lastOffset)
				StaticLogger.log("Position mismatch in SerDerived in " + newObj.getClass().getSimpleName());
			if (null == item.constructor)
				continue;
			SerInterface ser = item.constructor.getSerializer();
			if (null == ser) {
				StaticLogger.log("No Serializer for " + item.varname.toString() + " in " + newObj.getClass().getSimpleName());
				continue;
			}
			lastOffset = ser.deserialize(buffer, lastOffset, item.varname, newObj);
		}
		return lastOffset;
	}
	
	@Override
	public Object deserialize(byte[] buffer, int offsetToBlock)
			throws CmException {
		ObjectPointer op = new ObjectPointer();
		try {
			// Needs an accessible no-arg constructor; any failure, including an unresolved null
			// type, becomes error 112.
			op.o = type.getDeclaredConstructor().newInstance();
		} catch (Exception e) {
			StaticLogger.log(e);
			throw new CmException(112);
		}
		this.deserialize(buffer, offsetToBlock, op);
		return op.o;
	}
	@Override
	public int serializePrimitive(Object obj, byte[] outbuffer, int offset) {
		// Every serialization goes through the overridden `serialize`, so this path is not reached
		// from this class.
		throw new RuntimeException("Not implemented, should never be called");
	}
}
