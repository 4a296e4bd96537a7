/*
 * Maps type names to serializers. getSerializerFor builds a new unsigned or special serializer for
 * primitive names, and a SerDerived for names found in layouts, which the static block fills once.
 * A layout is an array of SerializationItems at byte positions that ends in a size-only item.
 * serialize picks a layout by name or by the class's simple name and writes the object into a
 * buffer of the serializer's length.
 */
package com.solvalor.CodeMeter.util.Serialization;

import com.solvalor.CodeMeter.CodeMeter;
import com.solvalor.CodeMeter.util.SR_Base;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The serializers by type name: the primitive values of the runtime's structures (little endian)
 * and the byte layouts of the structures, which fill their size in SR_CodeMeter where it gives one.
 */
public class SerializationManager {

	/**
	 * Read-only after class initialization; one array may serve several names, as
	 * CMENABLING_WRITEADD_BASE does.
	 */
	private static final Map<String, SerializationItem[]> layouts = new HashMap<String, SerializationItem[]>();

	static {
		// Example: CMTIME packs year at 0, five byte fields at 2 to 6, a reserved byte at 7 and
		// the 4-byte seconds value at 8, reaching 12; layout then pads 4 reserved bytes to reach
		// 16. Layouts used as field types, such as CMTIME, CMBOXINFO, CMBORROWDATA, CMCREDENTIAL
		// and CMBASECRYPT, are registered before the layouts that contain them, because layout
		// measures every field while registering.
		layout("CMTIME", 16, "year", "CMUSHORTToInt", "month", "CMBYTEToInt", "day", "CMBYTEToInt", "hours", "CMBYTEToInt",
				"minutes", "CMBYTEToInt", "seconds", "CMBYTEToInt", "", "CMRESERVED*1", "secondsSince01_01_2000", "CMULONGToLong");
		layout("CMBOXINFO", 144, "boxMask", "CMUSHORTToInt", "serialNumber", "CMULONGToLong");
		layout("CMACCESS", 176, "ctrl", "CMULONGToLong", "firmCode", "CMULONGToLong", "productCode", "CMULONGToLong",
				"featureCode", "CMULONGToLong", "idProcess", "CMULONGToLong", "productItemReference", "CMUSHORTToShort",
				"cmBoxInfo", "CMBOXINFO");
		layout("CMCREDENTIAL", 240, "pid", "CMULONGToLong", "accessCtrl", "CMULONGToLong");
		layout("CMVERSION", 16, "version", "CMUSHORTToInt", "subVersion", "CMUSHORTToInt");
		layout("CMFAS", 144, "select", "CMULONGToLong", "mask", "CMUSHORTToInt", "serial", "CMULONGToLong",
				"itemType", "CMULONGToLong", "result", "CMULONGToLong");
		layout("CMRESERVEFI", 64, "data", "CMBYTE*64");
		layout("CMPROGRAM_DELETE_FIRMITEM", 4, "firmItemReference", "CMULONGToLong");
		layout("CMACTREQUEST", 4, "productSubType", "CMULONGToInt");
		layout("CMACTFILEINFO", 8, "firmCode", "CMULONGToLong", "productCode", "CMULONGToLong");
		layout("CMBORROWDATA", 256, "status", "CMULONGToLong", "firmCode", "CMULONGToLong", "productCode", "CMULONGToLong",
				"featureMap", "CMULONGToLong");
		layout("CMACCESS2", 704, "ctrl", "CMULONGToLong", "firmCode", "CMULONGToLong", "productCode", "CMULONGToLong",
				"boxMask", "CMUSHORTToInt", "serialNumber", "CMULONGToLong", "servername", "UTF16*64",
				"borrowData", "CMBORROWDATA", "credential", "CMCREDENTIAL");
		layout("CMBOXSTATUS", 4, "value", "CMULONGToLong");
		// The field list shared by both box entry layouts; CMBOXENTRY2 copies it and appends the
		// two maintenance times.
		String[] entry = { "fiCtrl", "CMULONGToLong", "firmCode", "CMULONGToLong", "firmAccessCounter", "CMULONGToLong",
				"firmUpdateCounter", "CMULONGToLong", "firmPreciseTime", "CMTIME", "firmItemText", "UTF16*128",
				"setPios", "CMULONGToLong", "productCode", "CMULONGToLong", "featureMap", "CMULONGToLong",
				"unitCounter", "CMULONGToLong", "expirationTime", "CMTIME", "activationTime", "CMTIME",
				"dependencyPC", "CMULONGToLong", "dependencyFM", "CMULONGToLong", "dependencyUC", "CMULONGToLong",
				"dependencyET", "CMULONGToLong", "dependencyAT", "CMULONGToLong", "productItemRef", "CMULONGToLong" };
		layout("CMBOXENTRY", 588, entry);
		List<String> entry2 = new ArrayList<String>(Arrays.asList(entry));
		entry2.addAll(Arrays.asList("maintenancePeriodStart", "CMTIME", "maintenancePeriodEnd", "CMTIME"));
		layout("CMBOXENTRY2", 1024, entry2.toArray(new String[0]));
		layout("CMSYSTEM", 128, "computerName", "UTF16*32", "ipAddress", "UTF16*32");
		layout("CMBORROWCLIENT", 216, "firmCode", "CMULONGToLong", "productCode", "CMULONGToLong", "serverName", "UTF16*96",
				"serverBoxMask", "CMUSHORTToInt", "serverBoxSerial", "CMULONGToLong", "enableBlock", "CMBYTEToInt");
		layout("CMBORROWITEM", 64, "firmCode", "CMULONGToLong", "productCode", "CMULONGToLong", "featureMap", "CMULONGToLong",
				"checkoutDuration", "CMULONGToLong");
		layout("CMINTERNALENTRYINFO", 16, "firmUpdateCounter", "CMULONGToLong", "firmItemType", "CMULONGToLong",
				"firmItemReference", "CMULONGToLong");
		// These fields fill all 24 bytes, ending with releaseDate at 20, so no reserved padding is
		// added.
		layout("CMBASECRYPT", 24, "ctrl", "CMULONGToLong", "featureCode", "CMULONGToLong", "encryptionCode", "CMULONGToLong",
				"encryptionCodeOptions", "CMUSHORTToInt", "keyExtType", "CMBYTEToInt", "", "CMRESERVED*1", "crc", "CMULONGToLong",
				"releaseDate", "CMULONGToCMTIME");
		layout("CMCRYPT", 40, "cmBaseCrypt", "CMBASECRYPT", "initKey", "CMBYTE*16");
		layout("CMCRYPT2", 144, "cmBaseCrypt", "CMBASECRYPT", "initKey", "CMBYTE*16", "directAesKey", "CMBYTE*16");
		layout("CMCRYPTSIM", 88, "cmBaseCrypt", "CMBASECRYPT", "initKey", "CMBYTE*16");
		layout("CMCRYPTSIM2", 176, "cmBaseCrypt", "CMBASECRYPT", "initKey", "CMBYTE*16");
		layout("CMENABLING_APPCONTEXT", 204, "firmCode", "CMULONGToLong", "productCode", "CMULONGToLong");
		layout("CMENABLING_SIMPLEPIN", 32, "enableAccessCode", "CMBYTE*32");
		layout("CMENABLING_SIMPLEPIN_LIST", 1, "index", "CMBYTEToInt");
		layout("CMENABLING_TIMEPIN_LIST", 5, "index", "CMBYTEToInt", "disableTime", "CMULONGToCMTIME");
		layout("CMENABLING_WRITEADD", 5, "ctrl", "CMBYTEToInt", "firmUpdateCounter", "CMULONGToLong");
		// An alias to the same item array, not a copy.
		layouts.put("CMENABLING_WRITEADD_BASE", layouts.get("CMENABLING_WRITEADD"));
		// the block item: index, option and type, then the enabling type chosen by the type byte
		layouts.put("CMENABLING_ENABLEBLOCKITEM", new SerializationItem[] {
				new SerializationItem(0, "index", "CMBYTEToShort"),
				new SerializationItem(1, "option", "CMBYTEToInt"),
				new SerializationItem(2, "type", "CMBYTEToInt"),
				new SerializationItem(3, "enablingType", SerUnion.SerConstUnion.getSerConstENABLEBLOCKITEM(-1,
						new SerPrimitive.SerConstPrimitive("CMBYTEToInt"))),
				new SerializationItem(3 + 4 + 3 + 512) });
		// ctrl, enableBlockIndex and firmUpdateCounter take 1, 1 and 4 bytes, and the 522-byte
		// block item follows, so no padding is added.
		layout("CMENABLING_WRITEUPDATE", 6 + 522, "ctrl", "CMBYTEToInt", "enableBlockIndex", "CMBYTEToShort",
				"firmUpdateCounter", "CMULONGToLong", "enableBlockItem", "CMENABLING_ENABLEBLOCKITEM");
	}

