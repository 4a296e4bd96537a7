package de.daldeto.nio.core;

import java.util.HashSet;
import java.util.Set;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Id creator with a runtime dependency (between 1 and the counter max size).
 * <p>
 * Hint: The runtime performance of the get() method depends on the ratio of used numbers and counterMaxSize
 * (performance -> overall runtime for generating counterMaxSize numbers ~ counterMaxSize**2 ).
 */
public class RuntimeID {
	
	private static final Log LOGGER = LogFactory.getLog(RuntimeID.class);
	
	private final Set<Integer> used;
	private final int mCounterMaxSize;
	private int mCounter;
	
	/**
	 * Constructor
	 */
	public RuntimeID() {
		// The counter is only incremented after checking that it is below the max, so
		// Integer.MAX_VALUE never overflows.
		this(Integer.MAX_VALUE);
	}

	/**
	 * Constructor
	 * @param pCounterMaxSize counter max size
	 */
	public RuntimeID(final int pCounterMaxSize) {
		this.used = new  HashSet<Integer>();
		this.mCounterMaxSize = pCounterMaxSize;
	}
	
	/**
	 * @return the next in-memory ID for this server runtime.
	 * @throws IndexOutOfBoundsException if no more numbers can be generated for this server runtime.
	 */
	public int get() {
		//
		// Only for safety check this lock
		//
		synchronized(this) {
			// A full set skips the scan. Otherwise a free number exists, and max consecutive tries
			// cover every value from 1 to max, so one is always found.
			if (this.used.size() < this.mCounterMaxSize) {
				for (int i = 0; i < this.mCounterMaxSize; i++) {
					if (this.mCounter >= this.mCounterMaxSize) {
						this.mCounter = 0;
					}
					this.mCounter++;
					if (!this.used.contains(this.mCounter)) {
						//
						// mark this number as used
						//
						this.used.add(this.mCounter);
						return this.mCounter;
					}
				}
			}
		}
		// Reached only when all numbers are in use, or when the max is 0 or less.
		throw new IndexOutOfBoundsException("No more numbers can begenerated");
	}
	
	/**
	 * Use this method to release an number for future usage.
	 * @param pNumber the number to remove.
	 */
	public void release(final int pNumber) {
		//
		// Only for safety check this lock
		//
		synchronized(this) {
			// Releasing a number that is not in use has no effect.
			this.used.remove(pNumber);
		}
	}
	
	/**
	 * 
	 * @return the max number for this RuntimeID.
	 */
	public int getMax() {
		return this.mCounterMaxSize;
	}

}
