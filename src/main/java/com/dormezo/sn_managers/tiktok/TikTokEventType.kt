package com.dormezo.sn_managers.tiktok

import unnamed.EventType

/**
 * Event types of the TikTok manager.
 */
enum class TikTokEventType : EventType {
    TIKTOK_FRIENDS_UPDATED
}
