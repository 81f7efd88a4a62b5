/*
 * Declares an image cache keyed by ImageStore.Key, with lookup, insertion with extras and an
 * explicit size, resizing, trimming and clearing.
 */
package unnamed

interface ImageCache {
    fun resize(maxSize: Long)

    operator fun contains(key: ImageStore.Key): Boolean

    operator fun get(key: ImageStore.Key): ImageStore.Value?

    fun getCount(): Long

    fun getMaxSize(): Long

    fun getSize(): Long

    fun put(key: ImageStore.Key, image: SizedDrawable, extras: Map<String, Any>, size: Long)

    fun clear()

    fun trimToSize(size: Long)
}
