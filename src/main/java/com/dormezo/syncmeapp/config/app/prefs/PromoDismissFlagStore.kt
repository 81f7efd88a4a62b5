package com.dormezo.syncmeapp.config.app.prefs

import unnamed.SettingsStore

/** The user's lasting opt-out of the main screen's app-promotion dialog ("not interested"). */
class PromoDismissFlagStore private constructor() {

    var isNotInterested: Boolean
        get() = SettingsStore.prefs.getBoolean(SettingsStore.appPromotionDialogHiddenKey, false)
        set(value) = SettingsStore.prefs.edit().putBoolean(SettingsStore.appPromotionDialogHiddenKey, value).apply()

    companion object {
        @JvmStatic
        val instance = PromoDismissFlagStore()
    }
}
