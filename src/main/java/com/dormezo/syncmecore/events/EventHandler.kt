/*
 * Routes events to listeners kept per event type in a concurrent map of copy-on-write sets, so
 * listeners can register from any thread while dispatch iterates. register, registerGroup and the
 * lifecycle helpers add a listener to each given type's set, and unregister and unregisterFromAll
 * remove it. dispatch calls listeners at once when already on the main thread. Otherwise it posts
 * the same set to the main looper, so delivery happens there in both branches.
 */
package com.dormezo.syncmecore.events

import android.os.Handler
import android.os.Looper
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArraySet
import unnamed.EventBase as Event
import unnamed.EventGroup as EventTypeGroup
import unnamed.EventType
import unnamed.ThreadUtils as ThreadHelper

object EventHandler {
    private val mainHandler: Handler = Handler(Looper.getMainLooper())

    private val listenersByType = ConcurrentHashMap<EventType, CopyOnWriteArraySet<EventListener>>()

    @JvmStatic
    fun dispatch(event: Event): DispatchResult {
        val listenersSet = listenersByType[event.type]

        // An unknown type and a type whose listeners were all removed both give NO_LISTENERS,
        // because empty sets stay in the map after unregister.
        if (listenersSet.isNullOrEmpty())
            return DispatchResult.NO_LISTENERS

        if (ThreadHelper.isMainThread()) {
            //dispatch immediately
            for (listener in listenersSet)
                listener.onEventDispatched(event)

        } else {
            // The set is captured rather than copied, so listeners added or removed before the
            // posted task runs are reflected. The result is UNKNOWN because delivery has not
            // happened yet.
            mainHandler.post { dispatchOnMainThread(listenersSet, event) }
            return DispatchResult.UNKNOWN
        }

        return DispatchResult.HAS_LISTENERS
    }

    private fun dispatchOnMainThread(
        listenersSet: CopyOnWriteArraySet<EventListener>, event: Event
    ) {
        // Posted deliveries hold this object's lock, while direct main-thread dispatch does not.
        synchronized(this) {
            for (listener in listenersSet)
                listener.onEventDispatched(event)
        }
    }

    @JvmStatic
    fun register(listener: EventListener?, vararg eventsTypes: EventType) {
        if (listener == null) {
            return
        }
        for (event in eventsTypes) {
            // getOrPut creates a type's set on its first registration, and the set ignores a
            // duplicate add, so one listener is called once per event.
            val listenersSet: CopyOnWriteArraySet<EventListener> = listenersByType.getOrPut(event) { CopyOnWriteArraySet() }

            listenersSet.add(listener)
        }
    }

    fun registerGroup(listener: EventListener?, group: EventTypeGroup) {
        val eventsTypes = group.eventsTypes
        register(listener, *eventsTypes)
    }

    @JvmStatic
    fun unregisterFromAll(listener: EventListener?) {
        if (listener == null) {
            return
        }

        for (listenersSet in listenersByType.entries) {
            if (listenersSet.value.isNullOrEmpty())
                continue

            listenersSet.value?.remove(listener)
        }
    }

    @JvmStatic
    fun unregister(listener: EventListener?, vararg eventsTypes: EventType) {
        if (listener == null) {
            return
        }

        for (event in eventsTypes) {
            val listenersSet = listenersByType[event]
            listenersSet?.remove(listener)
        }
    }

    /**
     * Registration follows the given lifecycle's create and destroy events, and a null listener
     * makes both calls no-ops.
     */
    fun autoRegisterOnCreateAndUnregisterOnDestroy(lifecycle: Lifecycle, listener: EventListener?, vararg eventsTypes: EventType) {
        val lifecycleObserver = object : DefaultLifecycleObserver {
            override fun onCreate(owner: LifecycleOwner) {
                register(listener, *eventsTypes)
            }

            override fun onDestroy(owner: LifecycleOwner) {
                unregister(listener, *eventsTypes)
            }
        }

        lifecycle.addObserver(lifecycleObserver)
    }

    fun hasListeners(eventType: EventType): Boolean {
        return !listenersByType[eventType].isNullOrEmpty()
    }

    enum class DispatchResult {
        NO_LISTENERS,
        UNKNOWN,
        HAS_LISTENERS
    }

    fun interface EventListener {
        fun onEventDispatched(event: Event)
    }

    /**
     * Scopes registration to the started state: the listener is added on each onStart and removed
     * on each onStop, so events arriving while stopped are not delivered to it.
     */
    class AutoRegisterOnStartAndUnregisterOnStop(
        private val listener: EventListener?,
        private vararg val eventTypes: EventType
    ) : DefaultLifecycleObserver {
        override fun onStart(owner: LifecycleOwner) {
            register(listener, *eventTypes)
        }

        override fun onStop(owner: LifecycleOwner) {
            unregister(listener, *eventTypes)
        }
    }
}
