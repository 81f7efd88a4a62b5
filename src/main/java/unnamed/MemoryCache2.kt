/*
 * Bitmap LRU cache whose size limit counts bitmap bytes, not entries.
 */
package unnamed

import android.graphics.Bitmap
import android.util.LruCache

class MemoryCache2(maxSize: Int) : LruCache<String, Bitmap>(maxSize) {
    override fun sizeOf(key: String, value: Bitmap): Int = value.byteCount
}
