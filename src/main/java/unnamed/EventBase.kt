package unnamed

import androidx.annotation.AnyThread

/**
 * Base class for events. Subclasses declare their [type] and are dispatched
 * through [EventBus].
 */
abstract class EventBase {
    abstract val type: EventType

    /**
     * Marked callable from any thread; hands this event to EventBus.
     */
    @AnyThread fun dispatch() = EventBus.dispatch(this)
}
