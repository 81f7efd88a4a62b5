/*
 * Event types for IG: activity canceled or closed, and friends updated.
 */
package com.dormezo.sn_managers.events.sn.ig

import unnamed.EventType

enum class IGEventType : EventType {
    IG_ACTIVITY_CANCELED_CLOSED,
    FRIENDS_UPDATED
}
