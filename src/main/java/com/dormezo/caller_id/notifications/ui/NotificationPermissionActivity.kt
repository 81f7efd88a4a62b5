/*
 * Runs an invisible trampoline screen that opens the system notification-access settings and
 * finishes with RESULT_OK or RESULT_CANCELED once the user returns. The launching flag, saved
 * across recreation, tells the first onResume after the settings launch apart from the return. A
 * permission watcher relaunches this activity with a marker extra when access is granted.
 * onNewIntent then rechecks and finishes. Every finish path also reports the outcome through
 * NotificationListenerPermissionAnalytics.
 */
package com.dormezo.caller_id.notifications.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.lifecycleScope
import com.dormezo.caller_id.notifications.SystemNotificationsService
import com.dormezo.utils.analytics.Analytics
import com.dormezo.utils.analytics.EventToProvider
import unnamed.findActivity
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import unnamed.NotificationPermissionWatcher
import unnamed.PermissionManager
import unnamed.launchWhenTrue

@AndroidEntryPoint
class NotificationPermissionActivity : Hilt_NotificationPermissionActivity() {

    /**
     * Calls to Debug inside this class resolve to this object, which logs at verbose level.
     */
    object Debug {
        fun log(tag: String, message: String) {
            com.dormezo.utils.Debug.Log.v(tag, message)
        }
    }

    @Inject
    lateinit var analytics: Analytics

    @Inject
    lateinit var notificationPermissionWatcher: NotificationPermissionWatcher

    /**
     * True from the settings launch until the next onResume. That resume follows right after
     * onCreate, not the user's return.
     */
    private var launching = false
    /**
     * Analytics tag taken from the intent extra, defaulting to onboarding.
     */
    private var source = SOURCE_ONBOARDING

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        Debug.log(TAG, "onCreate - savedInstanceState: ${savedInstanceState != null}")

        // Restored so a recreated activity does not treat its first resume as the user's return.
        launching = savedInstanceState?.getBoolean(KEY_LAUNCHING_STATE, false) ?: false
        source = intent.getStringExtra(EXTRA_SOURCE) ?: SOURCE_ONBOARDING

        // Already granted: finish at once without opening settings or starting the watcher.
        if (isPermissionGranted()) {
            finishWithResult(RESULT_OK)
            return
        }

        observeNotificationPermission()

        // Settings open only on a fresh start; a recreated activity waits for onResume instead.
        if (savedInstanceState == null) {
            launchNotificationSettings()
            launching = true
        }
    }

    private fun launchNotificationSettings() {
        val intent = PermissionManager.createNotificationAccessSettingsIntent(this, SystemNotificationsService::class.java.name)

        analytics.track(EventToProvider.notification_listener_settings_opened, mapOf("source" to source))

        Debug.log(TAG, "Launching notification access settings")

        // If no activity handles the settings intent, the screen finishes as cancelled rather than
        // staying blank.
        try {
            startActivity(intent)
        } catch (e: Throwable) {
            Debug.log(TAG, "Failed to launch notification settings: $e")
            finishWithResult(RESULT_CANCELED)
        }
    }

    /**
     * Worked through: onCreate sets launching true, and the first onResume sees true, so it stays
     * and clears the flag. When the user returns from settings, onResume sees false and finishes
     * with OK if access was granted, otherwise CANCELED.
     */
    override fun onResume() {
        super.onResume()
        Debug.log(TAG, "onResume - launching=$launching")

        if (isPermissionGranted()) {
            finishWithResult(RESULT_OK)
        } else if (!launching) {
            finishWithResult(RESULT_CANCELED)
        }

        if (launching) {
            launching = false
        }
    }

    override fun onPause() {
        super.onPause()
        Debug.log(TAG, "onPause")
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putBoolean(KEY_LAUNCHING_STATE, launching)
    }

    override fun finish() {
        super.finish()
        // Called after finish so the closing transparent screen shows no exit animation.
        overridePendingTransition(0, 0)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        Debug.log(TAG, "onNewIntent - permission recheck triggered")

        // Only intents from bringAppToForeground carry this extra; others are ignored.
        if (intent.getBooleanExtra(EXTRA_PERMISSION_GRANTED_INDIRECTLY, false)) {
            handlePermissionResult()
        }
    }

    private fun handlePermissionResult() {
        val resultCode = if (isPermissionGranted()) RESULT_OK else RESULT_CANCELED
        finishWithResult(resultCode)
    }

    private fun isPermissionGranted(): Boolean = PermissionManager.isNotificationAccessGranted(this)

    private fun finishWithResult(resultCode: Int) {
        Debug.log(TAG, "Finishing with result: ${if (resultCode == RESULT_OK) "OK" else "CANCELED"}")
        // Runs before setResult, so each finish sends the analytics events once per call.
        NotificationListenerPermissionAnalytics.trackPermissionListenerGrantedResult()
        setResult(resultCode)
        finish()
    }

    private fun observeNotificationPermission() {
        // When the watcher signals a grant, the activity relaunches itself to return the user from
        // the settings screen.
        notificationPermissionWatcher.launchWhenTrue(lifecycleScope) {
            Debug.log(TAG, "Permission granted via watcher - bringing app to foreground")
            bringAppToForeground()
        }
    }

    private fun bringAppToForeground() {
        // Skipped once finishing, so a late watcher signal does not restart a closed screen.
        if (!isFinishing && !isDestroyed) {
            val intent = Intent(this, NotificationPermissionActivity::class.java).apply {
                putExtra(EXTRA_PERMISSION_GRANTED_INDIRECTLY, true)
                // CLEAR_TOP with SINGLE_TOP delivers the intent to the existing instance through
                // onNewIntent. NEW_TASK lets it come forward while the settings app is in front.
                addFlags(
                    Intent.FLAG_ACTIVITY_CLEAR_TOP or
                            Intent.FLAG_ACTIVITY_NEW_TASK or
                            Intent.FLAG_ACTIVITY_SINGLE_TOP,
                )
            }
            startActivity(intent)
        }
    }

    companion object {
        private const val SOURCE_ONBOARDING = "onboarding"
        private const val KEY_LAUNCHING_STATE = "key_launching_state"
        private const val TAG = "NotificationPermissionActivity"
        private const val EXTRA_SOURCE = "extra_source"
        private const val EXTRA_PERMISSION_GRANTED_INDIRECTLY = "extra_permission_granted_indirectly"

        fun start(context: Context, source: String = SOURCE_ONBOARDING) {
            context.startActivity(createIntent(context, source))
        }

        fun createIntent(context: Context, source: String = SOURCE_ONBOARDING): Intent =
            Intent(context, NotificationPermissionActivity::class.java).apply {
                putExtra(EXTRA_SOURCE, source)

                // Android requires NEW_TASK when starting an activity from a context with no
                // activity, so it is added only when findActivity returns null.
                val activity = context.findActivity()
                if (activity == null) {
                    addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                }
            }
    }
}
