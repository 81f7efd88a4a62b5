package unnamed

import androidx.preference.Preference
import com.dormezo.activities.settings.DebugSettingsFragment
import com.dormezo.job_task.ContactsMergeTaskService
import com.dormezo.syncmeapp.R

private fun DebugSettingsFragment.rescheduleForDebug() {
    // Does nothing if the fragment is detached by the time the executor runs this.
    ContactsMergeTaskService.rescheduleForDebugOnly(activity ?: return)
}

/**
 * Returns false, so the listener reports the click as unhandled.
 */
fun DebugSettingsFragment.onRescheduleClicked(preference: Preference) =
    BackgroundExecutors.executor.execute(this::rescheduleForDebug).run { false }

fun DebugSettingsFragment.bindRescheduleClick() =
    requirePreference(R.string.pref_debug__schedule_contacts_duplicates_task)
        .setOnPreferenceClickListener(this::onRescheduleClicked)
