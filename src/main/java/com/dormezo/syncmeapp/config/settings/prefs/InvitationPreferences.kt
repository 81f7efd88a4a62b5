package com.dormezo.syncmeapp.config.settings.prefs

import com.dormezo.syncmeapp.App
import unnamed.SharedPreferencesProvider

/**
 * The app version last recorded for the main screen's "what's new" dialog, and whether e-mail invites were sent.
 */
object InvitationPreferences {

    private const val KEY_RECORDED_VERSION_CODE = "pref_recorded_version_code"
    private const val KEY_HAS_SENT_EMAIL_INVITES = "pref_has_sent_email_invites"

    private val prefs get() = SharedPreferencesProvider.getPreferences(App.appContext())

    /** Null until a version is recorded, i.e. on the first run. */
    fun getRecordedVersionCode(): Long? =
        if (prefs.contains(KEY_RECORDED_VERSION_CODE)) prefs.getLong(KEY_RECORDED_VERSION_CODE, 0L) else null

    fun setRecordedVersionCode(versionCode: Long) {
        prefs.edit().putLong(KEY_RECORDED_VERSION_CODE, versionCode).apply()
    }

    fun setHasSentEmailInvites(sent: Boolean) {
        prefs.edit().putBoolean(KEY_HAS_SENT_EMAIL_INVITES, sent).apply()
    }
}
