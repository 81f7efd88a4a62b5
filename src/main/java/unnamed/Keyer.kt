/*
 * Computes a string key, or null, for data under the given image options.
 */
package unnamed

interface Keyer<T> {
    fun key(data: T, options: ImageRequestOptions): String?
}
