/*
 * Keeps at most mMaxCapacity entries. Before each put into a full map, it evicts the earliest
 * inserted key. A capacity of zero or less means no limit.
 */
package com.dormezo.utils.data;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public class LimitedHashMap<K, V> {
    private final int mMaxCapacity;
    private final LinkedHashMap<K, V> mLinkedHashMap;

    public LimitedHashMap(int maxCapacity) {
        mMaxCapacity = maxCapacity;
        // Negative capacities are clamped to 0 because LinkedHashMap rejects a negative initial
        // capacity.
        mLinkedHashMap = new LinkedHashMap<>(Math.max(maxCapacity, 0));
    }

    public boolean containsKey(K key) {
        return mLinkedHashMap.containsKey(key);
    }

    public V getValue(K key) {
        return mLinkedHashMap.get(key);
    }

    public void put(K key, V value) {
        // Eviction happens even when the key is already present. For example, with capacity 2
        // holding a and b, put(b) drops a, although the size would not grow. Updating a key that
        // survives keeps its original position.
        if (mMaxCapacity > 0 && mLinkedHashMap.size() >= mMaxCapacity) {
            Iterator<Map.Entry<K, V>> iterator = mLinkedHashMap.entrySet().iterator();
            iterator.next();
            iterator.remove();
        }
        mLinkedHashMap.put(key, value);
    }
}
