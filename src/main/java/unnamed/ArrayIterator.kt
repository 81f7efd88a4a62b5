/*
 * Walks an array in both directions as a read-only list iterator, throwing once the cursor would
 * leave the range the base iterator tracks.
 */
package unnamed

internal class ArrayIterator<T>(
    private val buffer: Array<T>,
    index: Int,
    size: Int,
) : ReadOnlyListIterator<T>(
    index,
    size
) {
    override fun next(): T {
        return if (hasNext()) buffer[index++]
        else IteratorUtils.throwNoSuchElement()
    }

    override fun previous(): T {
        return if (hasPrevious()) buffer[--index]
        else IteratorUtils.throwNoSuchElement()
    }
}