	/**
	 * Registers a layout from pairs of field name and type ("TYPE", "TYPE*count" for a fixed array,
	 * "UTF16*count" or "UTF8*count" for a fixed text), filled up to size with reserved bytes.
	 */
	private static void layout(String name, int size, String... fields) {
		List<SerializationItem> items = new ArrayList<SerializationItem>();
		int position = 0;
		for (int i = 0; i < fields.length; i += 2) {
			// Splits e.g. "CMBYTE*64" into the type and the count; a type without '*' gives one
			// part.
			String[] type = fields[i + 1].split("\\*");
			SerializationItem item;
			if (type[0].startsWith("UTF")) {
				// The text format name must match a StringFormat constant, since valueOf throws
				// IllegalArgumentException otherwise.
				item = SerializationItem.getStringFixed(position, fields[i], SerializationItem.StringFormat.valueOf(type[0]),
						Integer.parseInt(type[1]));
			} else if (type.length > 1) {
				item = new SerializationItem(position, fields[i], type[0], Integer.parseInt(type[1]));
			} else {
				item = new SerializationItem(position, fields[i], type[0]);
			}
			items.add(item);
			// Positions are packed with no alignment: each field starts right after the previous
			// one.
			position += item.constructor.getSerializer().getLength();
		}
		// The gap up to size becomes one reserved item; fields that reach size exactly get none.
		if (position < size) {
			items.add(new SerializationItem(position, "", "CMRESERVED", size - position));
		}
		items.add(new SerializationItem(size));
		layouts.put(name, items.toArray(new SerializationItem[items.size()]));
	}

