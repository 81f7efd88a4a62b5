/*
 * Maps a T to a V using ImageRequest3 options, or returns null.
 */
package unnamed

interface Mapper2<T : Any, out V : Any> {

    fun map(
        data: T,
        options: ImageRequest3,
    ): V?
}
