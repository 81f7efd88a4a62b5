/*
 * Small helpers for collections, arrays and Bundles: pair iteration over a LongSparseArray, size
 * and emptiness checks that treat null as empty, in-place swaps and key removal, and a recursive
 * Bundle printer. The functions are independent and keep no state between calls.
 */
package unnamed

import android.os.Bundle
import androidx.collection.LongSparseArray
import kotlin.contracts.ExperimentalContracts
import kotlin.contracts.contract

/**
 * Size is captured once, so entries added or removed during iteration are not tracked; pairs come
 * in index order, which for LongSparseArray is ascending key order.
 */
fun <T> LongSparseArray<T>.iteratePairs(): Iterator<Pair<Long, T>> {
    val array = this
    val size = size()
    return object : Iterator<Pair<Long, T>> {
        private var index = 0

        override fun hasNext(): Boolean = index < size

        override fun next(): Pair<Long, T> {
            val key = array.keyAt(index)
            val value = array.valueAt(index)
            index++
            return key to value
        }
    }
}

/**
 * A key mapped to null also yields defaultValue, unlike Map.getOrDefault.
 */
fun <K, V> Map<K, V>.getOrDefaultValue(key: K, defaultValue: V): V = this[key] ?: defaultValue

@OptIn(ExperimentalContracts::class)
fun <H> Collection<H>?.isNullOrEmpty(): Boolean {
    // Lets callers use the receiver as non-null after a false result.
    contract { returns(false) implies (this@isNullOrEmpty != null) }
    return this == null || isEmpty()
}

val <H> Sequence<H>?.isNullOrEmpty: Boolean
    get() {
        // Opens a new iterator, so a sequence that can be iterated only once cannot be iterated
        // again after this check.
        return this == null || !this.iterator().hasNext()
    }

val IntArray?.isNullOrEmpty: Boolean
    get() {
        return this == null || size == 0
    }

fun <K, V> HashMap<K, V>.removeAllKeys(keys: Iterable<K>): Boolean {
    var keyRemoved = false
    keys.forEach {
        // A key whose value is null is still removed but does not make the result true.
        if (remove(it) != null) keyRemoved = true
    }
    return keyRemoved
}

val Collection<*>?.sizeOrZero: Int get() = if (this != null) size else 0
val <K, V> Map<K, V>?.sizeOrZero: Int get() = if (this != null) size else 0

/** [sizeOrZero] in the call forms some callers use. */
fun Collection<*>?.sizeOrZeroCollection(): Int = sizeOrZero

/**
 * The distinct JVM name avoids a clash with the extension above, which has the same static
 * signature.
 */
@JvmName("sizeOrZeroOf")
fun sizeOrZeroCollection(collection: Collection<*>?): Int = collection.sizeOrZero

val Array<*>?.lengthOrZero: Int get() = this?.size ?: 0

fun IntArray.swap(i: Int, j: Int) {
    val tmp = this[i]
    this[i] = this[j]
    this[j] = tmp
}


fun Bundle.toDebugString(): String {
    return buildString {
        append("{")
        var bFirst = true
        // Key order follows keySet(); for example a=1 plus nested b holding c=x prints
        // {a:1,b:{c:x}}, and null values print as null.
        for (k in this@toDebugString.keySet()) {
            if (bFirst) {
                bFirst = false
            } else {
                append(',')
            }
            when (val v = this@toDebugString.get(k)) {
                is Bundle -> {
                    append(k)
                    append(':')
                    append(v.toDebugString())
                }

                else -> {
                    append(k)
                    append(':')
                    append(v)
                }
            }
        }
        append("}")
    }
}
