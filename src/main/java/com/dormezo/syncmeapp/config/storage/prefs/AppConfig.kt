package com.dormezo.syncmeapp.config.storage.prefs

import com.dormezo.syncmeapp.App
import unnamed.SharedPreferencesProvider

/**
 * App state kept in the app's preferences: when the post-sync share screen was last shown, whether
 * the app-invite offer is hidden, and whether the welcome screen's sign-in created an account.
 */
object AppConfig {

    private const val KEY_LAST_POST_SYNC_TIME = "pref_last_post_sync_time"
    private const val KEY_APP_INVITE_HIDDEN = "pref_app_invite_hidden"
    private const val KEY_WELCOME_ACCOUNT_CREATED = "pref_welcome_account_created"

    private val prefs get() = SharedPreferencesProvider.getPreferences(App.appContext())

    fun setLastPostSyncTime(time: Long) {
        prefs.edit().putLong(KEY_LAST_POST_SYNC_TIME, time).apply()
    }

    /** False until the offer is hidden. */
    fun isAppInviteHidden(): Boolean = prefs.getBoolean(KEY_APP_INVITE_HIDDEN, false)

    /** Records that a sign-in on the welcome screen created the account. */
    fun onWelcomeAccountCreated() {
        prefs.edit().putBoolean(KEY_WELCOME_ACCOUNT_CREATED, true).apply()
    }
}
