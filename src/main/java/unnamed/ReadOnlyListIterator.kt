/*
 * Base list iterator with a cursor index checked against size. The ensure methods call
 * IteratorUtils.throwNoSuchElementException when no element lies in that direction.
 */
package unnamed

abstract class ReadOnlyListIterator<out E>(var index: Int, var size: Int) : ListIterator<E> {

    fun ensureHasNext() {
        if (!hasNext()) IteratorUtils.throwNoSuchElementException()
    }

    fun ensureHasPrevious() {
        if (!hasPrevious()) IteratorUtils.throwNoSuchElementException()
    }

    override fun hasNext() = index < size
    override fun hasPrevious() = index > 0
    override fun nextIndex() = index
    override fun previousIndex() = index - 1
}
