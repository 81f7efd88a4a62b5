/*
 * Decides when to send the user to a permissions screen and spaces those prompts out over app
 * sessions, keeping both counters in SharedPreferences. Each time an instance is created it counts
 * one more session. handleLockScreenRequest looks up a threshold by how many prompts were already
 * made and compares it with the sessions counted since the last prompt. It then asks
 * shouldRequestDialer and shouldRequestLockScreen whether a prompt is needed. If either says yes,
 * it resets the session count, raises the request count and waits on the permissions activity for
 * the chosen role.
 */
package unnamed

import android.content.Context
import android.content.SharedPreferences

import androidx.core.content.edit
import androidx.fragment.app.FragmentActivity

import com.dormezo.activities.non_official_permissions_activity.NonOfficialPermissionsActivity
import com.dormezo.utils.analytics.Analytics
import com.dormezo.utils.isDefaultDialer
import com.dormezo.utils.isUsable

import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.withContext

import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class LockScreenPermissionHandler @Inject constructor(
    private val context: Context,
    private val prefs: SharedPreferences,
    private val analytics: Analytics
) {

    private val sessionNumberKey = "lock_screen_pref_session_number_after_last_shown"
    private val timesRequestedKey = "lock_screen_pref_times_requested"
    /**
     * handleLockScreenRequest uses tryLock rather than lock, so an overlapping call returns at
     * once instead of queueing a second prompt.
     */
    private val mutex = Mutex()

    /**
     * Runs once per instance; because the class is a singleton, this adds one to the stored
     * session count each time the injection graph creates it, and that count is what the
     * thresholds are measured against.
     */
    init {
        setSessionNumber(getSessionNumber() + 1)
    }

    /**
     * Only writes each op result to the DEBUG log; nothing is stored or returned.
     */
    fun logPermissionStates() {
        val permissionsChecker = AppOpsPermissionChecker
        val showWhenLockedPermissionGranted = permissionsChecker.isPermissionGranted(
            context,
            10020
        )
        Logger.logMessage(LogCategory.DEBUG, { "showWhenLocked $showWhenLockedPermissionGranted" })

        val autoStartGranted = permissionsChecker.isPermissionGranted(
            context,
            10008
        )
        Logger.logMessage(LogCategory.DEBUG, { "autoStart $autoStartGranted" })

        val opBackgroundStartActivityGranted = permissionsChecker.isPermissionGranted(
            context,
            10021
        )
        Logger.logMessage(LogCategory.DEBUG, { "OP_BACKGROUND_START_ACTIVITY $opBackgroundStartActivityGranted" })

        val opBootCompletedGranted = permissionsChecker.isPermissionGranted(
            context,
            10007
        )
        Logger.logMessage(LogCategory.DEBUG, { "OP_BOOT_COMPLETED $opBootCompletedGranted" })

        val opServiceForegroundGranted = permissionsChecker.isPermissionGranted(
            context,
            10023
        )
        Logger.logMessage(LogCategory.DEBUG, { "OP_SERVICE_FOREGROUND $opServiceForegroundGranted" })

        val opInstallShortcutGranted = permissionsChecker.isPermissionGranted(
            context,
            10017
        )
        Logger.logMessage(LogCategory.DEBUG, { "OP_INSTALL_SHORTCUT $opInstallShortcutGranted" })
    }

    fun getSessionNumber(): Int = prefs.getInt(sessionNumberKey, 0)
    fun getTimesRequested(): Int = prefs.getInt(timesRequestedKey, 0)

    /**
     * Requires the MiuiPermissions device check, the during-call setting and
     * CallerIdModule.isSatisfied. It then returns true when op 10020 is not granted, or when it is
     * granted but no prompt has been made yet (times requested is 0), so a granted op still gets
     * one first prompt.
     */
    fun shouldRequestLockScreen(): Boolean {
        if (!MiuiPermissions.isXiaomi) {
            return false
        }
        if (!SettingsStore.isDuringCallExperienceEnabled()) {
            return false
        }
        val showWhenLockedPermissionGranted =
            AppOpsPermissionChecker.isPermissionGranted(context, 10020)
        return CallerIdModule.isSatisfied(context) &&
                (showWhenLockedPermissionGranted && getTimesRequested() == 0 ||
                        !showWhenLockedPermissionGranted)
    }

    /**
     * Uses the same grant rule as shouldRequestLockScreen, but is gated on the app being the
     * default dialer instead of the caller-ID and setting checks.
     */
    fun shouldRequestDialer(): Boolean {
        if (!MiuiPermissions.isXiaomi || !context.isDefaultDialer) {
            return false
        }
        val permissionsChecker = AppOpsPermissionChecker
        val showWhenLockedPermissionGranted =
            permissionsChecker.isPermissionGranted(context, 10020)
        Logger.logMessage(LogCategory.LockScreenPermissionHandler, { "showWhenLocked $showWhenLockedPermissionGranted" })

        val result = showWhenLockedPermissionGranted && getTimesRequested() == 0 ||
                !showWhenLockedPermissionGranted
        return result
    }

    suspend fun handleLockScreenRequest(activity: FragmentActivity) {
        if (!mutex.tryLock()) {
            return
        }

        try {
            val timesRequested = getTimesRequested()
            val sessionNumberAfterLastShown = getSessionNumber()
            // Once as many prompts have been made as there are thresholds (four), it never prompts
            // again.
            if (timesRequested >= requestSessionThresholds.size) {
                return
            }

            // Example: with one prompt made the threshold is 3, so a session count of 2 returns
            // here and a count of 3 or more goes on to the checks.
            val skipSessionsCount = requestSessionThresholds[timesRequested]
            Logger.logMessage(LogCategory.LockScreenPermissionHandler, { "skipSessionsCount $skipSessionsCount" })
            Logger.logMessage(LogCategory.LockScreenPermissionHandler, { "sessionNumberAfterLastShown $sessionNumberAfterLastShown" })

            if (skipSessionsCount > sessionNumberAfterLastShown) {
                return
            }

            // Both checks run on the default dispatcher, dialer first; when both are true, the
            // role chosen below is DIALER.
            val needRequestForDialer =
                withContext(DispatcherProvider.default()) { shouldRequestDialer() }
            Logger.logMessage(LogCategory.LockScreenPermissionHandler, { " needRequestForDialer $needRequestForDialer" })
            val needRequestForCallerID =
                withContext(DispatcherProvider.default()) { shouldRequestLockScreen() }
            Logger.logMessage(LogCategory.LockScreenPermissionHandler, { " needRequestForCallerID $needRequestForCallerID" })

            if (needRequestForCallerID || needRequestForDialer) {
                // The counters are written before launching, so the prompt is counted even if the
                // activity is dismissed or the coroutine is cancelled while waiting.
                setSessionNumber(0)
                setTimesRequested(getTimesRequested() + 1)


                val role = if (!needRequestForDialer) CallOrigin.CALLER_ID
                else CallOrigin.DIALER

                launchPermissionActivity(activity, role)
            }
        } finally {
            // Releases the lock on every path, including the early returns and any exception
            // thrown while waiting on the activity.
            mutex.unlock()
        }
    }

    /**
     * Suspends until the activity delivers a result and then discards that result.
     */
    suspend fun launchPermissionActivity(activity: FragmentActivity, role: CallOrigin) {
        val permissionsIntent = NonOfficialPermissionsActivity.createIntent(activity, role)
        ActivityResultHostFragment.awaitResult(activity, permissionsIntent)
    }

    /**
     * The edit extension applies the change asynchronously by default, so a read straight
     * afterwards sees the in-memory value.
     */
    fun setSessionNumber(value: Int) {
        prefs.edit {
            putInt(sessionNumberKey, value)
        }
    }

    fun setTimesRequested(value: Int) {
        prefs.edit {
            putInt(timesRequestedKey, value)
        }
    }

    /**
     * Uses the context argument rather than the injected one. It only answers true on detected
     * MIUI devices where the autostart or permission intent resolves. Before any prompt it returns
     * true; after one, it returns true if any of ops 10020, 10008 or 10021 is not granted.
     */
    fun needsPermissionSetup(context: Context): Boolean {
        if (MiuiPermissions.isXiaomi && MiuiPermissions.isMiuiDetected) {
            var handlerResolves = MiuiPermissions.autoStartIntent
                ?.isUsable(context) == true

            if (!handlerResolves) {
                handlerResolves = MiuiPermissions.getPermissionIntent(context)
                    ?.isUsable(context) == true
            }

            if (handlerResolves) {
                if (getTimesRequested() != 0) {
                    val permissionsChecker = AppOpsPermissionChecker
                    return !permissionsChecker.isPermissionGranted(
                        context,
                        10020
                    ) || !permissionsChecker.isPermissionGranted(
                        context,
                        10008
                    ) || !permissionsChecker.isPermissionGranted(
                        context,
                        10021
                    )
                }
                return true
            }
        }
        return false
    }

    companion object {
        // Sessions that must pass since the last request, indexed by the number of requests made so far
        private val requestSessionThresholds = listOf(
            1,
            3,
            6,
            10
        )
    }
}
