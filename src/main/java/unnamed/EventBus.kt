/*
 * Keeps listeners per event type in a concurrent map of copy-on-write sets and delivers each
 * dispatched event to the listeners of its type on the main thread. A dispatch from the main
 * thread calls listeners inline; from another thread it posts delivery to a lazily created
 * main-looper handler and returns UNKNOWN. Listeners can be registered directly, by group, or tied
 * to a Lifecycle, which registers on create and unregisters on destroy. Sets stay in the map after
 * their last listener leaves.
 */
package unnamed

import android.os.Handler
import android.os.Looper
import androidx.annotation.AnyThread
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArraySet

/**
 * Simple EventBus via observer pattern.
 */
object EventBus {

    /**
     * Each set holds a listener at most once per type. Iteration works on a snapshot, so listeners
     * may unregister during delivery.
     */
    private val listenersByType = ConcurrentHashMap<EventType, CopyOnWriteArraySet<EventListener>>()

    private val mainHandler: Handler by lazy { createMainHandler() }

    @AnyThread
    @JvmStatic
    fun dispatch(event: EventBase): DispatchResult {
        // A posted delivery iterates this same live set when it runs, so changes made before then
        // are seen.
        val listeners = listenersByType[event.type] ?: return DispatchResult.NO_LISTENERS

        if (listeners.isEmpty())
            return DispatchResult.NO_LISTENERS

        if (listeners.isEmpty())
            return DispatchResult.NO_LISTENERS

        return if (DeviceInfo.isMainThread()) {
            dispatchToListeners(listeners, event)
            DispatchResult.HAS_LISTENERS
        } else {
            mainHandler.post {
                dispatchToListeners(listeners, event)
            }
            // UNKNOWN because the set may be emptied before the posted delivery runs.
            DispatchResult.UNKNOWN
        }
    }

    @JvmStatic
    fun register(listener: EventListener?, vararg eventsTypes: EventType) {
        // A null listener is ignored here and in every unregister path.
        if (listener == null)
            return

        // On a ConcurrentMap, getOrPut inserts via putIfAbsent, so concurrent registrations of a
        // new type share one set.
        eventsTypes.forEach { eventType ->
            listenersByType.getOrPut(eventType) { CopyOnWriteArraySet() }.add(listener)
        }
    }

    /**
     * Unregister a listener from all events
     */
    @JvmStatic
    fun unregisterAll(listener: EventListener?) {
        if (listener == null)
            return

        // Scans every type's set, including empty ones.
        listenersByType.values.forEach { listeners ->
            listeners.remove(listener)
        }
    }

    @JvmStatic
    fun unregister(listener: EventListener?, vararg eventsTypes: EventType) {
        if (listener == null)
            return

        eventsTypes.forEach { eventType ->
            listenersByType[eventType]?.remove(listener)
        }
    }

    /** [register] under the name some callers use. */
    @JvmStatic
    fun addListener(listener: EventListener?, vararg eventsTypes: EventType) = register(listener, *eventsTypes)

    /** [unregister] under the name some callers use; with no types, from all events. */
    @JvmStatic
    fun removeListener(listener: EventListener?, vararg eventsTypes: EventType) =
        if (eventsTypes.isEmpty()) unregisterAll(listener) else unregister(listener, *eventsTypes)

    fun registerWithLifecycle(lifecycle: Lifecycle, listener: EventListener?, vararg eventsTypes: EventType) {
        // addObserver replays earlier lifecycle events, so an owner already past ON_CREATE
        // registers the listener immediately.
        lifecycle.addObserver(LifecycleListenerObserver(listener, eventsTypes))
    }

    fun registerGroup(listener: EventListener?, group: EventGroup) {
        register(listener, *group.eventsTypes)
    }

    fun hasListeners(eventType: EventType): Boolean {
        // False both for a type never registered and for one whose set is empty.
        return listenersByType[eventType]?.isNotEmpty() ?: false
    }

    fun interface EventListener {
        fun onEventDispatched(event: EventBase)
    }

    enum class DispatchResult {
        NO_LISTENERS, UNKNOWN, HAS_LISTENERS
    }

    private class LifecycleListenerObserver(
            private val listener: EventListener?,
            private val eventsTypes: Array<out EventType>
    ) : DefaultLifecycleObserver {

        override fun onPause(owner: LifecycleOwner) {
            super.onPause(owner)
        }

        override fun onStop(owner: LifecycleOwner) {
            super.onStop(owner)
        }

        override fun onCreate(owner: LifecycleOwner) {
            register(listener, *eventsTypes)
        }

        override fun onResume(owner: LifecycleOwner) {
            super.onResume(owner)
        }

        override fun onStart(owner: LifecycleOwner) {
            super.onStart(owner)
        }

        override fun onDestroy(owner: LifecycleOwner) {
            // Removes only the types given at registration.
            unregister(listener, *eventsTypes)
        }
    }

    private fun createMainHandler(): Handler {
        return Handler(Looper.getMainLooper())
    }

    private fun dispatchToListeners(listeners: CopyOnWriteArraySet<EventListener>, event: EventBase) {
        listeners.forEach { it.onEventDispatched(event) }
    }
}