	/** An unsigned little-endian value of 1, 2 or 4 bytes, read as the given type. */
	private static class SerUnsigned extends SerPrimitive {
		SerUnsigned(int length, Class<?> type) {
			super(length, type);
		}

		@Override
		public int serializePrimitive(Object obj, byte[] outbuffer, int offset) {
			// Only the low getLength bytes are written, e.g. 0x1234 in 2 bytes gives 34 12, and
			// higher bits are dropped.
			long value = ((Number) obj).longValue();
			for (int i = 0; i < getLength(); i++) {
				outbuffer[offset + i] = (byte) (value >> (8 * i));
			}
			return offset + getLength();
		}

		@Override
		public Object deserialize(byte[] buffer, int offset) {
			long value = 0;
			// Bytes are gathered from the highest address down, so the first byte ends up least
			// significant.
			for (int i = getLength() - 1; i >= 0; i--) {
				value = (value << 8) | (buffer[offset + i] & 0xFF);
			}
			Class<?> type = getBaseType();
			// Narrow target types wrap: CMUSHORTToShort reads FF FF as -1 and CMULONGToInt reads
			// FF FF FF FF as -1, while long keeps 4294967295.
			if (type == long.class) {
				return Long.valueOf(value);
			} else if (type == short.class) {
				return Short.valueOf((short) value);
			} else if (type == byte.class) {
				return Byte.valueOf((byte) value);
			}
			return Integer.valueOf((int) value);
		}
	}

	/**
	 * Each call returns a new instance. Primitive names are checked before layouts, so a layout
	 * registered under one of those names is never reached, and unknown names throw
	 * IllegalArgumentException.
	 */
	public static SerPrimitive getSerializerFor(String name) {
		if ("CMULONGToLong".equals(name)) {
			return new SerUnsigned(4, long.class);
		} else if ("CMULONGToInt".equals(name)) {
			return new SerUnsigned(4, int.class);
		} else if ("CMUSHORTToInt".equals(name)) {
			return new SerUnsigned(2, int.class);
		} else if ("CMBYTEToInt".equals(name)) {
			return new SerUnsigned(1, int.class);
		} else if ("CMBYTEToShort".equals(name)) {
			return new SerUnsigned(1, short.class);
		} else if ("CMUSHORTToShort".equals(name)) {
			return new SerUnsigned(2, short.class);
		} else if ("CMBYTE".equals(name)) {
			return new SerUnsigned(1, byte.class);
		} else if ("CMRESERVED".equals(name)) {
			// reserved bytes: nothing is written or read
			return new SerUnsigned(1, byte.class) {
				@Override
				public boolean isPlaceholder() {
					return true;
				}
			};
		} else if ("CMULONGToCMTIME".equals(name)) {
			// seconds since 2000-01-01 in 4 bytes
			return new SerPrimitive(4, CodeMeter.CMTIME.class) {
				@Override
				public int serializePrimitive(Object obj, byte[] outbuffer, int offset) {
					SR_Base.setUint32Value(outbuffer, offset, ((CodeMeter.CMTIME) obj).secondsSince01_01_2000);
					return offset + 4;
				}

				@Override
				public Object deserialize(byte[] buffer, int offset) {
					CodeMeter.CMTIME time = new CodeMeter.CMTIME();
					time.setTimeInSeconds(SR_Base.getUint32Value(buffer, offset));
					return time;
				}
			};
		} else if (layouts.containsKey(name)) {
			// Arrays.asList wraps the stored item array without copying it.
			return new SerDerived(name, Arrays.asList(layouts.get(name)));
		}
		throw new IllegalArgumentException("No serializer for " + name);
	}

	public static int getSizeOfSerialization(Class<?> type) {
		// E.g. a class with the simple name CMVERSION gets the length of the CMVERSION layout's
		// serializer.
		return getSerializerFor(type.getSimpleName()).getLength();
	}

	public static byte[] serialize(Object obj, SerializationItem[] items) {
		SerDerived serializer = new SerDerived(obj.getClass(), Arrays.asList(items));
		// A new array is zero-filled, so any byte the serializer does not write, such as under a
		// null value, stays zero.
		byte[] buffer = new byte[serializer.getLength()];
		serializer.serialize(obj, buffer, 0);
		return buffer;
	}

	public static byte[] serialize(Object obj, String name) {
		// Looks the layout up by name and builds the serializer for the object's own class.
		return serialize(obj, layouts.get(name));
	}

	public static byte[] serialize(Object obj) {
		// The class's simple name selects the layout, e.g. a CodeMeter.CMTIME object uses CMTIME.
		return serialize(obj, obj.getClass().getSimpleName());
	}
}
