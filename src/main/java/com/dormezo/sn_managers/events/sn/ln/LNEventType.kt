/*
 * Internal event types for LN: activity canceled or closed, and friends updated.
 */
package com.dormezo.sn_managers.events.sn.ln

import unnamed.EventType

internal enum class LNEventType : EventType {
    LN_ACTIVITY_CANCELED_CLOSED,
    LINKEDIN_FRIENDS_UPDATED
}
