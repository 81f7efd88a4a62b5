/*
 * Groups event classes, each of which reports one fixed EventTypes value as its type.
 */
package com.dormezo.caller_id.full_screen_caller_id

import com.dormezo.caller_id.EventTypes
import com.dormezo.syncmecore.events.BaseEvent

import unnamed.EventType

object Events {
    /**
     * Requests closing the full screen during-call UI
     */
    class OnCloseFullScreenDuringCall : BaseEvent() {
        override val type: EventType get() = EventTypes.CLOSE_FULL_SCREEN_DURING_CALL
    }

    /**
     * Asks for the call to be ended; its type getter returns END_CALL.
     */
    class OnRequestedToEndCall : BaseEvent() {
        override val type: EventType get() = EventTypes.END_CALL
    }
}
