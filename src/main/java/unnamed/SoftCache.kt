/*
 * Caches one value behind a soft reference, rebuilding it after garbage collection clears it.
 */
package unnamed

import java.lang.ref.SoftReference

class SoftCache<T> {
    @JvmField
    @Volatile
    var cached: SoftReference<T?> = SoftReference(null)

    /**
     * Locking keeps concurrent misses from running factory in parallel.
     */
    @Synchronized
    fun getOrCreate(factory: () -> T): T {
        cached.get()?.let {
            return it
        }

        return factory().also { cached = SoftReference(it) }
    }
}
