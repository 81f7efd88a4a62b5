/*
 * Suspending bitmap transformation to a target size, identified by a cache key.
 */
package unnamed

import android.graphics.Bitmap

interface BitmapProcessor {
    val cacheKey: String
    suspend fun process(input: Bitmap, size: Size2): Bitmap
}
