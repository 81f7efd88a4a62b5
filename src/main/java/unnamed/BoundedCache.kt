/*
 * Wraps a Guava cache that holds at most the given number of entries and evicts older ones past
 * that cap.
 */
package unnamed

import com.google.common.cache.Cache
import com.google.common.cache.CacheBuilder

class BoundedCache<T : Any, R : Any>(size: Int = 10000) {
    private val cache: Cache<T, R> = CacheBuilder.newBuilder().maximumSize(size.toLong()).build()

    fun get(key: T): R? {
        return cache.getIfPresent(key)
    }

    fun getOrCompute(key: T, computeFunction: (T) -> R): R {
        // Guava runs computeFunction only on a miss and stores its result, and concurrent callers
        // for the same key wait for that one computation.
        return cache.get(key) { computeFunction(key) }
    }

    fun put(key: T, value: R) {
        cache.put(key, value)
    }
}
