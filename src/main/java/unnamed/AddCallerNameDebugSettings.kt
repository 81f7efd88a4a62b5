/*
 * Connects three debug text preferences (enabled flag, gift days, daily limit) and a reset action
 * to AddCallerNameDebugConfig. setupPreferences installs the listeners, then fills the summaries.
 * Each change handler posts a refresh onto the fragment's view, so statusSummary is recomputed
 * after the new value is stored. Reset clears the counters and refreshes at once. All three
 * preferences show the same status summary, so any change rewrites all of them together.
 */
package unnamed

import android.widget.Toast
import androidx.preference.EditTextPreference
import androidx.preference.Preference
import com.dormezo.activities.settings.DebugSettingsFragment
import com.dormezo.caller_id.add_caller_name.domain.AddCallerNameDebugConfig
import com.dormezo.syncmeapp.R

/**
 * Each lookup is cast with as, so setup throws if a preference is missing (null) or is not an
 * EditTextPreference.
 */
fun setupPreferences(fragment: DebugSettingsFragment) {
    val enabledPreference: EditTextPreference =
        fragment.findPreferenceById(R.string.pref_debug__add_caller_name_enabled) as EditTextPreference
    val giftDaysPreference: EditTextPreference =
        fragment.findPreferenceById(R.string.pref_debug__add_caller_name_gift_days) as EditTextPreference
    val dailyLimitPreference: EditTextPreference =
        fragment.findPreferenceById(R.string.pref_debug__add_caller_name_daily_limit) as EditTextPreference

    // The handler's Boolean result decides whether the preference accepts the new value; false
    // leaves the stored value unchanged.
    enabledPreference.setOnPreferenceChangeListener { preference, newValue ->
        onEnabledPreferenceChanged(
            fragment = fragment,
            enabledPreference = enabledPreference,
            giftDaysPreference = giftDaysPreference,
            dailyLimitPreference = dailyLimitPreference,
            preference = preference,
            newValue = newValue
        )
    }
    // Zero is accepted for gift days; when the callback receives null, the labelled return skips
    // the refresh.
    fragment.bindNumberValidationAccepting(giftDaysPreference, isZeroAllowed = true) {
        onGiftDaysChanged(
            fragment = fragment,
            enabledPreference = enabledPreference,
            giftDaysPreference = giftDaysPreference,
            dailyLimitPreference = dailyLimitPreference,
            newValue = it ?: return@bindNumberValidationAccepting
        )
    }
    fragment.bindNumberValidationAccepting(dailyLimitPreference, isZeroAllowed = true) {
        onDailyLimitChanged(
            fragment = fragment,
            enabledPreference = enabledPreference,
            giftDaysPreference = giftDaysPreference,
            dailyLimitPreference = dailyLimitPreference,
            newValue = it ?: return@bindNumberValidationAccepting
        )
    }

    // Summaries are set once up front so the screen shows the current status before any edit.
    updateSummaries(
        fragment = fragment,
        enabledPreference = enabledPreference,
        giftDaysPreference = giftDaysPreference,
        dailyLimitPreference = dailyLimitPreference
    )

    // The safe call skips the reset wiring if this preference is not on the screen.
    fragment.findPreferenceById(R.string.pref_debug__reset_add_caller_name_counters)
        ?.setOnPreferenceClickListener { preference ->
            onResetCountersClicked(
                fragment = fragment,
                enabledPreference = enabledPreference,
                giftDaysPreference = giftDaysPreference,
                dailyLimitPreference = dailyLimitPreference,
                preference = preference
            )
        }
}

private fun onEnabledPreferenceChanged(
    fragment: DebugSettingsFragment,
    enabledPreference: EditTextPreference,
    giftDaysPreference: EditTextPreference,
    dailyLimitPreference: EditTextPreference,
    @Suppress("UNUSED_PARAMETER") preference: Preference,
    newValue: Any
): Boolean {
    // The cast assumes a String value. Input is trimmed, and "true" and "false" match in any case:
    // " TRUE " passes, "" passes, and "yes" shows the toast and returns false.
    val value = (newValue as String).trim()
    if (value.isNotBlank() && !value.equals("true", true) && !value.equals("false", true)) {
        Toast.makeText(fragment.activity, "enter true or false (or leave empty for remote)", Toast.LENGTH_SHORT)
            .show()
        return false
    }

    // The change listener runs before the new value is persisted, so the refresh is posted to run
    // afterwards and statusSummary sees the stored value; with no view, nothing is refreshed.
    fragment.view?.post {
        refreshAfterEnabledChange(
            fragment = fragment,
            enabledPreference = enabledPreference,
            giftDaysPreference = giftDaysPreference,
            dailyLimitPreference = dailyLimitPreference
        )
    }
    return true
}

