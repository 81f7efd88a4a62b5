package unnamed

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.SharedPreferences
import android.os.Build
import androidx.core.app.ActivityCompat
import androidx.core.content.edit
import javax.inject.Inject
import javax.inject.Singleton

/**
 * Re-requests POST_NOTIFICATIONS when it was granted before but is now denied, e.g. after
 * the app became the default dialer.
 *
 * One re-request per revocation, not on every app open: an "already requested for this
 * revocation" flag is set when asking and cleared only once notifications are enabled again.
 */
@Singleton
class NotificationPermissionRecoveryHandler @Inject constructor(
    private val context: Context,
    private val prefs: SharedPreferences
) {
    fun isRequestedForCurrentRevocation(): Boolean =
        prefs.getBoolean("pref_requested_notification_permission_for_current_revocation", false)

    /**
     * Defaults to false, so without migration a missing record counts as never granted.
     */
    fun wereNotificationsEnabled(): Boolean =
        prefs.getBoolean("pref_were_notifications_enabled", false)

    fun checkPermission(activity: Activity) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            // POST_NOTIFICATIONS is API-33+ only; below that notifications aren't permission-gated at all.
            return
        }
        // Must run before the check below. Otherwise a registered user with no stored state reads
        // false, and a revocation is never re-requested.
        migrateLegacyState()

        val notificationsEnabled = NotificationChannelSetup
            .notificationManagerFor(context)
            .areNotificationsEnabled()

        // Recording the grant and clearing the flag lets the next revocation get exactly one new
        // request.
        if (notificationsEnabled) {
            setNotificationsEnabled(true)
            setRequestedForCurrentRevocation(false)
            return
        }

        if (!wereNotificationsEnabled() || isRequestedForCurrentRevocation()) {
            // Either the user never granted this permission in the first place, or a re-request was
            // already attempted for the current denial — nothing more to do until it's restored.
            return
        }

        logDebug("POST_NOTIFICATIONS was revoked (e.g. default-dialer role change) — re-requesting")
        // The flag is saved before asking. Whether the dialog is denied or dismissed, later app
        // opens do not ask again for this revocation.
        setRequestedForCurrentRevocation(true)
        ActivityCompat.requestPermissions(
            activity,
            arrayOf(Manifest.permission.POST_NOTIFICATIONS),
            7201
        )
    }

    /**
     * Acts only when the key has never been written. A stored value, true or false, is kept.
     */
    fun migrateLegacyState() {
        // With no stored state yet, a registered user is treated as having had notifications
        // enabled, so that a later revocation still gets re-requested.
        if (!prefs.contains("pref_were_notifications_enabled") && PrefsStore.isRegistered) {
            setNotificationsEnabled(true)
        }
    }

    fun setRequestedForCurrentRevocation(value: Boolean) {
        prefs.edit {
            putBoolean("pref_requested_notification_permission_for_current_revocation", value)
        }
    }

    fun setNotificationsEnabled(value: Boolean) {
        prefs.edit {
            putBoolean("pref_were_notifications_enabled", value)
        }
    }

    companion object {
        private fun logDebug(msg: String) {
            AppLogger.log(LogLevel.DEBUG, { "NotificationPermissionRecoveryHandler: $msg" })
        }
    }
}
