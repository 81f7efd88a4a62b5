package com.dormezo.tools;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Stack;
import java.util.concurrent.atomic.AtomicInteger;

public class CollectionUtil {

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    public static <T> boolean isEmpty(T[] collection) {
        return collection == null || collection.length == 0;
    }

    public static boolean isEmpty(Map<?, ?> map) {
        return map == null || map.isEmpty();
    }

    public static <T> int size(T[] collection) {
        return collection == null ? 0 : collection.length;
    }

    public static int size(Collection<?> collection) {
        return collection == null ? 0 : collection.size();
    }

    public static int size(Map<?, ?> map) {
        return map == null ? 0 : map.size();
    }

    /**
     * Replaces the element if the index exists, otherwise appends. An index past the end appends
     * at the end, not at that index, and a negative index reaches set and throws.
     */
    public static <T> void addOrSet(List<T> collection, T object, int index) {
        if (index < collection.size()) {
            collection.set(index, object);
        } else {
            collection.add(object);
        }
    }

    /**
     * A null object or null collection is ignored, so null is never added.
     */
    public static <T> void add(Collection<T> collection, T object) {
        if (object == null || collection == null) return;
        collection.add(object);
    }

    /**
     * Returns null for a null list or an out-of-range position instead of throwing; a stored null
     * element looks the same.
     */
    public static <T> T get(List<T> l, int position) {
        if (l == null) return null;

        if ((position < l.size()) && (position >= 0)) {
            return l.get(position);
        } else {
            return null;
        }
    }

    /**
     * Same bounds rule as get: a null list or an out-of-range position returns null and removes
     * nothing.
     */
    public static <T> T remove(List<T> l, int position) {
        if (l == null) return null;

        if ((position < l.size()) && (position >= 0)) {
            return l.remove(position);
        } else {
            return null;
        }
    }

    /**
     * Returns a new insertion-ordered map sorted ascending by value. The sort is stable, so equal
     * values keep the source map's iteration order. Null values would throw in compareTo.
     */
    public static <K, V extends Comparable<? super V>> Map<K, V> sortByValue(final Map<K, V> map) {
        List<Map.Entry<K, V>> list = new LinkedList<>(map.entrySet());
        Collections.sort(list, new Comparator<Map.Entry<K, V>>() {
            public int compare(Map.Entry<K, V> o1, Map.Entry<K, V> o2) {
                return (o1.getValue()).compareTo(o2.getValue());
            }
        });

        Map<K, V> result = new LinkedHashMap<>();
        for (Map.Entry<K, V> entry : list) {
            result.put(entry.getKey(), entry.getValue());
        }
        return result;
    }

    /**
     * The order comes only from the given comparator; the Comparable bound on V is not used here.
     */
    public static <K, V extends Comparable<? super V>> Map<K, V> sortByValue(Map<K, V> map, Comparator<Map.Entry<K, V>> comparator) {
        List<Map.Entry<K, V>> list = new LinkedList<>(map.entrySet());

        Collections.sort(list, comparator);

        Map<K, V> result = new LinkedHashMap<>();
        for (Map.Entry<K, V> entry : list) {
            result.put(entry.getKey(), entry.getValue());
        }
        return result;
    }

    /**
     * Descending order by negating compareTo; e.g. values a=1, b=3 give the order b, a.
     */
    public static <K, V extends Comparable<? super V>> Map<K, V> sortByValueDesc(final Map<K, V> map) {

        List<Map.Entry<K, V>> list = new LinkedList<>(map.entrySet());

        Collections.sort(list, new Comparator<Map.Entry<K, V>>() {
            public int compare(Map.Entry<K, V> o1, Map.Entry<K, V> o2) {
                return (o1.getValue()).compareTo(o2.getValue()) * (-1);
            }
        });


        Map<K, V> result = new LinkedHashMap<>();
        for (Map.Entry<K, V> entry : list) {
            result.put(entry.getKey(), entry.getValue());
        }
        return result;
    }

