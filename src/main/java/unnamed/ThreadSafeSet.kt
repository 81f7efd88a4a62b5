/*
 * Keeps a LinkedHashSet behind this object's monitor, so each read and write runs inside
 * synchronized(this). Iteration walks a copied list, so changes made during a loop neither throw
 * nor show up in it.
 */
package unnamed

import androidx.annotation.GuardedBy

/**
 * Thread-safe, insertion-ordered set of elements; iteration runs over a snapshot copy.
 */
internal class ThreadSafeSet<T> : Iterable<T> {
    @GuardedBy("this")
    private val elements = LinkedHashSet<T>()

    val count: Int
        get() = synchronized(this) { elements.size }

    val isEmpty: Boolean
        get() = count == 0

    fun addAll(items: Collection<T>) {
        synchronized(this) {
            elements.addAll(items)
        }
    }

    fun add(item: T): Boolean = synchronized(this) { elements.add(item) }

    fun remove(item: T) {
        synchronized(this) { elements.remove(item) }
    }

    fun snapshot(): List<T> = synchronized(this) { elements.toList() }

    fun clear() = synchronized(this) { elements.clear() }

    override fun iterator(): Iterator<T> = snapshot().iterator()
}
