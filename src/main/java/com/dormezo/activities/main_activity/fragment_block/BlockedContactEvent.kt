package com.dormezo.activities.main_activity.fragment_block

import unnamed.EventBase
import unnamed.EventType

/**
 * Sent after a number is added to or removed from the block list; the block list and the screens
 * that show blocked state reload on it.
 */
class BlockedContactEvent : EventBase() {
    enum class BlockedContactEventEvents : EventType {
        CONTACT_BLOCKED_OR_UNBLOCKED
    }

    override val type: EventType
        get() = BlockedContactEventEvents.CONTACT_BLOCKED_OR_UNBLOCKED
}
