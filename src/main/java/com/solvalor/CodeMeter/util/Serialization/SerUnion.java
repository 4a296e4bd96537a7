/*
 * Serializes a tagged union whose numeric type id sits at a fixed offset inside the block. Each
 * `TypeItem` pairs an id with a concrete class and that member's serializer. `serialize` picks the
 * member by the object's exact class, writes its id through `typeIdSer`, then lets the member
 * serializer write from the start of the block. `deserialize` reads the id first, picks the
 * matching member, creates an instance if needed and delegates. The block length is that of the
 * largest member.
 */
package com.solvalor.CodeMeter.util.Serialization;

import com.solvalor.CodeMeter.CodeMeter;
import com.solvalor.CodeMeter.util.CmException;
import com.solvalor.CodeMeter.util.StaticLogger;

import java.util.logging.Level;

public class SerUnion extends SerBase {
	static class TypeItem {
		int typeNum;
		Class<?> type;
		SerBase typeSer;
		
		public TypeItem(int typeNum, Class<?> type, SerBase typeSer) {
			this.typeNum = typeNum;
			this.type = type;
			this.typeSer = typeSer;
		}
	}

	static class SerConstUnion implements ISerializationBaseConstructor {
		SerPrimitive.SerConstPrimitive typeIdSer;
		int offsetToTypeId;
		TypeItem[] list;

		SerConstUnion(int offsetToTypeId, SerPrimitive.SerConstPrimitive typeIdSer, TypeItem[] list) {
			this.typeIdSer = typeIdSer;
			this.offsetToTypeId = offsetToTypeId;
			this.list = list;
		}

		/**
		 * Tag 0 maps to the simple PIN and tag 16 to the time PIN.
		 */
		public static SerConstUnion getSerConstENABLEBLOCKITEM(int offsetToTypeId, SerPrimitive.SerConstPrimitive typeIdSer) {
			return new SerConstUnion(offsetToTypeId, typeIdSer,
					new TypeItem[] {
							new TypeItem(0, CodeMeter.CMENABLING_SIMPLEPIN.class, SerializationManager.getSerializerFor("CMENABLING_SIMPLEPIN")),
							new TypeItem(16, CodeMeter.CMENABLING_TIMEPIN.class, new SerCMENABLING_TIMEPIN()),
							});						
		}
		/**
		 * The list variants use the same tags, 0 and 16.
		 */
		public static SerConstUnion getSerConstENABLEBLOCKITEM_LIST(int offsetToTypeId, SerPrimitive.SerConstPrimitive typeIdSer) {
			return new SerConstUnion(offsetToTypeId, typeIdSer,
					new TypeItem[] {
							new TypeItem(0, CodeMeter.CMENABLING_SIMPLEPIN_LIST.class, SerializationManager.getSerializerFor("CMENABLING_SIMPLEPIN_LIST")),
							new TypeItem(16, CodeMeter.CMENABLING_TIMEPIN_LIST.class, SerializationManager.getSerializerFor("CMENABLING_TIMEPIN_LIST")),
							});						
		}

		@Override
		public SerBase getSerializer() {
			// Each call builds a new union with a fresh id serializer, while the `TypeItem` array
			// is shared between the unions it creates.
			return new SerUnion(offsetToTypeId, typeIdSer.getSerializer(), list);
		}		
	}
	private TypeItem[] listOfTypes = null;
	private int offsetToTypeId = 0;
	private SerPrimitive typeIdSer = null;

	SerUnion(int offsetToTypeId, SerPrimitive typeIdSer, TypeItem[] list) {
		this.listOfTypes = list;
		this.offsetToTypeId = offsetToTypeId;
		this.typeIdSer = typeIdSer;
	}
	
	@Override
	public int getLength() {
		int maxLength = 0;
		for (TypeItem item: listOfTypes) {
			// The block is sized for the largest member so any member fits.
			maxLength = Math.max(maxLength, item.typeSer.getLength());
		}
		StaticLogger.log(Level.FINEST, "Length of Union Type " + maxLength);
		return maxLength;
	}

	@Override
	public int serialize(Object obj, byte[] outbuffer, int offset) {
		TypeItem serItem = null;
		
		if (null != obj) {		
			for (TypeItem item: listOfTypes) {
				// The class must match exactly; subclasses of a listed type are not recognized.
				if (item.type == obj.getClass()) {
					serItem = item;
					break;
				}
			}
		}
		if (null != serItem)  {
			// Known type, write down type
			typeIdSer.serialize(serItem.typeNum, outbuffer, offset + offsetToTypeId);
			return serItem.typeSer.serialize(obj, outbuffer, offset);
		} else {
			// Unknown type or null
			StaticLogger.log("SerUnion: Type not found while serializing");
		}
		// A null or unlisted object writes nothing and leaves the offset unchanged.
		return offset;
	}

	@Override
	public int deserialize(byte[] buffer, int offsetToBlock, ObjectPointer newObj) throws CmException {
		int number = -1;
		// fetch Type
		ObjectPointer objPtrType = new ObjectPointer();
		// The id is read at its fixed position inside the block; the offset returned here is
		// ignored, so the id is not consumed separately.
		typeIdSer.deserialize(buffer, offsetToBlock + offsetToTypeId, objPtrType);
		TypeItem serItem = null;
		if (null != objPtrType.o) {
			// -1 stays as the marker for no id when the id serializer yields null.
			number = (Integer) objPtrType.o;					
		}
		if (-1 != number) {		
			for (TypeItem item: listOfTypes) {
				if (item.typeNum == number) {
					serItem = item;
					break;
				}
			}
		}
		if (null != serItem)  {
			if (newObj.o == null) {
				try {
					// If instantiation fails, the stack trace is printed and the member serializer
					// still runs with a null target.
					newObj.o = serItem.type.newInstance();
				} catch (InstantiationException e) {
					e.printStackTrace();
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				}
			}
			return serItem.typeSer.deserialize(buffer, offsetToBlock, newObj);
		} else {
			StaticLogger.log("SerUnion: Type not found while deserializing");
		}
		// An unknown tag consumes no bytes.
		return offsetToBlock;
	}

	@Override
	public boolean isPlaceholder() {
		return false;
	}
}