private fun onGiftDaysChanged(
    fragment: DebugSettingsFragment,
    enabledPreference: EditTextPreference,
    giftDaysPreference: EditTextPreference,
    dailyLimitPreference: EditTextPreference,
    @Suppress("UNUSED_PARAMETER") newValue: String?
) {
    // Deferred like the enabled change so the refresh runs after the value is stored; skipped when
    // the fragment has no view.
    fragment.view?.post {
        refreshAfterGiftDaysChange(
            fragment = fragment,
            enabledPreference = enabledPreference,
            giftDaysPreference = giftDaysPreference,
            dailyLimitPreference = dailyLimitPreference
        )
    }
}

private fun onDailyLimitChanged(
    fragment: DebugSettingsFragment,
    enabledPreference: EditTextPreference,
    giftDaysPreference: EditTextPreference,
    dailyLimitPreference: EditTextPreference,
    @Suppress("UNUSED_PARAMETER") newValue: String?
) {
    // Same deferral as for gift days, so the summary reflects the saved daily limit.
    fragment.view?.post {
        refreshAfterDailyLimitChange(
            fragment = fragment,
            enabledPreference = enabledPreference,
            giftDaysPreference = giftDaysPreference,
            dailyLimitPreference = dailyLimitPreference
        )
    }
}

private fun onResetCountersClicked(
    fragment: DebugSettingsFragment,
    enabledPreference: EditTextPreference,
    giftDaysPreference: EditTextPreference,
    dailyLimitPreference: EditTextPreference,
    @Suppress("UNUSED_PARAMETER") preference: Preference
): Boolean {
    // Counters are reset before updateSummaries so the summary shows the reset state; returning
    // true marks the click as handled.
    AddCallerNameDebugConfig.resetCounters()
    updateSummaries(
        fragment = fragment,
        enabledPreference = enabledPreference,
        giftDaysPreference = giftDaysPreference,
        dailyLimitPreference = dailyLimitPreference
    )
    Toast.makeText(fragment.activity, "Add Caller Name counters reset", Toast.LENGTH_SHORT).show()
    return true
}

private fun refreshAfterEnabledChange(
    fragment: DebugSettingsFragment,
    enabledPreference: EditTextPreference,
    giftDaysPreference: EditTextPreference,
    dailyLimitPreference: EditTextPreference
) {
    updateSummaries(
        fragment = fragment,
        enabledPreference = enabledPreference,
        giftDaysPreference = giftDaysPreference,
        dailyLimitPreference = dailyLimitPreference
    )
}

private fun refreshAfterGiftDaysChange(
    fragment: DebugSettingsFragment,
    enabledPreference: EditTextPreference,
    giftDaysPreference: EditTextPreference,
    dailyLimitPreference: EditTextPreference
) {
    updateSummaries(
        fragment = fragment,
        enabledPreference = enabledPreference,
        giftDaysPreference = giftDaysPreference,
        dailyLimitPreference = dailyLimitPreference
    )
}

private fun refreshAfterDailyLimitChange(
    fragment: DebugSettingsFragment,
    enabledPreference: EditTextPreference,
    giftDaysPreference: EditTextPreference,
    dailyLimitPreference: EditTextPreference
) {
    updateSummaries(
        fragment = fragment,
        enabledPreference = enabledPreference,
        giftDaysPreference = giftDaysPreference,
        dailyLimitPreference = dailyLimitPreference
    )
}

/**
 * requireContext throws if the fragment is not attached; all three preferences get the identical
 * summary string.
 */
private fun updateSummaries(
    fragment: DebugSettingsFragment,
    enabledPreference: EditTextPreference,
    giftDaysPreference: EditTextPreference,
    dailyLimitPreference: EditTextPreference
) {
    val summary = AddCallerNameDebugConfig.statusSummary(fragment.requireContext())
    enabledPreference.summary = summary
    giftDaysPreference.summary = summary
    dailyLimitPreference.summary = summary
}
