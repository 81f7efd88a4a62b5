/*
 * Maps the cap store's daily count and day stamp directly onto PrefsStore properties, with no
 * caching, so every read and write goes through PrefsStore.
 */
package com.dormezo.caller_id.add_caller_name.domain

import unnamed.PrefsStore

/**
 * [AddCallerNameCapStore] backed by [PrefsStore].
 */
object ConfigsAppStateCapStore : AddCallerNameCapStore {
    override var submitCountToday: Int
        get() = PrefsStore.addCallerNameSubmitCountToday
        set(value) {
            PrefsStore.addCallerNameSubmitCountToday = value
        }

    /**
     * Holds the start-of-day millis from AddCallerNamePolicy; when it differs from today, the
     * policy treats submitCountToday as zero.
     */
    override var submitDay: Long
        get() = PrefsStore.addCallerNameSubmitDay
        set(value) {
            PrefsStore.addCallerNameSubmitDay = value
        }
}
