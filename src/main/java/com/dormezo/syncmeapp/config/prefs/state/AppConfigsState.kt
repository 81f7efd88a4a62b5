package com.dormezo.syncmeapp.config.prefs.state

import unnamed.PrefsStore

/** App state flags kept in the app's preferences. */
object AppConfigsState {

    @JvmField
    val appRated = AppRated()

    /** Whether the user has rated the app in the rate-us dialog. */
    class AppRated {
        fun setRated(rated: Boolean) = PrefsStore.prefs.edit().putBoolean(KEY, rated).apply()

        private companion object {
            const val KEY = "pref_app_rated"
        }
    }
}