    /**
     * Re-Order the elements so if there is a match from 'itemToSort' to 'arr' member then
     * that match will be on top (0 index) and the former first element will be in its previous location.
     *
     * @param arr         - Array to re-order
     * @param itemToSort  - Item to sort
     * @param <T>         - Generic type
     */
    public static <T> void sortItemOnTop(T[] arr, T itemToSort) {
        // Matches by reference, not equals, and only the first match moves, swapping places with
        // index 0. E.g. [a,b,c] with c gives [c,b,a]; with no match the array is unchanged.
        for (int i = 0; i < arr.length; i++) { // Iterate over the array
            // Check if element i is the same object as 'itemToSort'
            if (arr[i] == itemToSort) {
                // Then swap between element no. 0 and element no. i
                T tmp = arr[0];
                arr[0] = itemToSort;
                arr[i] = tmp;
                break;
            }
        }
    }

    /**
     * Find an object within and array and return it's index. In case no object found return
     * defaultResult argument.
     *
     * @param arr                   - Array to check
     * @param objectToSearchFor     - Object to search for
     * @param defaultResult         - Result to return in case the object is not found
     * @param <T>                   - Generic type
     *
     * @return - Returns an index of an object within an array or default result if not found
     */
    public static <T> int findItem(T[] arr, T objectToSearchFor, int defaultResult) {
        // Matches by reference; e.g. c in [a,b,c] returns 2. A missing item returns defaultResult.
        int result = 0;
        for (T obj : arr) {
            if (obj == objectToSearchFor) {
                return result;
            }
            result++;
        }
        return defaultResult;
    }

    /**
     * Null sets count as size 0, so null and empty are treated as identical. Equal sizes plus
     * containment of every mainSet value means equal sets.
     */
    public static <T> boolean areSetsIdentical(Set<T> mainSet, Set<T> otherSet) {
        // In case both are the same reference
        if (mainSet == otherSet) {
            return true;
        }
        // in case size is not equal
        else if (size(mainSet) != size(otherSet)) {
            return false;
        }
        // in case sizes equals and both are not empty;
        else if (!isEmpty(mainSet)) {
            for (T val : mainSet) {
                // in case 'otherSet' doesn't contain a value of 'mainSet' - these sets aren't identical
                if (!otherSet.contains(val)) {
                    return false;
                }
            }
        }

        return true;
    }

    public static <T> boolean contains(Set<T> set, T value) {
        return set != null && set.contains(value);
    }

    public static <T> Set<T> filterSet(Collection<T> collectionToFilterFrom, Set<T> itemsToFilter) {
        Set<T> retVal;
        if (isEmpty(itemsToFilter)) {
            // With nothing to filter, a copy of the whole collection is returned; duplicates
            // collapse because the result is a set.
            retVal = new HashSet<>(collectionToFilterFrom);
        } else {
            retVal = new HashSet<>(collectionToFilterFrom.size());

            for (T entry : collectionToFilterFrom) {
                if (!itemsToFilter.contains(entry)) {
                    retVal.add(entry);
                }
            }
        }

        return retVal;
    }

    /**
     * IMappable - interface for entities which represent by a key
     *
     * @param <T> - The type of the key of the entity
     * @see Map
     */
    public static interface IMappable<T> {

        /**
         * get the mappable key of the entity
         *
         * @return key representing the entity
         */
        T getMappableKey();
    }

    /**
     * Build map from collection
     *
     * @param collection  - Collection to build map from
     * @param <K>         - The key of the collection items
     * @param <V>         - The type of collection items
     *
     * @return - A map which represent collection
     */
    public static <K, V extends IMappable<K>> HashMap<K, V> buildMap(Collection<V> collection) {

        HashMap<K, V> retVal = new HashMap<>();
        if (!isEmpty(collection)) {
            for (V v : collection) {
                // Items with equal keys overwrite each other, so the last one in iteration order
                // wins.
                retVal.put(v.getMappableKey(), v);
            }
        }

        return retVal;
    }

    /**
     * Elements are joined by ',' with no space, e.g. [1,2] gives "{1,2}". A null collection
     * throws.
     */
    public static String toString(Collection<?> collection) {
        StringBuilder retVal = new StringBuilder("{");
        boolean first = true;
        for (Object object : collection) {
            if (!first) {
                retVal.append(',');
            } else {
                first = false;
            }

            retVal.append(object);
        }

        retVal.append('}');

        return retVal.toString();
    }

    public static <T> void addAll(T[] array, Collection<T> collection) {
        if (array == null) return;

        for (T item : array) {
            collection.add(item);
        }
    }

    /**
     * arrTo needs at least collectionFrom.size() slots, and null elements throw when unboxed.
     */
    public static void addAll(Collection<Long> collectionFrom, long[] arrTo) {
        if (collectionFrom == null) return;

        int i = 0;
        Iterator<Long> iter = collectionFrom.iterator();
        while (iter.hasNext()) {
            arrTo[i++] = iter.next();
        }
    }


