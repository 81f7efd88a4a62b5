package com.dormezo.syncmeapp.config.settings.prefs

import unnamed.RemoteConfigManager

/**
 * Features of the app switched on and off by the remote config.
 */
object AppFeatures {

    /** Whether the "what's new" dialog may show after an upgrade. */
    fun isWhatsNewFeatureEnabled(): Boolean = RemoteConfigManager.getBoolean("whats_new_feature_enabled")
}
