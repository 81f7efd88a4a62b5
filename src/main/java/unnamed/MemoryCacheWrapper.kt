/*
 * An image cache where reads always miss and size and count always report zero. Writes go to the
 * wrapped weak cache. resize only records maxSize, and clear and trimToSize do nothing.
 */
package unnamed

class MemoryCacheWrapper(private val weakMemoryCache: ImageCache2) : ImageCache {
    override val size: Long
        get() = 0L
    override val count: Long
        get() = 0L
    override var maxSize: Long = 0L
        private set

    override operator fun get(key: Cache2.Key2): Cache2.Value? {
        return null
    }

    override fun resize(size: Long) {
        maxSize = size
    }

    override fun clear() {
    }

    override fun put(key: Cache2.Key2, image: SizedDrawable, extras: Map<String, Any>, size: Long) {
        weakMemoryCache.put(key, image, extras, size)
    }

    override fun trimToSize(size: Long) {

    }

    override fun contains(key: Cache2.Key2): Boolean {
        return false
    }

}
