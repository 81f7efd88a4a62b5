package unnamed

import java.util.concurrent.CopyOnWriteArrayList

/**
 * Listeners kept in registration order, each once. Iterating works on a snapshot, so a listener
 * may unregister while being notified.
 */
class ListenerList<T> : Iterable<T> {
    private val listeners = CopyOnWriteArrayList<T>()

    fun add(listener: T) {
        listeners.addIfAbsent(listener)
    }

    fun removeListener(listener: T) {
        listeners.remove(listener)
    }

    fun clear() = listeners.clear()

    override fun iterator(): Iterator<T> = listeners.iterator()
}
