package unnamed

import java.util.concurrent.ConcurrentHashMap

/**
 * Simple generic cache for holding computed values / instances.
 *
 * Computes a value only if it is not cached yet
 */
class ComputeCache<T : Any, R> {

    private val map = ConcurrentHashMap<T, R>()

    fun getOrCompute(key: T, computeFunction: (T) -> R): R {
        // Computes at most once per absent key; a null result is not stored and is returned.
        return map.computeIfAbsent(key, computeFunction)
    }
}
