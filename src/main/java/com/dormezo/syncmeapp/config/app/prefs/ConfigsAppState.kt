package com.dormezo.syncmeapp.config.app.prefs

import unnamed.SettingsStore

/** App state kept in the app's preferences: when the main screen's app-promotion dialog was first shown. */
class ConfigsAppState private constructor() {

    /** 0 until the dialog has been shown. */
    var appPromotionShownTime: Long
        get() = SettingsStore.prefs.getLong(KEY_APP_PROMOTION_SHOWN_TIME, 0L)
        set(value) = SettingsStore.prefs.edit().putLong(KEY_APP_PROMOTION_SHOWN_TIME, value).apply()

    companion object {
        private const val KEY_APP_PROMOTION_SHOWN_TIME = "pref_app_promotion_shown_time"

        @JvmStatic
        val instance = ConfigsAppState()
    }
}
