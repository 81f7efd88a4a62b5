/*
 * Weighs each entry by its stored byte size, and hands every removed, evicted or replaced value's
 * bitmap, extras and size to the owning cache's weak memory cache.
 */
package unnamed

import androidx.collection.LruCache
import coil.memory.MemoryCache

class EntryLruCache(
    maxSize: Int,
    private val memoryCache: BitmapMemoryCache
) : LruCache<MemoryCache.Key, BitmapMemoryCache.CacheValue>(maxSize) {

    override fun sizeOf(key: MemoryCache.Key, value: BitmapMemoryCache.CacheValue): Int {
        return value.size
    }

    override fun entryRemoved(
        evicted: Boolean,
        key: MemoryCache.Key,
        oldValue: BitmapMemoryCache.CacheValue,
        newValue: BitmapMemoryCache.CacheValue?
    ) {
        memoryCache.weakMemoryCache[key, oldValue.bitmap, oldValue.extras] = oldValue.size
    }

}
