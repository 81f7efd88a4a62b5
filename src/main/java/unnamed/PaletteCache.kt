package unnamed

import android.content.Context
import androidx.collection.LruCache
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import okio.ByteString.Companion.encodeUtf8
import okio.Path.Companion.toOkioPath
import okio.buffer
import java.io.File
import coil.disk.DiskCache

/**
 * Cache for palette colors using a two-tier approach:
 * 1. LRU memory cache for fast access
 * 2. Disk cache for persistence
 *
 * @param context Context used for the cache directory
 *
 * @sample
 * ```
 * val paletteCache = PaletteCache.getOrCreate(context)
 *
 * // Store a color
 * paletteCache.putColor("profile_image_123", Color.Red)
 *
 * // Retrieve the color
 * val cachedColor = paletteCache.getColor("profile_image_123")
 * ```
 */
class PaletteCache private constructor(context: Context) : ColorStore {

    // Singleton instance for global access
    companion object {
        /**
         * Volatile so the unlocked read in getOrCreate sees an instance only after it is fully
         * built.
         */
        @Volatile
        private var instance: PaletteCache? = null

        /**
         * Gets or creates a palette cache instance
         *
         * @param context Android context
         * @return PaletteCache instance
         */
        fun getOrCreate(context: Context): PaletteCache {
            return instance ?: synchronized(this) {
                // Checked again under the lock so two racing callers cannot each build an
                // instance; the application context is kept rather than the caller's.
                instance ?: PaletteCache(context.applicationContext).also {
                    instance = it
                }
            }
        }

        /**
         * Converts a key to a cache-friendly string
         */
        private fun toCacheKey(key: String): String {
            // The key becomes the hex SHA-256 digest of its UTF-8 bytes.
            return key.encodeUtf8().sha256().hex()
        }
    }

    // Memory cache limited by entry count
    private val memoryCache = ColorLruCache()

    // Directory of the disk cache
    private val cacheDirectory = File(context.cacheDir, "palette_disk_cache").toOkioPath()

    // Disk cache for persisted colors
    private val diskCache = DiskCache.Builder()
        .directory(cacheDirectory)
        .maxSizeBytes(3 * 1024 * 1024L) // 3 MB limit
        .build()

    // File system used by the disk cache
    private val fileSystem = diskCache.fileSystem

    /**
     * Stores a color in the cache for the given string
     * Keys will be converted to a stable string representation
     */
    override fun putColor(key: String, color: Long) {
        val cacheKey = toCacheKey(key)
        val color = Color(color.toULong())
        // Memory is updated first, so the color is served from memory even when the disk write
        // fails or edit gives null.
        memoryCache.put(cacheKey, color)

        diskCache.edit(cacheKey)?.let { editor ->
            try {

                // Write to disk
                val sink = fileSystem.sink(editor.metadata).buffer()

                // Store as hex string
                val rgbValue = color.toArgb()
                // Masked to unsigned 32 bits so the output is always 8 hex digits, e.g. opaque red
                // 0xFFFF0000 gives "FFFF0000".
                val colorHex = String.format("%08X", rgbValue.toLong() and 0xFFFFFFFFL)

                // The sink is closed before commit so all bytes are flushed when the entry is
                // committed.
                sink.use { it.writeUtf8(colorHex) }
                editor.commit()
            } catch (e: Throwable) {
                Logger6.AndroidLogger.logError(
                    tag = "PaletteCache",
                    message = "Failed to write color to disk cache",
                    throwable = e
                )

                // Abort so a partial or failed write is not committed.
                editor.abort()
            }
        }
    }

    /**
     * Retrieves a color from the cache for the given string
     * Keys will be converted to a stable string representation
     */
    override fun getColor(key: String): Color? {
        val cacheKey = toCacheKey(key)

        // Check memory cache first (fast path)
        memoryCache.get(cacheKey)?.let {
            return it
        }

        // Check disk cache
        return diskCache[cacheKey]?.let { snapshot ->
            try {
                val source = fileSystem.source(snapshot.metadata).buffer()
                val colorHex = source.use { it.readUtf8().trim() }
                // Parsed as Long because "FFFF0000" exceeds Int range; toInt keeps the low 32
                // bits, giving -65536.
                val colorInt = colorHex.toLong(16).toInt()

                val color = Color(colorInt)

                // Add to memory cache for future fast access
                memoryCache.put(cacheKey, color)

                snapshot.close()
                color
            } catch (e: Throwable) {
                Logger6.AndroidLogger.logError(
                    tag = "PaletteCache",
                    message = "Failed to read color from disk cache",
                    throwable = e
                )

                // The snapshot is closed on both paths, and an unreadable entry is reported as a
                // miss.
                snapshot.close()
                null
            }
        }
    }

    /**
     * LruCache for Color objects whose size is the number of entries
     */
    private class ColorLruCache : LruCache<String, Color>(1000) {
        /**
         * Every entry weighs 1, so the max size is the number of entries allowed.
         *
         * @param key The key which is used to identify the entry
         * @param value The entry value itself
         * @return Entry weight measured in units of the cache maxSize
         */
        override fun sizeOf(key: String, value: Color): Int {
            return 1
        }
    }
}
