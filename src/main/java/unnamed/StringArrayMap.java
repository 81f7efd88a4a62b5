/*
 * Immutable string-keyed table packed into one Object array of key/value cell pairs. copyOf places
 * each entry in a primary slot, a secondary slot or an overflow run, and the lookup methods read
 * that same layout.
 */
package unnamed;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

public final class StringArrayMap implements Serializable
{
	private static final long serialVersionUID = 1L;
	public final static StringArrayMap EMPTY = new StringArrayMap(1, 0, new Object[4]);

	/**
	 * mask is the table size minus one; entryCount is the overflow run length in array cells, two
	 * per entry.
	 */
	public final int mask, entryCount;

	public final Object[] table;

	public StringArrayMap(int mask, int entryCount, Object[] table)
	{
		this.mask = mask;
		this.entryCount = entryCount;
		this.table = table;
	}

	public static <T> StringArrayMap copyOf(Map<String, T> entries)
	{
		if(entries.isEmpty()) {
			return EMPTY;
		}
		// Example: 3 entries give size 8, mask 7 and alloc 24. A key in slot 5 goes to cells 10
		// and 11, else to secondary cells 20 and 21, else to overflow from cell 24.
		final int size = tableSize(entries.size());
		final int mask = size - 1;
		int alloc = (size + (size >> 1)) * 2;
		Object[] hashArea = new Object[alloc];
		int lastSlotIndex = 0;

		for(Map.Entry<String, T> entry : entries.entrySet()) {
			String key = entry.getKey();
			if(key == null) { // skip null keys, can't handle
				continue;
			}
			int slot = key.hashCode() & mask;
			int ix = (slot + slot);
			if(hashArea[ix] != null) {
				// primary slot taken, try the secondary area
				ix = (size + (slot >> 1)) << 1;
				if(hashArea[ix] != null) {
					// both taken, append to the overflow area
					ix = (alloc + lastSlotIndex);
					lastSlotIndex += 2;
					if(ix >= hashArea.length) {
						// Overflow starts at alloc, past the initial array, so the array grows by
						// 4 cells on every second overflow entry.
						hashArea = Arrays.copyOf(hashArea, hashArea.length + 4);
					}
				}
			}
			hashArea[ix] = key;
			++ix;
			hashArea[ix] = entry.getValue();
		}
		return new StringArrayMap(mask, lastSlotIndex, hashArea);
	}

	/**
	 * Helper method for calculating Hash area size to use
	 */
	public static final int tableSize(int minimumNeeded)
	{
		if(minimumNeeded <= 5) {
			return 8;
		}
		if(minimumNeeded <= 12) {
			return 16;
		}
		// Beyond 12 entries, the size is the first power of two from 32 up that reaches n plus
		// n/4; for example, 40 gives 50, so 64.
		int estimate = minimumNeeded + (minimumNeeded >> 2);
		int result = 32;
		while(result < estimate) {
			result += result;
		}
		return result;
	}

	public final Object probeChain(String key, int hash, Object actualKey)
	{
		if(actualKey == null) { // empty slot, nothing to do
			return null;
		}
		final Object[] hashArea = table;
		int hashSize = mask + 1;
		// hash is the primary slot here, so this recomputes the secondary cell that copyOf used.
		int bucket = (hash >> 1);

		// First, the most likely slot...
		int ix = (hashSize + bucket) << 1;
		actualKey = hashArea[ix];

		if(key.equals(actualKey)) {
			return hashArea[ix + 1];
		}
		// Then follow-up buckets if any:
		if(actualKey != null) {
			// Reached only when the secondary slot holds another key, which is also when copyOf
			// appends to the overflow run.
			int i = (hashSize + (hashSize >> 1)) << 1;
			for(int end = i + entryCount; i < end; i += 2) {
				actualKey = hashArea[i];
				if((actualKey == key || key.equals(actualKey))) {
					return hashArea[i + 1];
				}
			}
		}
		return null;
	}

	public Object get(String key)
	{
		int slot = (key.hashCode() & mask);
		int ix = (slot + slot);
		Object actualKey = table[ix];

		if((actualKey == key) || key.equals(actualKey)) {
			return table[ix + 1];
		}
		return probeChain(key, slot, actualKey);
	}

	public Object getIgnoreCase(String key)
	{
		final Object[] hashArea = table;
		// Scans every key cell, including overflow; the first case-insensitive match in array
		// order wins.
		for(int i = 0, end = hashArea.length; i < end; i += 2) {
			Object actualKey = hashArea[i];
			if(actualKey != null) {
				if(((String) actualKey).equalsIgnoreCase(key)) {
					return hashArea[i + 1];
				}
			}
		}
		return null;
	}

	/**
	 * Accessor for getting all names stored, in no specific order
	 */
	public List<String> keyList()
	{
		final Object[] hashArea = table;
		int len = hashArea.length;
		List<String> result = new ArrayList<String>(len >> 2);
		for(int i = 0; i < len; i += 2) {
			Object actualKey = hashArea[i];
			if(actualKey != null) {
				result.add((String) actualKey);
			}
		}
		return result;
	}
}
