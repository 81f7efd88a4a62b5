/*
 * Thread-safe memory cache that guards a strong cache and a weak cache with one lock. Lookups try
 * the strong cache first, then the weak one, and a found entry whose image is not shareable is
 * removed from both, so it is handed out only once. Puts, size queries, resizing and trimming act
 * on the strong cache only, while clear and remove touch both.
 */
package unnamed

internal class SynchronizedMemoryCache(
    private val strongCache: ImageCache,
    private val weakCache: ImageCache2
) : Cache2 {
    private val lock = Any()

    override fun get(key: Key2): Value? {
        return synchronized(lock) {
            var mapping = strongCache.get(key)
            if (mapping == null) mapping = weakCache.get(key)

            // remove takes the same lock again, which synchronized allows on the thread that
            // already holds it.
            if (mapping != null && !mapping.image.shareable) {
                remove(key)
            }
            mapping
        }
    }

    override fun setMaxSize(value: Long) {
        synchronized(lock) { strongCache.resize(value) }
    }

    override val maxSize: Long
        get() = synchronized(lock) { strongCache.maxSize }

    override val size: Long
        get() = synchronized(lock) { strongCache.size }

    override val currentSizeBytes: Long
        get() = synchronized(lock) { strongCache.count }

    override fun clear() {
        synchronized(lock) {
            strongCache.clear()
            weakCache.clear()
        }
    }

    fun remove(key: Key2): Boolean {
        return synchronized(lock) {
            val removedFromStrong = strongCache.remove(key)
            val removedFromWeak = weakCache.remove(key)
            removedFromStrong || removedFromWeak
        }
    }

    override fun trimToSize(size: Long) {
        synchronized(lock) { strongCache.trimToSize(size) }
    }

    override fun put(key: Key2, value: Value) {
        synchronized(lock) {
            val size = value.image.size
            // A negative size throws IllegalStateException and nothing is stored.
            check(size >= 0) { "Image size must be non-negative: $size" }
            strongCache.put(key, value.image, value.extras, size)
        }
    }
}
