/*
 * Bitmap memory cache adapter that only writes. Puts go to the wrapped cache with their byte size,
 * lookups always return null, and trim requests do nothing.
 */
package unnamed

import android.graphics.Bitmap
import coil.memory.MemoryCache

internal class MemoryCacheAdapter(private val weakMemoryCache: ImageMemoryCache) : BitmapMemoryCache {

    override fun getCachedValue(key: MemoryCache.Key): MemoryCache.Value? = null

    override fun onTrimMemory(level: Int) {}

    override fun putBitmap(key: MemoryCache.Key, bitmap: Bitmap, extras: Map<String, Any>) {
        weakMemoryCache.put(key, bitmap, extras, bitmap.sizeInBytes())
    }

}
