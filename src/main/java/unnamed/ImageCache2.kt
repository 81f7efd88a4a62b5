/*
 * An image cache contract covering lookup, membership, clearing, and storing a SizedDrawable with
 * its extras and size.
 */
package unnamed

interface ImageCache2 {

    operator fun get(key: Cache2.Key2): Cache2.Value?

    fun put(key: Cache2.Key2, image: SizedDrawable, extras: Map<String, Any>, size: Long)

    operator fun contains(key: Cache2.Key2): Boolean

    fun clear()
}
