/*
 * Decides when to prompt the user to pin an app shortcut, and records every prompt and dismissal
 * in a private SharedPreferences file. showShortcutDialog is the entry point. It first turns an
 * unanswered system pin request into a recorded dismiss, then asks shouldShowShortcutPrompt. If a
 * home activity exists it sends the system pin request through createPinnedShortcut; otherwise it
 * shows the bottom sheet. The dismiss count and timestamp drive the cooldown, and
 * onShortcutPinned, reached through ShortcutPinnedReceiver, clears the pending system-request
 * timestamp. All writes use commit, so they reach disk before the call returns.
 */
package com.dormezo.activities.main_activity.shortcut

import android.annotation.SuppressLint
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.content.pm.ShortcutInfo
import android.content.pm.ShortcutManager
import android.graphics.drawable.Icon
import android.os.Build
import android.os.Handler
import android.os.Looper

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.edit
import androidx.core.content.getSystemService
import androidx.lifecycle.Lifecycle

import com.dormezo.activities.main_activity.AppLauncherIconBottomSheetDialog
import com.dormezo.activities.main_activity.MainActivity
import com.dormezo.utils.Debug
import com.dormezo.utils.Debug.Log.d
import com.dormezo.utils.logError
import com.dormezo.utils.analytics.Analytics
import com.dormezo.utils.analytics.EventToProvider

import javax.inject.Inject
import javax.inject.Singleton

import unnamed.PrefsStore

import zendesk.support.R

/**
 * Manages the "place app shortcut on home screen" prompt logic.
 *
 * If a home screen is available, the system pin-shortcut dialog is requested via
 * [createPinnedShortcut]; otherwise the custom [AppLauncherIconBottomSheetDialog] is shown.
 *
 * ## Re-display logic
 *
 * After the prompt is dismissed without the shortcut being pinned, it is shown again after a
 * cooldown ([FIRST_REDISPLAY_DAYS] d after the 1st dismiss, [SUBSEQUENT_REDISPLAY_DAYS] d after
 * subsequent dismissals), see [shouldShowShortcutPrompt].
 */