    public static void addAll(long[] arrFrom, Collection<Long> collectionTo) {
        if (arrFrom == null) return;

        for (long item : arrFrom) {
            collectionTo.add(item);
        }
    }


    public static <T> void addAll(Collection<T> fromCollection, Collection<T> toCollection) {
        if (fromCollection == null) return;
        toCollection.addAll(fromCollection);
    }

    public static <T> Set<T> unionHashValues(Map<?, List<T>> hashValues) {
        Set<T> result = new HashSet<>();

        // Items found in several lists appear once in the resulting set.
        for (List<T> value : hashValues.values()) {
            result.addAll(value);
        }

        return result;
    }

    /**
     * Returns the items of 'first' which 'second' contains, or null if either is null.
     */
    public static <T> List<T> intercept(Collection<T> first, Collection<T> second) {
        // Keeps first's order and duplicates; e.g. [1,2,2,3] with [2,3] gives [2,2,3].
        if (first == null || second == null) return null;

        List<T> result = new ArrayList<>();

        for (T item1 : first) {
            if (second.contains(item1)) {
                result.add(item1);
            }
        }

        return result;
    }

    public static <T> Collection<T> diff(Collection<T> fromCollection, Collection<T> diffBy) {
        if (fromCollection == null) return null;
        // With no diffBy, the input collection itself is returned, not a copy, so changing the
        // result changes the input.
        if (diffBy == null) return fromCollection;

        Collection<T> result = new ArrayList<>();

        for (T item : fromCollection) {
            if (!diffBy.contains(item)) {
                result.add(item);
            }
        }

        return result;
    }

    /**
     * Always returns a new list; null lists are skipped.
     */
    public static <T> List<T> union(List<T> list1, List<T> list2) {
        List<T> list = new ArrayList<>();

        if (list1 != null) {
            list.addAll(list1);
        }

        if (list2 != null) {
            list.addAll(list2);
        }

        return list;
    }

    /**
     * Sizes must match exactly. The given array is filled in iteration order and returned.
     */
    public static <T> T[] addAll(Collection<T> collection, T[] array) {
        if (collection.size() != array.length) {
            throw new IllegalArgumentException("array and collection must be of same size");
        }

        int i = 0;
        for (T item : collection) {
            array[i++] = item;
        }

        return array;
    }

    /**
     * adds valueToAdd to the value of key in sourceMap, or puts valueToAdd if the key is absent
     *
     * @param <K>         key of the map
     * @param sourceMap   The map to add values to
     * @param key         The key whose value is updated
     * @param valueToAdd  The value to add
     */
    public static <K> void addOrUpdate(Map<K, AtomicInteger> sourceMap, K key, AtomicInteger valueToAdd) {

        // When the key is absent, valueToAdd itself is stored, so later updates to that key also
        // change the caller's AtomicInteger.
        if (sourceMap.containsKey(key)) {
            AtomicInteger current = sourceMap.get(key);
            int toAddValue = valueToAdd.get();
            current.addAndGet(toAddValue);
        } else {
            sourceMap.put(key, valueToAdd);
        }
    }

    /**
     * An existing key is incremented by one whatever valueToAdd holds; valueToAdd is used only as
     * the initial value for a new key.
     */
    public static <K> void increaseValue(Map<K, AtomicInteger> sourceMap, K key, AtomicInteger valueToAdd) {

        if (sourceMap.containsKey(key)) {
            AtomicInteger current = sourceMap.get(key);
            current.incrementAndGet();
        } else {
            sourceMap.put(key, valueToAdd);
        }
    }

    public static <K> void decreaseValue(Map<K, AtomicInteger> sourceMap, K key) {
        AtomicInteger current = sourceMap.get(key);
        if (current != null) {
            // A count that reaches 0 removes the key; e.g. 1 becomes 0 and the entry disappears,
            // while 3 becomes 2 and stays.
            if (current.decrementAndGet() == 0) {
                sourceMap.remove(key);
            } else {
                sourceMap.put(key, current);
            }
        }
    }

    public static <T> T peekOrReturnNull(Stack<T> arrayStack) {
        // Returns null on an empty stack, where peek would throw EmptyStackException.
        return arrayStack.isEmpty() ? null : arrayStack.peek();
    }
}
