/*
 * Compresses a bitmap into a new DiskLruCache entry while holding the cache's lock. It writes only
 * when the key is absent and an editor is granted, then commits after a successful compress and
 * flush or aborts otherwise.
 */
package unnamed

import android.graphics.Bitmap
import com.bumptech.glide.disklrucache.DiskLruCache
import java.io.BufferedOutputStream
import java.io.FileOutputStream
import java.io.IOException

internal class DiskWriteTask(
    private val cache: DiskLruCache, private val key: String, private val bitmap: Bitmap,
    private val format: Bitmap.CompressFormat, private val quality: Int
) {
    fun execute() {
        try {
            synchronized(cache) {
                // An existing entry is left untouched, so repeated saves under one key keep the
                // first bitmap on disk.
                if (cache.get(key) != null) return
                val editor = cache.edit(key) ?: return
                var success = false
                try {
                    BufferedOutputStream(FileOutputStream(editor.getFile(0)), 8192).use { stream ->
                        if (!bitmap.compress(format, quality, stream)) {
                            throw IOException("Bitmap compression failed")
                        }
                        stream.flush()
                        success = true
                    }
                } catch (e: Throwable) {
                    // Any failure leaves success false, so the edit is aborted below.
                    e.printStackTrace()
                }

                // commit() keeps the written entry, abort() discards it
                if (success) editor.commit() else editor.abort()
            }
        } catch (e: Throwable) {
            logError(e)
        }
    }
}
