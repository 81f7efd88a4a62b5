/*
 * Keeps three optional strings, the last permanent resource and the selected theme's id and title,
 * in a private shared-preferences file. Each getter reads straight from the file and each setter
 * writes through apply, which commits in the background, so this object caches nothing.
 */
package com.dormezo.caller_id.full_screen_caller_id

import android.content.Context

import com.dormezo.syncmeapp.App

class Configs{
    private val prefsNameSpace = "full_screen_prefs"
    private val selectedThemeIdPrefKey = "selected_theme_id"
    private val selectedThemeTitlePrefKey = "selected_theme_title"
    private val permanentResourcePrefKey = "permanent_resource"

    private val sharedPrefs = App.instance.getSharedPreferences(prefsNameSpace, Context.MODE_PRIVATE)

    var lastPermanentResource: String? get() {
            return sharedPrefs.getString(permanentResourcePrefKey, null)
        }
        set(value) {
            // Setting null removes the key, so the getter returns null again.
            sharedPrefs.edit().putString(permanentResourcePrefKey, value).apply()
        }

    var selectedThemeId: String? get() {
        return sharedPrefs.getString(selectedThemeIdPrefKey, null)
    }
        set(value) {
            sharedPrefs.edit().putString(selectedThemeIdPrefKey, value).apply()
        }

    var selectedThemeTitle: String? get() {
        return sharedPrefs.getString(selectedThemeTitlePrefKey, null)
    }
        set(value) {
            sharedPrefs.edit().putString(selectedThemeTitlePrefKey, value).apply()
        }
}
