/*
 * Insertion-ordered set guarded by its own monitor. Iteration walks a copied snapshot, so it never
 * sees later changes and never fails on concurrent modification.
 */
package unnamed

import androidx.annotation.GuardedBy

class SynchronizedSet<T> : Iterable<T> {

    @GuardedBy("this")
    private val items = LinkedHashSet<T>()

    fun add(item: T) {
        synchronized(this) {
            items.add(item)
        }
    }

    fun remove(item: T) {
        synchronized(this) {
            items.remove(item)
        }
    }

    fun snapshot(): List<T> {
        return synchronized(this) {
            items.toList()
        }
    }

    fun getCount(): Int {
        return synchronized(this) {
            items.size
        }
    }

    /**
     * The count is read under the lock, but it may already have changed by the time the caller
     * acts on it.
     */
    val isEmpty: Boolean
        get() = getCount() == 0

    override fun iterator(): Iterator<T> {
        return snapshot().iterator()
    }
}
