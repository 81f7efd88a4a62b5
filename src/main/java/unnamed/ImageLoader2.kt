/*
 * Defines the image loader contract, an alias for it, and a Builder that creates a
 * RealImageLoader. The builder keeps nullable overrides. When build runs, it gives each null
 * override a default. The coroutine context and both caches are wrapped in Lazy, so a default is
 * only created when its value is first read. The extras built from metrics replace the extras in
 * the copy of defaults that the loader receives.
 */
package unnamed

import android.content.Context
import kotlin.coroutines.CoroutineContext

/**
 * Most callers name the image loader ImageLoader2.
 */
typealias ImageLoader2 = ImageLoader

interface ImageLoader {

    val defaults: ImageRequest.Defaults
    val components: ComponentRegistry
    /**
     * Nullable, so a loader can be built without a memory cache.
     */
    val memoryCache: Cache?
    val diskCache: CacheStore?

    fun enqueue(request: ImageRequest): ImageResultDeferred

    /**
     * Suspends until the request produces an ImageResult. enqueue, by contrast, returns an
     * ImageResultDeferred without suspending.
     */
    suspend fun execute(request: ImageRequest): ImageResult

    class Builder(context: Context) {
        /**
         * Keeps only the value returned by getApplication, not the context that was passed in.
         */
        private val appContext = context.getApplication()
        private var defaults = ImageRequest.Defaults.DEFAULT
        /**
         * For these Lazy fields, null means build puts its own lazy default in their place.
         */
        private var coroutineContext: Lazy<CoroutineContext>? = null
        private var memoryCache: Lazy<Cache?>? = null
        private var diskCache: Lazy<CacheStore?>? = null
        private var eventListenerFactory: ImageRequestListener.Factory? = null
        private var components: ComponentRegistry? = null
        private var transformations: Logger? = null
        /**
         * Public, so callers can add extras before build. Each build call turns it into a new
         * Extras for the defaults.
         */
        val metrics = Extras.Builder()

        fun build(): ImageLoader {
            // Fallbacks for null fields: lazy defaults for context and caches, NOOP_FACTORY for
            // listeners, and a new ComponentRegistry. transformations is passed through, even when
            // null.
            val options = RealImageLoader.AuthOptions(
                appContext,
                defaults.copy(extras = metrics.build()),
                coroutineContext ?: lazy { defaultCoroutineContext() },
                memoryCache ?: lazy { defaultMemoryCache(this) },
                diskCache ?: lazy { defaultDiskCache() },
                eventListenerFactory ?: ImageRequestListener.Factory.NOOP_FACTORY,
                components ?: ComponentRegistry(),
                transformations,

            )
            return RealImageLoader(options)
        }

        private companion object {
            private fun defaultCoroutineContext() = DialogSettings.format.immediate
            /**
             * Takes the builder so the memory cache size can be set from its application context.
             */
            private fun defaultMemoryCache(builder: Builder) =
                Cache.Builder()
                    .setMaxSizePercent(builder.appContext)
                    .build()

            private fun defaultDiskCache() = DiskCacheFactory.create()
        }
    }
}
