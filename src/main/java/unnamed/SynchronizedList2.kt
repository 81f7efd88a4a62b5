/*
 * MutableList that wraps a private ArrayList and locks on itself for each single read or write.
 * Iterators and subList work on a copy made under the lock, so they never see later changes, and
 * edits made through them don't reach this list. equals, hashCode and toString also go through a
 * snapshot, so this list equals any List with the same elements in the same order.
 */
package unnamed

import androidx.annotation.GuardedBy

class SynchronizedList2<T> : MutableList<T> {

    /**
     * Touched only inside synchronized(this), so callers that lock this same object can group
     * several calls atomically.
     */
    @GuardedBy("this")
    private val list = ArrayList<T>()

    override fun add(index: Int, element: T) = synchronized(this) {
        list.add(index, element)
    }

    override fun addAll(index: Int, elements: Collection<T>): Boolean = synchronized(this) {
        list.addAll(index, elements)
    }

    fun currentSize(): Int = synchronized(this) {
        list.size
    }

    override fun clear() = synchronized(this) {
        list.clear()
    }

    override fun contains(element: T): Boolean = synchronized(this) {
        list.contains(element)
    }

    override fun containsAll(elements: Collection<T>): Boolean = synchronized(this) {
        list.containsAll(elements)
    }

    /**
     * Delegates to isEmpty, which already takes the lock.
     */
    fun isNotEmpty(): Boolean = !isEmpty()

    override fun removeAt(index: Int): T = synchronized(this) {
        list.removeAt(index)
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true

        if (other !is List<*>) return false

        // Comparing a copy means this lock isn't held while the other list's methods run.
        return snapshot() == other
    }

    fun snapshot(): List<T> = synchronized(this) {
        list.toList()
    }

    override fun get(index: Int): T = synchronized(this) {
        list[index]
    }

    override fun hashCode(): Int {
        return snapshot().hashCode()
    }

    override fun indexOf(element: T): Int = synchronized(this) {
        list.indexOf(element)
    }

    override fun isEmpty(): Boolean = synchronized(this) {
        list.isEmpty()
    }

    override fun iterator(): MutableIterator<T> {
        // Iteration walks a copy taken now, so concurrent writes never cause
        // ConcurrentModificationException here.
        return snapshot().toMutableList().iterator()
    }

    override fun lastIndexOf(element: T): Int = synchronized(this) {
        list.lastIndexOf(element)
    }

    override fun listIterator(): MutableListIterator<T> {
        return snapshot().toMutableList().listIterator()
    }

    override fun remove(element: T): Boolean = synchronized(this) {
        list.remove(element)
    }

    override fun removeAll(elements: Collection<T>): Boolean = synchronized(this) {
        // Turning the argument into a set makes each membership check a hash lookup, so removing
        // 1,000 ids doesn't scan a list 1,000 times per element.
        list.removeAll(elements.toSet())
    }

    override fun retainAll(elements: Collection<T>): Boolean = synchronized(this) {
        list.retainAll(elements.toSet())
    }

    override fun set(index: Int, element: T): T = synchronized(this) {
        list.set(index, element)
    }

    override val size: Int
        get() = currentSize()

    /**
     * Returns an independent copy of the range, not a view. Out-of-range indexes throw from
     * ArrayList.subList.
     */
    override fun subList(fromIndex: Int, toIndex: Int): MutableList<T> {
        return synchronized(this) {
            val subList = list.subList(fromIndex, toIndex)
            SynchronizedList2<T>().apply {
                addAll(subList)
            }
        }
    }

    override fun toString(): String {
        return snapshot().toString()
    }

    override fun add(element: T): Boolean = synchronized(this) {
        list.add(element)
    }

    override fun addAll(elements: Collection<T>): Boolean = synchronized(this) {
        list.addAll(elements)
    }

    override fun listIterator(index: Int): MutableListIterator<T> {
        return snapshot().toMutableList().listIterator(index)
    }

}
