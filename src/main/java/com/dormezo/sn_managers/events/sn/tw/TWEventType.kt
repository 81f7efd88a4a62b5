/*
 * Event types for TW: activity canceled or closed, and friends updated.
 */
package com.dormezo.sn_managers.events.sn.tw

import unnamed.EventType

enum class TWEventType : EventType {
    TW_ACTIVITY_CANCELED_CLOSED,
    TWITTER_FRIENDS_UPDATED
}
