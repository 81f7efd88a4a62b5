/*
 * Deletes one key from a DiskLruCache under the cache's lock, logging any failure rather than
 * throwing.
 */
package unnamed

import com.bumptech.glide.disklrucache.DiskLruCache

internal class DiskRemoveTask(private val cache: DiskLruCache, private val key: String) {
    fun execute() {
        try {
            synchronized(cache) {
                cache.remove(key)
            }
        } catch (e: Throwable) {
            logError(e)
        }
    }
}
