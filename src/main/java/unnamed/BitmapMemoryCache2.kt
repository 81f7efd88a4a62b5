/*
 * Image memory cache that holds bitmaps only through weak references, so an entry survives only
 * while something else keeps the bitmap. Each key maps to a list of entries ordered by size,
 * largest first. get returns the first bitmap in that list that is still reachable. Every counted
 * get or set bumps putCount, and the eleventh call since the last trim runs trimCache. trimCache
 * also runs on low-memory trim levels and removes collected references, and keys with none left.
 */
package unnamed

import android.content.ComponentCallbacks2.TRIM_MEMORY_RUNNING_LOW
import android.content.ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN
import android.graphics.Bitmap
import androidx.annotation.VisibleForTesting
import coil.memory.MemoryCache
import java.lang.ref.WeakReference

/**
 * An in memory cache which stores an arbitrary number of weak references per [MemoryCache.Key].
 */
class BitmapMemoryCache2 : ImageMemoryCache {

    /**
     * A key's list may hold several entries, for example the same image at different sizes.
     */
    private val bitmapsByKey = mutableMapOf<MemoryCache.Key, MutableList<CacheEntry>>()
    /**
     * Counts get and set calls since the last trim; trimCache resets it to 0.
     */
    private var putCount = 0

    @Synchronized
    override fun trimMemory(level: Int) {
        // Drop collected references once memory runs low, but not when only the UI was hidden.
        if (level >= TRIM_MEMORY_RUNNING_LOW && level != TRIM_MEMORY_UI_HIDDEN) {
            trimCache()
        }
    }

    @Synchronized
    override fun get(key: MemoryCache.Key): MemoryCache.Value? {
        val referenceCounters = bitmapsByKey[key] ?: return null
        // Because the list is ordered largest first, this yields the largest bitmap still alive;
        // it gives null if every referent was collected.
        val bitmapCounter = referenceCounters.firstNotNullOfOrNull { entry ->
            entry.bitmapRef
                .get()
                ?.let { bitmap -> MemoryCache.Value(bitmap, extras = entry.extras) }

        }

        // Only lookups of keys present in the map are counted; an unknown key returns before this.
        incrementAndTrim()

        return bitmapCounter
    }

    @Synchronized
    override fun set(
        key: MemoryCache.Key,
        bitmap: Bitmap,
        extras: Map<String, Any>,
        size: Int
    ) {
        val referenceCounters = bitmapsByKey.getOrPut(key) { mutableListOf() }

        // If the bitmap is already present in the cache its entry is replaced instead of added again.
        val identityHashCode = System.identityHashCode(bitmap)

        val entry = CacheEntry(identityHashCode, WeakReference(bitmap), extras = extras, size = size)

        // Entries are kept ordered by size, largest first.
        referenceCounters.apply {
            var inserted = false
            // The loop skips entries larger than the new one. At the first entry that is not
            // larger, it replaces that entry if it holds the same bitmap object, or else inserts
            // before it. For sizes [300, 100] and a new size of 200, it skips 300 and inserts at
            // index 1, giving [300, 200, 100].
            for (i in 0 until this.size) {
                val current = get(i)

                when {
                    size < current.size -> continue
                    (current.identityHash == identityHashCode
                            && current.bitmapRef.get() === bitmap) -> {
                        set(i, entry)
                        inserted = true
                    }

                    else -> {
                        add(i, entry)
                        inserted = true
                    }
                }
                if (inserted)
                    break
            }

            // Reached when the list is empty or every entry is larger, so the new entry goes last
            // as the smallest.
            if (!inserted)
                add(entry)
        }

        incrementAndTrim()
    }

    /** Remove all weak references to the collected bitmaps from this cache. */
    @VisibleForTesting
    fun trimCache() {
        putCount = 0
        bitmapsByKey.apply {
            values.iterator().apply {
                while (hasNext()) {
                    val references = next()
                    when {
                        // A list with at most one entry drops its whole key when that entry's
                        // bitmap is gone or the list is empty.
                        references.size <= 1 -> {
                            val wr = references.firstOrNull()?.bitmapRef?.get()
                            if (wr == null) {
                                remove()
                            }
                        }
                        else -> {
                            references.apply {
                                var removeCount = 0
                                for (i in 0 until size) {
                                    // removeAt shifts later elements left, so the index is reduced
                                    // by the removals so far. For [dead, dead, live], i=0 and i=1
                                    // both remove at index 0, and i=2 reads the live entry at
                                    // index 0.
                                    val index = i - removeCount
                                    val bitmapWeakReference = get(index).bitmapRef
                                    if (bitmapWeakReference.get() == null) {
                                        removeAt(index)
                                        removeCount++
                                    }
                                }
                            }
                            if (references.isEmpty())
                                remove()
                        }
                    }
                }
            }
        }
    }

    private fun incrementAndTrim() {
        // The old value is compared before the increment: calls 1 to 10 see 0 to 9, the 11th sees
        // 10 and trims, and the trim resets the count to 0.
        if (putCount++ >= 10) trimCache()
    }

    /**
     * identityHash together with the referent check identifies the same Bitmap object, and size
     * decides the list order.
     */
    @VisibleForTesting
    class CacheEntry(
        val identityHash: Int,
        val bitmapRef: WeakReference<Bitmap>,
        val extras: Map<String, Any>,
        val size: Int
    )
}
