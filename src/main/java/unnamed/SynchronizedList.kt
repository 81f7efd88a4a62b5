/*
 * Provides a MutableList whose operations each run under the list's own monitor around a private
 * ArrayList. Iteration, equality, hashing, printing and subList all work on copies taken under the
 * lock rather than on the live items.
 */
package unnamed

import androidx.annotation.GuardedBy

class SynchronizedList<T> : MutableList<T> {
    /**
     * Guarded by this instance's monitor, so external code can hold it with synchronized(list) to
     * group several calls atomically.
     */
    @GuardedBy("this")
    private val items = ArrayList<T>()

    override val size: Int
        get() = synchronized(this) { items.size }

    override fun isEmpty(): Boolean = synchronized(this) { items.isEmpty() }

    override fun clear() {
        synchronized(this) { items.clear() }
    }

    override fun add(element: T): Boolean = synchronized(this) { items.add(element) }

    override fun addAll(elements: Collection<T>): Boolean = synchronized(this) { items.addAll(elements) }

    override fun add(index: Int, element: T) {
        synchronized(this) { items.add(index, element) }
    }

    override fun addAll(index: Int, elements: Collection<T>): Boolean = synchronized(this) { items.addAll(index, elements) }

    override fun remove(element: T): Boolean = synchronized(this) { items.remove(element) }

    override fun removeAt(index: Int): T = synchronized(this) { items.removeAt(index) }

    /**
     * The argument is copied into a set first, so each membership test is a hash lookup rather
     * than a scan.
     */
    override fun removeAll(elements: Collection<T>): Boolean = synchronized(this) { items.removeAll(elements.toSet()) }

    override fun retainAll(elements: Collection<T>): Boolean = synchronized(this) { items.retainAll(elements.toSet()) }

    override fun contains(element: T): Boolean = synchronized(this) { items.contains(element) }

    override fun containsAll(elements: Collection<T>): Boolean = synchronized(this) { items.containsAll(elements) }

    override fun get(index: Int): T = synchronized(this) { items[index] }

    override fun set(index: Int, element: T): T = synchronized(this) { items.set(index, element) }

    override fun indexOf(element: T): Int = synchronized(this) { items.indexOf(element) }

    override fun lastIndexOf(element: T): Int = synchronized(this) { items.lastIndexOf(element) }

    /**
     * Iterators run over a snapshot, so other threads changing the list cannot disturb a running
     * iteration.
     */
    override fun iterator(): MutableIterator<T> = toList().toMutableList().iterator()

    override fun listIterator(): MutableListIterator<T> = toList().toMutableList().listIterator()

    override fun listIterator(index: Int): MutableListIterator<T> = toList().toMutableList().listIterator(index)

    /**
     * Returns a new, independent SynchronizedList holding the copied range rather than a view, so
     * writes to it do not reach this list.
     */
    override fun subList(
        fromIndex: Int,
        toIndex: Int
    ): MutableList<T> = synchronized(this) {
        val range = items.subList(fromIndex, toIndex)
        SynchronizedList<T>().also { it.addAll(range) }
    }

    /**
     * Any List with equal elements in the same order is equal, compared against a snapshot.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is List<*>) return false
        return toList() == other
    }

    override fun hashCode(): Int = toList().hashCode()

    override fun toString(): String = toList().toString()

    fun toList(): List<T> = synchronized(this) { items.toList() }
}
