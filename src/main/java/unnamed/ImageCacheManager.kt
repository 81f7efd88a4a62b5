package unnamed

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.util.LruCache
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream

/**
 * The image caches of ImageAccessHelper: decoded bitmaps in memory (an eighth of the heap, least recently used
 * dropped first) and downloaded originals on disk, in the cache dir's images folder, indexed by DatabaseFileCache.
 */
object ImageCacheManager {

    private val memory = object : LruCache<String, Bitmap>((Runtime.getRuntime().maxMemory() / 8).toInt()) {
        override fun sizeOf(key: String, value: Bitmap): Int = value.byteCount
    }

    @JvmStatic
    fun getFromMemory(key: CacheKey): Bitmap? = key.key?.let { memory.get(it) }

    @JvmStatic
    fun putInMemory(key: CacheKey, bitmap: Bitmap) {
        key.key?.let { memory.put(it, bitmap) }
    }

    /** Drops from memory every bitmap whose key contains [text] (a contact key drops all sizes of its photos). */
    @JvmStatic
    fun removeFromMemory(text: String) {
        memory.snapshot().keys.filter { it.contains(text) }.forEach { memory.remove(it) }
    }

    /** Stores the whole stream as the original image of [key]; false when it can't be written. */
    @JvmStatic
    fun saveToDisk(context: Context, key: String, stream: InputStream): Boolean {
        val folder = File(context.cacheDir, "images")
        if (!folder.exists() && !folder.mkdirs()) return false
        val file = File(folder, FileNameEncoder.encode(key))
        return try {
            FileOutputStream(file).use { stream.copyTo(it) }
            DatabaseFileCache.INSTANCE.put(context, key, file.absolutePath)
            true
        } catch (e: IOException) {
            file.delete()
            false
        }
    }

    /** The original stored for [key], decoded to fit the requested size, or null when none is stored. */
    @JvmStatic
    @Throws(IOException::class)
    fun getFromDisk(context: Context, key: CacheKey, requestedWidth: Int, requestedHeight: Int, convertToMutable: Boolean): Bitmap? {
        val entry = DatabaseFileCache.INSTANCE.get(context, key.key ?: return null) ?: return null
        val options = BitmapUtils2.getOptionsFromFile(entry.path) ?: return null
        BitmapUtils2.prepareScaledOptions(context, options, requestedWidth, requestedHeight, convertToMutable, BitmapUtils2.ScaleMode.FIT)
        return BitmapFactory.decodeFile(entry.path, options)
    }
}
