/*
 * Iterates one element read-only: next and previous shift the index by one after the base class
 * checks and always return the stored element.
 */
package unnamed

internal class SingleItemListIterator<E>(private val element: E, index: Int) :
    ReadOnlyListIterator<E>(index, 1) {

    override fun next(): E {
        ensureHasNext()
        setIndex(index + 1)
        return element
    }

    override fun previous(): E {
        ensureHasPrevious()
        setIndex(index - 1)
        return element
    }
}
