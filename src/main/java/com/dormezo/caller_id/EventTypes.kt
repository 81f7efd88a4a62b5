/*
 * Declares the fixed set of event kinds exposed as EventType values; each constant is a single
 * instance, and ordinals follow declaration order.
 */
package com.dormezo.caller_id

import unnamed.EventType

enum class EventTypes : EventType {
    CALL_BLOCKED,
    CONTACT_SAVED_AFTER_CALL_EVENT,
    SMS,
    NAME_UPDATED,
    CALLER_ID_MODE_CHANGED,
    CALL,
    FRIEND_INVITE,
    INVITE_FRIENDS_ACTIVITY_CLOSED,
    PREMIUM,
    RECENT_SEARCH_UPDATED,
    CLOSE_FULL_SCREEN_DURING_CALL,
    END_CALL,
    CALL_ENDED,
    CLOSE_AFTER_CALL,
    AFTER_CALL_CLOSED,
    CLOSE_AFTER_SMS,
    SETUP_SUCCESS_EVENT,
    CALLER_ID_SEARCH_LIMIT_REACHED,
    PURCHASES_SYNCED
}
