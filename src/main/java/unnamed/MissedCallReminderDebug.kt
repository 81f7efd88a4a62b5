/*
 * Debug-settings actions for the missed-call reminder, wired as click listeners on four
 * preferences. Two actions open MissedCallReminderActivity at once, tagged with a trigger source
 * or marked automatic. The other two show a snackbar first: one opens the lock-screen reminder
 * after a delay on the main handler, and the other reschedules the reminder worker on a background
 * executor.
 */
package unnamed

import android.content.Intent
import androidx.preference.Preference
import com.google.android.material.snackbar.Snackbar
import com.dormezo.activities.missed_call_reminder.MissedCallReminderActivity
import com.dormezo.activities.settings.DebugSettingsFragment
import com.dormezo.job_task.missed_call_reminder.MissedCallReminderWorker
import com.dormezo.syncmeapp.R
import java.time.Duration

private fun DebugSettingsFragment.openManualReminderByUser(
    pref: Preference,
): Boolean {
    // context!! throws if the fragment is detached when the preference is clicked.
    val intent = Intent(context!!, MissedCallReminderActivity::class.java)
    MissedCallReminderActivity.putSource(intent, MissedCallReminderScheduler.TriggerSource.ManualByUser)
    startActivity(intent)

    // Returning true marks the click as handled.
    return true
}

private fun DebugSettingsFragment.showFakeAutomaticReminderSoon(
    pref: Preference
): Boolean {
    val rootView = view!!

    val snackbar = Snackbar.make(
        rootView,
        "showing lock-screen automatic missed-call-reminder in 2 seconds. You can turn off the display right now",
        Snackbar.LENGTH_SHORT
    )

    snackbar.setAnchorViewIfPossible().show()

    // The 2-second delay gives the user time to turn the screen off, so the activity opens as a
    // lock-screen reminder.
    BackgroundExecutors.mainHandler.postDelayed({
        openPeriodicLockScreenReminder()
    }, Duration.ofSeconds(2).toMillis())

    return true
}

private fun DebugSettingsFragment.scheduleAutomaticReminderSoon(
    pref: Preference
): Boolean {
    val rootView = view!!

    val snackbar = Snackbar.make(
        rootView,
        "scheduled lock-screen automatic missed-call-reminder in at least 5 seconds from now. You must turn off the display right now",
        Snackbar.LENGTH_SHORT
    )

    snackbar.setAnchorViewIfPossible().show()

    // The worker is rescheduled on the executor rather than the main thread, with a 5-second
    // delay.
    BackgroundExecutors.executor.execute {
        rescheduleReminderSoon(5L)
    }

    return true
}

private fun DebugSettingsFragment.openAutomaticReminder(
    pref: Preference
): Boolean {
    val intent = Intent(context!!, MissedCallReminderActivity::class.java)
    MissedCallReminderActivity.putAutomatic(intent)
    startActivity(intent)

    return true
}

/**
 * Each listener calls its action with the clicked preference and returns that action's result.
 */
internal fun DebugSettingsFragment.bindReminderPreferences() {
    requirePreference(R.string.pref_debug__missed_call_reminder__show_fake_data_on_automatic_reminder).onPreferenceClickListener =
            Preference.OnPreferenceClickListener { showFakeAutomaticReminderSoon(it) }

    requirePreference(R.string.pref_debug__missed_call_reminder__show_fake_data_on_manual_reminder).onPreferenceClickListener =
            Preference.OnPreferenceClickListener { openManualReminderByUser(it) }

    requirePreference(R.string.pref_debug__missed_call_reminder__show_automatic_reminder).onPreferenceClickListener =
            Preference.OnPreferenceClickListener { scheduleAutomaticReminderSoon(it) }

    requirePreference(R.string.pref_debug__missed_call_reminder__show_manual_reminder).onPreferenceClickListener =
            Preference.OnPreferenceClickListener { openAutomaticReminder(it) }
}

fun DebugSettingsFragment.openPeriodicLockScreenReminder() {
    val intent = Intent(context!!, MissedCallReminderActivity::class.java)
    MissedCallReminderActivity.putSource(intent, MissedCallReminderScheduler.TriggerSource.PeriodicOnLockScreen)
    startActivity(intent)
}

fun DebugSettingsFragment.rescheduleReminderSoon(delay: Long) {
    // activity!! is read when this runs, on the executor thread, so the fragment must still be
    // attached by then or this throws.
    MissedCallReminderWorker.rescheduleSoonForDebug(activity!!, delay)
}
