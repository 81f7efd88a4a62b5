package com.dormezo.syncmeapp.config.preferences.app

import unnamed.PrefsStore

object FeatureFlags {
    object SyncTimestampStore {
        /** Setup is completed once the user has registered. */
        @JvmStatic
        fun isSetupCompleted(): Boolean = PrefsStore.isRegistered
    }
}
