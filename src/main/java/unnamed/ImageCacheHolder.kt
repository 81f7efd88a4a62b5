package unnamed

import android.content.Context

/**
 * Provides a shared image cache instance for the application.
 */
object ImageCacheHolder {

    private var cache: DiskCache? = null

    /**
     * Returns the singleton disk cache instance, creating it if necessary.
     *
     * Synchronized to ensure only one instance is created.
     *
     * @param context application context for cache directory
     * @return disk cache instance for image storage
     */
    @Synchronized
    fun getCache(context: Context): DiskCache {
        // Local copy lets the nullable var smart-cast.
        var _cache = cache
        if (_cache != null) return _cache

        // The first caller's context picks the directory; contexts passed on later calls are
        // ignored.
        _cache = DiskCache.Builder()
            .setDirectory(
                MimeUtils
                    .getCacheDirectory(context)
                    .resolve("image_cache"),
            )
            .build()

        cache = _cache
        return _cache
    }
}
