package com.dormezo.syncmecore.collections;

import com.dormezo.tools.CollectionUtil;

import java.util.Collection;
import java.util.HashSet;
import java.util.Map;

/**
 * Null-safe collection helpers: those of CollectionUtil under the names the sync code uses.
 */
public class CollectionUtils extends CollectionUtil {

    public static int getSize(Collection<?> collection) {
        return size(collection);
    }

    public static <T> int getSize(T[] array) {
        return size(array);
    }

    public static int getSize(Map<?, ?> map) {
        return size(map);
    }

    public static int sizeOf(Collection<?> collection) {
        return size(collection);
    }

    public static <T> int sizeOf(T[] array) {
        return size(array);
    }

    /**
     * True when both hold the same items, in any order; two empty or null collections are equal.
     */
    public static <T> boolean areEqual(Collection<T> first, Collection<T> second) {
        if (isEmpty(first) || isEmpty(second)) {
            return isEmpty(first) && isEmpty(second);
        }
        return first.size() == second.size() && new HashSet<>(first).equals(new HashSet<>(second));
    }

    /**
     * Adds every item of the array, if any, to the collection.
     */
    public static <T> void copyInto(T[] array, Collection<T> collection) {
        addAll(array, collection);
    }
}
