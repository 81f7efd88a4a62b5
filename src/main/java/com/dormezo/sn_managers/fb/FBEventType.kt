package com.dormezo.sn_managers.fb

import unnamed.EventType

/**
 * Event types of the Facebook manager.
 */
enum class FBEventType : EventType {
    FACEBOOK_FRIENDS_UPDATED
}
