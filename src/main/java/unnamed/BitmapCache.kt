package unnamed

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import com.bumptech.glide.disklrucache.DiskLruCache
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import java.io.File
import java.security.MessageDigest
import java.util.concurrent.atomic.AtomicBoolean

class BitmapCache private constructor(
    memoryCacheSizeBytes: Int,
    private val diskCacheDir: File,
    private val diskCacheSizeBytes: Long,
    private val scope: CoroutineScope
) : BitmapSaver {
    
    private val memoryCache = MemoryCache2(memoryCacheSizeBytes)
    
    /**
     * Volatile because initialize() sets this on a background dispatcher while save, get and
     * remove read it from other threads.
     */
    @Volatile
    private var diskCache: DiskLruCache? = null
    private val closed = AtomicBoolean(false)

    companion object {
        /**
         * Create a new [BitmapCache] instance
         * @param context Context whose cache directory holds the disk cache
         * @param memoryFraction Fraction of the maximum heap used for the memory cache
         */
        fun create(
            context: Context,
            memoryFraction: Float = 0.125F,
            diskCacheDirName: String = "bitmap_disk_cache",
            diskCacheSizeBytes: Long = 100L * 1024 * 1024,
            scope: CoroutineScope = ResettableScope.create()
        ): BitmapCache {
            // With a 256 MB heap limit and the default 0.125, the memory cache gets 268435456 *
            // 0.125 = 33554432 bytes (32 MB).
            val memoryCacheSize = (Runtime.getRuntime().maxMemory().toInt() * memoryFraction).toInt()
            val dir = File(context.cacheDir, diskCacheDirName)

            return BitmapCache(
                memoryCacheSizeBytes = memoryCacheSize,
                diskCacheDir = dir,
                diskCacheSizeBytes = diskCacheSizeBytes,
                scope = scope
            )
        }

        // MD5 hex digest of the key, falling back to its hash code
        private fun hashKey(key: String): String {
            return try {
                val bytes = MessageDigest.getInstance("MD5").digest(key.toByteArray())
                // Each digest byte becomes two lowercase hex digits, so the 16-byte MD5 digest
                // gives a 32-character file key.
                bytes.joinToString("") { "%02x".format(it) }
            } catch (e: Throwable) {
                logError(e)
                key.hashCode().toString()
            }
        }
    }
    
    /**
     * Saves a Bitmap to the memory cache and, once the disk cache is open, to disk in the background.
     *
     * @param key Unique identifier.
     * @param bitmap The Bitmap to cache
     * @param format Compression format (PNG, JPEG, WEBP)
     * @param quality Compression quality (0-100)
     */
    override fun save(key: String, bitmap: Bitmap, format: Bitmap.CompressFormat, quality: Int) {
        // Once closed is set, saves are dropped entirely, including the memory cache.
        if (closed.get()) return
        memoryCache.put(key, bitmap)
        // Until initialize() succeeds, diskCache is null and saves go to memory only.
        diskCache?.let { cache ->
            val hashedKey = hashKey(key)
            scope.launch(DispatcherProvider.io()) {
                DiskWriteTask(cache, hashedKey, bitmap, format, quality).execute()
            }
        }
    }
    
    suspend fun get(key: String): Bitmap? {
        // A memory hit returns at once without switching dispatchers.
        memoryCache.get(key)?.let { return it }
        return runOnDispatcherB {
            val cache = diskCache ?: return@runOnDispatcherB null
            val hashedKey = hashKey(key)
            try {
                val snapshot = cache.get(hashedKey) ?: return@runOnDispatcherB null
                val file = snapshot.getFile(0)
                if (!file.exists()) return@runOnDispatcherB null
                file.inputStream().buffered().use { stream ->
                    val bitmap = BitmapFactory.decodeStream(stream)
                    // A disk hit is put back into memory so the next get skips disk.
                    bitmap?.let { memoryCache.put(key, it) }
                    bitmap
                }
            } catch (e: Throwable) {
                logError(e)
                null
            }
        }
    }

    suspend fun initialize() {
        runOnDispatcherB {
            if (diskCache != null) return@runOnDispatcherB
            if (!diskCacheDir.exists()) {
                diskCacheDir.mkdirs()
            }
            // If opening fails, diskCache stays null and the cache keeps working from memory only.
            diskCache = try {
                DiskLruCache.open(diskCacheDir, 1, 1, diskCacheSizeBytes)
            } catch (e: Throwable) {
                logError(e)
                null
            }
        }
    }
    
    /**
     * The memory entry goes at once, but the disk entry is removed later in the background.
     */
    fun remove(key: String) {
        memoryCache.remove(key)
        val cache = diskCache ?: return
        val hashedKey = hashKey(key)

        scope.launch(DispatcherProvider.io()) {
            DiskRemoveTask(cache, hashedKey).execute()
        }
    }
}
