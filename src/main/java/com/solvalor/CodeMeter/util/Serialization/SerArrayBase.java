/*
 * Serializes arrays element by element through the element serializer held in `base`. Subclasses
 * decide where the element count is stored (`setCount`, `getCurrentCount`) and the count bounds
 * (`getMinimumCount`, `getMaximumCount`). `serialize` writes at most the maximum number of
 * elements, each `base.getLength()` bytes apart, and then records the count. Both directions
 * advance the offset by at least the minimum count of elements, so a short or empty array still
 * takes its reserved space. `deserialize` reads the count, clamps it to the maximum and fills a
 * target array in place, or allocates one when allowed.
 */
package com.solvalor.CodeMeter.util.Serialization;

import com.solvalor.CodeMeter.CodeMeter;
import com.solvalor.CodeMeter.util.CmException;
import com.solvalor.CodeMeter.util.StaticLogger;

import java.lang.reflect.Array;

public abstract class SerArrayBase extends SerExtendedBase {			
	protected SerExtendedBase base = null;
	/**
	 * When true, `deserialize` allocates an array of the read count if the target is null; when
	 * false, a null target just skips the block.
	 */
	private boolean doCreateIfNull = false;
	
	enum OptionOnNullOnDeserialization {
		// Nothing
	}
	
	public abstract int setCount(int count, byte[] outbuffer, int offset);
	public abstract int getCurrentCount(byte[] buffer, int offsetToBlock) throws CmException;
	public abstract int getMinimumCount();
	public abstract int getMaximumCount();

	SerArrayBase(SerExtendedBase base) {
		assert(null != base);
		this.base = base;
	}
	SerArrayBase(SerExtendedBase base, boolean doCreateIfNull) {
		assert(null != base);
		this.base = base;
		this.doCreateIfNull = doCreateIfNull;
	}	
	@Override
	
	public int serialize(Object obj, byte[] outbuffer, int offset) {
		int maxCount = getMaximumCount();
		// Placeholder, null and non-array input all write a count of 0 and skip getMinimumCount()
		// elements, as deserialize does for a count of 0, so later fields keep their offsets.
		if (base.isPlaceholder()) {
			setCount(0, outbuffer, offset);
			return offset + getMinimumCount() * base.getLength();
		}
		if (null == obj) {
			setCount(0, outbuffer, offset);
			return offset + getMinimumCount() * base.getLength();
		}
		if (!obj.getClass().isArray()) {
			StaticLogger.log("No Array to cast here.");
			setCount(0, outbuffer, offset);
			return offset + getMinimumCount() * base.getLength();
		}
		int length = Array.getLength(obj);
		// Elements past the maximum are dropped without notice; the stored count matches what was
		// written.
		length = Math.min(length, getMaximumCount());
		for (int i = 0; i < length; ++i) {
			base.serialize(Array.get(obj, i), outbuffer, offset + base.getLength() * i);
		}
		// Example: max 10, min 4, input length 2 gives a return of offset + 4 * element length,
		// assuming setCount returns the count it wrote.
		int realCount = setCount(length, outbuffer, offset);
		realCount = Math.max(realCount, getMinimumCount());
		
		return offset + realCount * base.getLength();
	}

	@Override
	public boolean isPlaceholder() {
		return base.isPlaceholder();
	}

	@Override
	public int getLength() {
		// The reported length is always the full maximum capacity, whatever the current count.
		return base.getLength() * getMaximumCount();
	}

	@Override
	public Class<?> getBaseType() {
		return Array.newInstance(base.getBaseType(), 0).getClass();
	}

	@Override
	public int deserialize(byte[] buffer, int offsetToBlock, ObjectPointer obj) throws CmException {
		int count = getCurrentCount(buffer, offsetToBlock);
		// An oversized stored count is clamped and error 112 is recorded, but reading continues
		// with the clamped count.
		if (getMaximumCount() < count) {
			count = getMaximumCount();
						
			CodeMeter.cmSetLastErrorCode(112);
		}
		// Example: count 2, minimum 4 gives safeCount 4, so two extra element lengths are skipped
		// after the loop.
		int safeCount = Math.max(getMinimumCount(), count);
		int currentOffset = offsetToBlock;

		if (base.isPlaceholder()) {
			currentOffset += safeCount * base.getLength();
			return currentOffset;			
		}
		
		if (null == obj.o && count >= 0) {
			if (doCreateIfNull) {
				obj.o = Array.newInstance(base.getBaseType(), count);
			} else {
				currentOffset += safeCount * base.getLength();
				return currentOffset;
			}
		}
		// An existing array that is shorter than the count is rejected rather than resized.
		if (null != obj.o && obj.o.getClass().isArray() && count > 0 && Array.getLength(obj.o) < count)
			throw new CmException(112, false);
		for (int i = 0; i < count; ++i)
		{
			try {
				ObjectPointer newObj = new ObjectPointer();
				// Object elements reuse the existing entry or a new no-arg instance for `base` to
				// fill; primitive elements start null and `base` supplies the value.
				if (!base.getBaseType().isPrimitive()) {
					if (null != obj.o)
						newObj.o = Array.get(obj.o, i);
					if (null == newObj.o)
						newObj.o = base.getBaseType().newInstance();
				}
				// Each element's returned offset feeds the next element, so elements are read back
				// to back.
				currentOffset = base.deserialize(buffer, currentOffset, newObj);
				
				Array.set(obj.o, i, newObj.o);
			} catch (ArrayIndexOutOfBoundsException e) {
				throw new CmException(112);
			}  catch (IllegalArgumentException e) {
				StaticLogger.log(e);
			} catch (InstantiationException e) {
				StaticLogger.log(e);
			} catch (IllegalAccessException e) {
				StaticLogger.log(e);
			}
		}
		
		// Skips the unused reserved slots so the offset matches what serialize returned for the
		// same count.
		if (safeCount > count)
			currentOffset += base.getLength() * (safeCount - count);
		
		return currentOffset;
	}
}
