/*
 * Static helpers for collections, arrays and Android sparse arrays: null-tolerant emptiness and
 * size checks, identity-based searches, sorting map entries by value, copying between containers,
 * and list comparison that ignores order. The copy helpers do nothing when the source is null,
 * while toList returns null for a null sparse array.
 */
package unnamed

import android.util.SparseArray
import androidx.collection.LongSparseArray
import kotlin.ReplaceWith
import kotlin.contracts.ExperimentalContracts
import kotlin.jvm.JvmStatic

object CollectionUtils {

    @Deprecated("", ReplaceWith("array.isNullOrEmpty()"))
    @JvmStatic
    @ExperimentalContracts
    fun <T> isArrayNullOrEmpty(array: Array<T>?): Boolean {
        return array == null || array.isEmpty()
    }

    /**
     * Moves the first occurrence of [item] (compared by identity) to index 0,
     * swapping it with the element that was there.
     */
    @JvmStatic
    fun <T> swapToFront(array: Array<T>, item: T ) {
        // Uses identity (===), so an equal but distinct object is not moved; if item is absent the
        // array is unchanged, and if it already sits at index 0 it is swapped with itself.
        // Example: [a, b, c] with c gives [c, b, a].
        for (i in array.indices) {
            if (array[i] === item) {
                val pre = array[0]
                array[0] = item
                array[i] = pre
                return
            }
        }
    }

    @Deprecated("", ReplaceWith("collection.isNullOrEmpty()"))
    @JvmStatic
    @ExperimentalContracts
    fun isCollectionNullOrEmpty(collection: Collection<*>?): Boolean {
        return collection == null || collection.isEmpty()
    }

    @Deprecated("", ReplaceWith("map.isNullOrEmpty()"))
    @JvmStatic
    @ExperimentalContracts
    fun isMapNullOrEmpty(map: Map<*, *>?): Boolean {
        return map == null || map.isEmpty()
    }

    @JvmStatic
    fun toDebugString(collection: Collection<*>?): String {
        if (collection == null) {
            return "null"
        }
        // Items are joined by a comma with no space, so a collection of 1, 2, 3 prints as {1,2,3}
        // and an empty one as {}.
        val builder = StringBuilder()
        builder.append('{')
        var first = true
        for (item in collection) {
            if (first) {
                first = false
            } else {
                builder.append(',')
            }
            builder.append(item)
        }
        builder.append('}')
        return builder.toString()
    }

    @Deprecated("", ReplaceWith("collection.sizeSafe()"))
    @JvmStatic
    @ExperimentalContracts
    fun sizeOf(collection: Collection<*>?): Int = collection.sizeOrZeroCollection()

    @Deprecated("", ReplaceWith("list?.getOrNull(position)"))
    @JvmStatic
    fun <T> getOrNull(list: List<T>?, position: Int): T? {
        return list?.getOrNull(position)
    }

    @JvmStatic
    fun <T> indexOfOrDefault(array: Array<T>, item: T, defaultIndexIfNotFound: Int): Int {
        // Returns the first index that holds the very same object (===), not merely an equal one;
        // a miss, including on an empty array, returns the caller's default.
        for (index in array.indices) {
            if (array[index] === item) {
                return index
            }
        }
        return defaultIndexIfNotFound
    }

    @JvmStatic
    fun <K, V: Comparable<V>> sortedEntriesByValue(map: Map<K, V>): ArrayList<Map.Entry<K, V>> {
        // Copies the entries into a new list so the map keeps its own order; the comparator puts
        // larger values first, e.g. {a=1, b=3, c=2} yields [b=3, c=2, a=1].
        val list = ArrayList<Map.Entry<K, V>>(map.entries)
        // Descending order by value
        val comparator = { left: Map.Entry<K, V>, right: Map.Entry<K, V> -> right.value.compareTo(left.value) }
        list.sortWith(Comparator(comparator))
        return list
    }

    /**
     * Put (map) src data in dst map
     */
    fun <T> putAll(src: LongSparseArray<T>?, dst: LongSparseArray<T>) {
        src?.let {
            // Keys present in both containers end up with the src value in dst; keys only in dst
            // are kept.
            for (i in 0 until it.size()) {
                dst.put(it.keyAt(i), it.valueAt(i))
            }
        }
    }

    fun <T> toList(sparseArray: SparseArray<T>?): ArrayList<T>? {
        sparseArray ?: return null
        val sz = sparseArray.size()
        val list = ArrayList<T>(sz)
        // Values come out in the sparse array's index order, which is ascending key order; the
        // keys themselves are dropped.
        for (i in 0 until sz) {
            list.add(sparseArray.valueAt(i))
        }
        return list
    }

    fun <T> addAllTo(src: Array<T>?, dst: MutableCollection<T>): MutableCollection<T> {
        src?.let {
            for (s in it) {
                dst.add(s)
            }
        }
        // Returns dst so the caller can chain or assign it, even when src is null.
        return dst
    }

    fun <T:S, S> addAllSafe(src: Collection<T>?, dst: MutableCollection<S>) {
        if (src != null) dst.addAll(src)
    }

    fun addAllLongs(src: LongArray?, dst: MutableCollection<Long>) {
        if (src != null) { for (s in src) { dst.add(s) } }
    }

    /**
     * Compares two lists [list1] & [list2]. Return true if both lists have same elements
     * even if they are not in same order.
     */
    fun <T> containsSameElements(list1: List<T>?, list2: List<T>?): Boolean {
        // The same reference, including both being null, counts as equal without looking at
        // elements.
        if (list1 === list2) {
            return true
        }
        if (list1.sizeOrZeroCollection() != list2.sizeOrZeroCollection()) {
            return false
        }
        if (!list1.isNullOrEmpty()) {
            // Only membership is checked, via contains and equals, so duplicates are not counted:
            // [a, a, b] and [a, b, b] have the same size and every item of the first is in the
            // second, so they compare as the same.
            list1?.forEach { item ->
                if (!list2!!.contains(item)) {
                    return false
                }
            }
        }
        return true
    }
}
