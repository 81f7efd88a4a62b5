/*
 * Coil memory cache that reads from the strong cache first and falls back to the weak one, but
 * writes only to the strong cache. trimMemory passes the same level to both caches.
 */
package unnamed

import coil.memory.MemoryCache

internal class TwoLevelMemoryCache(
    @JvmField val strongCache: StrongMemoryCache,
    @JvmField val weakCache: ImageMemoryCache
) : MemoryCache {

    override fun trimMemory(level: Int) {
        strongCache.trimMemory(level)
        weakCache.trimMemory(level)
    }

    override operator fun get(key: Key): Value? {
        return strongCache[key] ?: weakCache[key]
    }

    override operator fun set(key: Key, value: Value) {
        strongCache.set(
            key.copy(extras = key.extras.unmodifiableCopy()),
            value.bitmap,
            value.extras.unmodifiableCopy()
        )
    }
}
