/*
 * Walks a buffer of packed CMBOXENTRY2 records, decoding each one and optionally keeping only firm
 * items.
 */
package com.solvalor.CodeMeter.cmd;

import com.solvalor.CodeMeter.CodeMeter.CMBOXENTRY2;
import com.solvalor.CodeMeter.util.CmException;
import com.solvalor.CodeMeter.util.SR_CodeMeter;
import com.solvalor.CodeMeter.util.Serialization.ObjectPointer;
import com.solvalor.CodeMeter.util.Serialization.SerializationManager;

/**
 * Reads the item list of a box: one CMBOXENTRY2 layout after the other.
 */
class ReadBoxContent {

    /**
     * Fills the entries (when given) and returns the number of items; without allItems only the
     * firm items (no product code) count.
     */
    static int QueryFirmItemList(byte[] buffer, int offset, CMBOXENTRY2[] entries, boolean allItems) throws CmException {
        int count = 0;
        // Only whole records are read: a tail shorter than one entry is ignored, and an offset
        // past the end yields 0.
        for (int pos = offset; pos + SR_CodeMeter.SizeCmBoxEntry2 <= buffer.length; pos += SR_CodeMeter.SizeCmBoxEntry2) {
            ObjectPointer entry = new ObjectPointer();
            entry.o = new CMBOXENTRY2();
            SerializationManager.getSerializerFor("CMBOXENTRY2").deserialize(buffer, pos, entry);
            // In firm-item mode, entries with a product code other than 0 are skipped and not
            // counted.
            if (!allItems && ((CMBOXENTRY2) entry.o).productCode != 0) {
                continue;
            }
            // Entries past the array's capacity are still counted, so with room for 2 and 3
            // matches the array holds the first two and 3 is returned; a null array just counts.
            if (null != entries && count < entries.length) {
                entries[count] = (CMBOXENTRY2) entry.o;
            }
            count++;
        }
        return count;
    }
}
