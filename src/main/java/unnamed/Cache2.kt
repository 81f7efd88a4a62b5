/*
 * Defines an image memory cache keyed by a string plus string extras, holding a sized drawable
 * with arbitrary extras. Key2 and Value pass their extras through toImmutableMap at construction
 * and compare on every field, so both can serve as hash keys. Builder picks an LruStore or an
 * InsertionOrderStore, wraps it in a size tracker, then wraps both in a SynchronizedMemoryCache.
 * setMaxSizePercent must run before build while sizeLimited is true.
 */
package unnamed

import android.content.Context

/**
 * Cache of [Value]s indexed by [Key2].
 */
interface Cache2 {

    val size: Long
    val maxSize: Long

    fun get(key: Key2): Value?
    fun put(key: Key2, value: Value)

    fun clear()
    fun trimToSize(size: Long)

    fun setMaxSize(maxSize: Long)
    fun getCurrentSizeBytes() : Long

    class Key2(
        val key: String,
        extras: Map<String, String>,
    ) {
        val extras = toImmutableMap(extras)

        override fun equals(other: Any?): Boolean {
            return this === other ||
                    (other is Key2 && key == other.key && extras == other.extras)
        }

        override fun hashCode(): Int {
            // Mixes key and extras so keys that are equal under equals get the same hash.
            return 31 * key.hashCode() + extras.hashCode()
        }

        override fun toString(): String {
            return "Key(key=$key, extras=$extras)"
        }
    }

    class Value(
        val image: SizedDrawable,
        extras: Map<String, Any>,
    ) {
        val extras = toImmutableMap(extras)

        override fun equals(other: Any?): Boolean {
            return this === other ||
                    (other is Value && image == other.image && extras == other.extras)
        }

        override fun hashCode(): Int {
            return 31 * image.hashCode() + extras.hashCode()
        }

        override fun toString(): String {
            return "Value(image=$image, extras=$extras)"
        }
    }

    class Builder {

        private var maxSizeBytesFactory: (() -> Long)? = null
        private var sizeLimited = true
        private var useLruMap = true

        fun setMaxSizePercent(
            context: Context, percent: Double = lowRamCacheFraction(context)
        ): Builder {
            // A value such as 1.5 or -0.1 throws here, before any budget is stored.
            if (percent !in 0.0..1.0) {
                illegalArgument("percent must be in the range [0.0, 1.0].")
            }
            // The byte budget is not computed yet; build runs this factory once.
            maxSizeBytesFactory = { computeMaxSizeBytes(percent, context) }
            return this
        }

        fun build(): Cache2 {
            val cacheStore =
                if (useLruMap) LruStore() else InsertionOrderStore()
            val sizeTracker: ImageCache
            if (sizeLimited) {
                // Throws if setMaxSizePercent was never called, because no factory exists to size
                // the tracker.
                sizeTracker =
                    (maxSizeBytesFactory ?: fail("maxSizeBytesFactory == null"))()
                        .let { SizeBoundedTracker(it, cacheStore) }
            } else {
                sizeTracker = MemoryCacheWrapper(cacheStore)
            }
            return SynchronizedMemoryCache(sizeTracker, cacheStore)
        }

        companion object {
            /**
             * For example, a percent of 0.25 and a getMemoryClassBytes() of 268435456 give
             * 67108864; the cast drops any fraction.
             */
            fun computeMaxSizeBytes(percent: Double, context: Context): Long =
                (percent * context.getMemoryClassBytes()).toLong()
        }
    }
}
