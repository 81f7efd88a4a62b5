package com.dormezo.sn_managers.events.sn.ln

import unnamed.EventBase
import unnamed.EventType

/**
 * Sent when the LinkedIn login screen is closed without logging in; carries no data.
 */
class LNLoginActivityCanceledEvent : EventBase() {
    override val type: EventType
        get() = LNEventType.LN_ACTIVITY_CANCELED_CLOSED
}
