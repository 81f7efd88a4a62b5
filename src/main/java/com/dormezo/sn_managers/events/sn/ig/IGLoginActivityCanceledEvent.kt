package com.dormezo.sn_managers.events.sn.ig

import unnamed.EventBase
import unnamed.EventType

/**
 * Sent when the Instagram login screen is closed without logging in; carries no data.
 */
class IGLoginActivityCanceledEvent : EventBase() {
    override val type: EventType
        get() = IGEventType.IG_ACTIVITY_CANCELED_CLOSED
}