@Singleton
class ShortcutDialogManager @Inject constructor(
    private val context: Context,
    private val analytics: Analytics
) : IShortcutDialogManager {
    /**
     * Preference keys and cooldowns. The day values are compared against whole days elapsed since
     * the last recorded dismiss.
     */
    companion object {
        private const val PREF_SHOW_SHORTCUT_PROPOSITION_COUNT = "prefShowShortcutPropositionCount"
        private const val PREF_LAST_SHOWN_TIMESTAMP = "prefLastShownTimestamp"
        private const val PREF_CUSTOM_LAUNCHER_PROMPT_DISMISS_COUNT = "prefCustomLauncherPromptDismissCount"
        private const val PREF_LAST_CUSTOM_LAUNCHER_DISMISS_TIMESTAMP = "prefLastCustomLauncherDismissTimestamp"
        private const val PREF_CUSTOM_LAUNCHER_PROMPT_SHOW_COUNT = "prefCustomLauncherPromptShowCount"
        private const val PREF_LAST_SYSTEM_PROMPT_SHOWN_AT = "prefLastSystemPromptShownAt"
        private const val FIRST_REDISPLAY_DAYS = 5L
        private const val SUBSEQUENT_REDISPLAY_DAYS = 10L
        private const val TAG = "ShortcutDialogManager"
    }

    /**
     * Lazy, so the preferences file named after TAG is opened on first use rather than at
     * injection.
     */
    private val prefs: SharedPreferences by lazy { context.getSharedPreferences(TAG, Context.MODE_PRIVATE) }
    /**
     * Main-thread handler that runs the system prompt on a later main-loop turn when the activity
     * is not yet resumed.
     */
    private val handler = Handler(Looper.getMainLooper())

    /**
     * Clearing the system-prompt timestamp keeps maybeRecordSystemDialogDismissWithoutPin from
     * counting this request as a dismiss. It also lifts the one-minute suppression in
     * shouldShowShortcutPrompt.
     */
    @SuppressLint("ApplySharedPref")
    override fun onShortcutPinned() {
        d(TAG, "onShortcutPinned")
        prefs.edit(commit = true) { remove(PREF_LAST_SYSTEM_PROMPT_SHOWN_AT) }
    }

    /**
     * The bottom sheet was closed without dragging the icon: counts as a dismiss and restarts the
     * cooldown from now.
     */
    override fun onDismissWithoutDrag() {
        recordDismissWithoutDrag()
    }

    /**
     * If the system pinned shortcut dialog was shown at least a minute ago and the shortcut
     * is still not pinned, records it as a dismiss.
     */
    @SuppressLint("ApplySharedPref")
    private fun maybeRecordSystemDialogDismissWithoutPin() {
        val lastSystemShown = prefs.getLong(PREF_LAST_SYSTEM_PROMPT_SHOWN_AT, 0L)
        if (lastSystemShown == 0L) return // no system dialog was shown
        val elapsedMs = System.currentTimeMillis() - lastSystemShown
        // Requests younger than a minute stay pending; shouldShowShortcutPrompt also suppresses
        // the prompt in that window.
        if (elapsedMs < 60_000L) return // shown less than a minute ago
        val shortcutId = context.getString(ShortcutType.OPEN_CALL_HISTORY_SCREEN.shortcutId)
        if (!isPinnedShortcutExists(shortcutId)) {
            d(TAG, "maybeRecordSystemDialogDismissWithoutPin: recording dismiss (system dialog was shown, shortcut not pinned); lastSystemShown=$lastSystemShown, elapsedMs=$elapsedMs")
            // The key is removed before recording, so the same request is counted only once across
            // later calls.
            prefs.edit(commit = true) { remove(PREF_LAST_SYSTEM_PROMPT_SHOWN_AT) }
            // Passing the request time starts the cooldown when the system dialog was shown, not
            // now. For example, a first dismiss shown 3 days ago leaves 2 more days.
            recordDismissWithoutDrag(dismissTimestampMs = lastSystemShown)
        }
    }

    /**
     * Increments the dismiss count and stores its timestamp in one commit. The count picks the
     * cooldown length in shouldShowShortcutPrompt.
     */
    @SuppressLint("ApplySharedPref")
    private fun recordDismissWithoutDrag(dismissTimestampMs: Long = System.currentTimeMillis()) {
        val newCount = prefs.getInt(PREF_CUSTOM_LAUNCHER_PROMPT_DISMISS_COUNT, 0) + 1
        d(TAG, "recordDismissWithoutDrag: dismissCount=$newCount, dismissTimestampMs=$dismissTimestampMs")
        prefs.edit(commit = true) {
            putInt(PREF_CUSTOM_LAUNCHER_PROMPT_DISMISS_COUNT, newCount)
            putLong(PREF_LAST_CUSTOM_LAUNCHER_DISMISS_TIMESTAMP, dismissTimestampMs)
        }
    }

    /**
     * Determines whether the shortcut prompt should be shown.
     *
     * Returns false if the system prompt was shown less than a minute ago. Otherwise returns
     * true if the user has never seen the prompt before (first-time onboarding), or if enough
     * time has passed since their last dismissal-without-drag.
     */
    private fun shouldShowShortcutPrompt(): Boolean {
        // Skip if the system prompt was shown less than a minute ago.
        val lastSystemShown = prefs.getLong(PREF_LAST_SYSTEM_PROMPT_SHOWN_AT, 0L)
        if (lastSystemShown != 0L) {
            val elapsedMs = System.currentTimeMillis() - lastSystemShown
            if (elapsedMs < 60_000L) {
                d(TAG, "shouldShowShortcutPrompt: system prompt was shown recently (${elapsedMs}ms ago), skipping re-show")
                return false
            }
        }

        // A zero proposition count means no prompt has been counted as shown yet, so the prompt is
        // shown whatever the dismiss state.
        val shortcutPropositionCount = prefs.getInt(PREF_SHOW_SHORTCUT_PROPOSITION_COUNT, 0)
        if (shortcutPropositionCount == 0) {
            d(TAG, "shouldShowShortcutPrompt: first-time onboarding")
            return true
        }

        val dismissCount = prefs.getInt(PREF_CUSTOM_LAUNCHER_PROMPT_DISMISS_COUNT, 0)
        // Once shown, the prompt reappears only after at least one recorded dismiss.
        if (dismissCount == 0) {
            d(TAG, "shouldShowShortcutPrompt: no dismiss-without-drag yet")
            return false
        }

        val lastDismissTs = prefs.getLong(PREF_LAST_CUSTOM_LAUNCHER_DISMISS_TIMESTAMP, 0L)
        // 86_400_000 ms = one day
        val daysSinceLastDismiss = (System.currentTimeMillis() - lastDismissTs) / 86_400_000L
        // Integer division floors the elapsed time. A first dismiss 4.9 days ago gives 4, which is
        // below 5, so the result is false. From the second dismiss on, 10 whole days are needed.
        val requiredDays = if (dismissCount == 1) FIRST_REDISPLAY_DAYS else SUBSEQUENT_REDISPLAY_DAYS
        val shouldShow = daysSinceLastDismiss >= requiredDays
        d(TAG, "shouldShowShortcutPrompt: dismissCount=$dismissCount, daysSinceLastDismiss=$daysSinceLastDismiss, requiredDays=$requiredDays, shouldShow=$shouldShow")
        return shouldShow
    }

    @SuppressLint("ApplySharedPref")
    override fun showShortcutDialog(activity: AppCompatActivity) {
        d(TAG, "promptUserToPlaceShortcut called, activity.isFinishing=${activity.isFinishing}")
        // Runs before the check, so an unanswered system request older than a minute is counted as
        // a dismiss and its cooldown applies immediately.
        maybeRecordSystemDialogDismissWithoutPin()
        if (!activity.isFinishing && shouldShowShortcutPrompt()) {
            // Only the bottom-sheet path increments this count, and the count selects the
            // analytics source value.
            val customPromptShowCount = prefs.getInt(PREF_CUSTOM_LAUNCHER_PROMPT_SHOW_COUNT, 0)
            val homeScreen = hasHomeScreen()
            d(TAG, "promptUserToPlaceShortcut: customPromptShowCount=$customPromptShowCount, hasHomeScreen=$homeScreen")
            // Shared by both paths: counts the show, tracks it, and sets the PrefsStore flag to
            // false.
            val onCustomPromptShown = { source: String ->
                incrementShortcutPropositionCount()
                trackLauncherPromptShown(source)
                PrefsStore.setHasPromptWithCreateAppShortcutShown(false)
            }
            if (homeScreen) {
                d(TAG, "promptUserToPlaceShortcut: showing system shortcut prompt, lifecycle=${activity.lifecycle.currentState}")
                // The system dialog is requested only from a resumed activity. Otherwise one retry
                // is posted, and showSystemShortcutPrompt returns without showing anything if the
                // activity still isn't resumed by then.
                if (!activity.lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) {
                    // Not resumed yet: try again from the main looper.
                    handler.post { showSystemShortcutPrompt(activity, onCustomPromptShown) }
                    return
                }
                showSystemShortcutPrompt(activity, onCustomPromptShown)
            } else {
                val source = when (customPromptShowCount) {
                    0 -> "02"
                    1 -> "03"
                    else -> "04"
                }
                d(TAG, "promptUserToPlaceShortcut: showing custom dialog, source=$source")
                // Committed before showing, so the next call uses the next source value; for
                // example, the third bottom-sheet show reports 04.
                prefs.edit(commit = true) { putInt(PREF_CUSTOM_LAUNCHER_PROMPT_SHOW_COUNT, customPromptShowCount + 1) }
                AppLauncherIconBottomSheetDialog.show(activity.supportFragmentManager)
                onCustomPromptShown(source)
            }
        } else {
            d(TAG, "promptUserToPlaceShortcut: skipping prompt")
        }
    }

    @SuppressLint("ApplySharedPref")
    private fun showSystemShortcutPrompt(activity: AppCompatActivity, onShown: (String) -> Unit) {
        d(TAG, "showSystemShortcutPrompt called, lifecycle=${activity.lifecycle.currentState}")
        // Repeats the resumed check because the posted retry can run after the activity's state
        // has changed.
        if (!activity.lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) {
            return
        }
        // Written before the request, even when createPinnedShortcut returns early, so later
        // showShortcutDialog calls treat a request as pending.
        prefs.edit(commit = true) { putLong(PREF_LAST_SYSTEM_PROMPT_SHOWN_AT, System.currentTimeMillis()) }
        try {
            // onShown runs only if the request was actually sent; source 01 identifies the system
            // path.
            createPinnedShortcut(ShortcutType.OPEN_CALL_HISTORY_SCREEN, listenPinned = true) {
                onShown("01")
            }
        } catch (e: Throwable) {
            Debug.Log.e(TAG, "showSystemShortcutPrompt error", e)
            logError(e)
        }
    }

    /**
     * Called after incrementShortcutPropositionCount, so times_shown includes this show; the first
     * show reports 1.
     */
    private fun trackLauncherPromptShown(source: String) {
        analytics.track(
            EventToProvider.launcher_prompt_shown,
            mapOf(
                "times_shown" to prefs.getInt(PREF_SHOW_SHORTCUT_PROPOSITION_COUNT, 0).toString(),
                "source" to source
            )
        )
    }

    /**
     * True when any installed activity handles the HOME intent; this selects the system request
     * over the bottom sheet.
     */
    private fun hasHomeScreen(): Boolean {
        val mainIntent = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME)
        return context.packageManager.queryIntentActivities(mainIntent, 0).isNotEmpty()
    }

    @SuppressLint("ApplySharedPref")
    private fun incrementShortcutPropositionCount() {
        // Counts one shown prompt and stamps its time in a single commit.
        val newCount = prefs.getInt(PREF_SHOW_SHORTCUT_PROPOSITION_COUNT, 0) + 1
        val ts = System.currentTimeMillis()
        prefs.edit(commit = true) {
            putInt(PREF_SHOW_SHORTCUT_PROPOSITION_COUNT, newCount)
            putLong(PREF_LAST_SHOWN_TIMESTAMP, ts)
        }
    }

    /**
     * Requests to place a pinned shortcut on the default home screen.
     * If the launcher does not support pinned shortcuts, nothing is shown.
     * */
    override fun createPinnedShortcut(type: ShortcutType, ignoreExistChecking: Boolean, listenPinned: Boolean, onShown: OnShortcutShownCallback?) {
        d(TAG, "createPinnedShortcut: type=$type, ignoreExistChecking=$ignoreExistChecking")
        // Without a ShortcutManager nothing happens and onShown is never called.
        val sm = context.getSystemService<ShortcutManager>() ?: return

        // Pin requests need API 26 and a launcher that supports them; otherwise the call does
        // nothing and onShown is not called.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && sm.isRequestPinShortcutSupported) {
            val shortcutId = context.getString(type.shortcutId)
            // An already pinned shortcut skips the request unless ignoreExistChecking is set.
            if (!ignoreExistChecking && isPinnedShortcutExists(shortcutId)) return

            val shortcutInfo = ShortcutInfo.Builder(context, shortcutId)
                .setShortLabel(context.getString(type.shortcutShortLabel, context.getString(R.string.app_name)))
                .setLongLabel(context.getString(type.shortcutLongLabel))
                .setIcon(Icon.createWithResource(context, type.shortcutIcon))
                .setIntent(Intent(context, MainActivity::class.java).also {
                    // ShortcutInfo requires its intent to have an action, so ACTION_VIEW is set
                    // before enrichExtras adds the type's extras.
                    it.action = Intent.ACTION_VIEW
                    type.enrichExtras?.invoke(it)
                }).build()
            if(listenPinned) {
                // The PendingIntent fires ShortcutPinnedReceiver when the launcher confirms the
                // pin. Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent, and
                // FLAG_IMMUTABLE satisfies the mutability flag newer Android versions require.
                val intent = Intent(context, ShortcutPinnedReceiver::class.java)
                val flags = PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
                val pendingIntent = PendingIntent.getBroadcast(context, 0, intent, flags)
                sm.requestPinShortcut(shortcutInfo, pendingIntent.intentSender)
            } else  sm.requestPinShortcut(shortcutInfo, null)
            // Called as soon as the request is handed to the system, not when the user answers it.
            onShown?.onDialogShown()

            PrefsStore.setHasPromptWithCreateAppShortcutShown(false)
        }
    }

    override fun isPinnedShortcutExists(shortcutId: String): Boolean {
        val shortcutManager = context.getSystemService(ShortcutManager::class.java) ?: return false

        // Returns false when no ShortcutManager exists. API 30+ queries getShortcuts with
        // FLAG_MATCH_PINNED; older versions read pinnedShortcuts.
        val wasPinned = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R)
            shortcutManager.getShortcuts(ShortcutManager.FLAG_MATCH_PINNED).any { it.id == shortcutId }
            else shortcutManager.pinnedShortcuts.any { it.id == shortcutId }
        d(TAG, "isPinnedShortcutExists: shortcutId=$shortcutId, exists=$wasPinned")
        return wasPinned
    }
}
