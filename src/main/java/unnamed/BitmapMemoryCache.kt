/*
 * Keeps decoded bitmaps in a byte-bounded LRU cache keyed by Coil memory keys, measuring each by
 * its allocation size. Bitmaps larger than the whole cache, and entries the LRU drops, are handed
 * to the weak memory cache instead. Memory-trim callbacks either empty the cache or halve it.
 */
package unnamed

import android.content.ComponentCallbacks2.TRIM_MEMORY_BACKGROUND
import android.content.ComponentCallbacks2.TRIM_MEMORY_RUNNING_LOW
import android.content.ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN
import android.graphics.Bitmap
import coil.memory.MemoryCache

class BitmapMemoryCache(
    maxSize: Int,
    val weakMemoryCache: ImageMemoryCache
) : BitmapCache {
    val lruCache = EntryLruCache(maxSize, this)

    override fun trimMemory(level: Int) {
        if (level >= TRIM_MEMORY_BACKGROUND) {
            clearMemory()
        } else if (level in TRIM_MEMORY_RUNNING_LOW until TRIM_MEMORY_UI_HIDDEN) {
            // Levels from RUNNING_LOW to just below UI_HIDDEN halve usage, e.g. 6000 bytes in use
            // trims to 3000; other levels below BACKGROUND change nothing.
            lruCache.trimToSize(size() / 2)
        }
    }

    override fun get(key: MemoryCache.Key): MemoryCache.Value? {
        return lruCache.get(key)?.let { MemoryCache.Value(it.bitmap, it.extras) }
    }

    override fun set(key: MemoryCache.Key, bitmap: Bitmap, extras: Map<String, Any>) {
        val size = BitmapUtils.allocationSize(bitmap)
        if (size <= maxSize()) {
            lruCache.put(key, CacheValue(bitmap, extras, size))
        } else {
            lruCache.remove(key)
            weakMemoryCache[key, bitmap, extras] = size
        }
    }

    fun clearMemory() {
        lruCache.evictAll()
    }

    fun maxSize() = lruCache.maxSize()

    fun size() = lruCache.size()

    class CacheValue(
        val bitmap: Bitmap,
        val extras: Map<String, Any>,
        val size: Int
    )

}
