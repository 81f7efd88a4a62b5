/*
 * Makes clicks on six debug preferences restart the app. Each click schedules a task on the main
 * thread. That task relaunches the main activity on the history screen and then ends the current
 * process.
 */
package unnamed

import android.content.Intent
import android.os.Handler
import android.os.Looper
import androidx.preference.Preference
import com.dormezo.activities.main_activity.MainActivity
import com.dormezo.activities.main_activity.MainActivityScreen
import com.dormezo.activities.settings.DebugSettingsFragment
import com.dormezo.syncmeapp.R

fun DebugSettingsFragment.bindClickListeners() {

    listOf(
        findPreferenceById(R.string.pref_debug__after_call__use_native_ads),
        findPreferenceById(R.string.pref_debug__after_call__use_banner),
        findPreferenceById(R.string.pref_force_applovin_banner),
        findPreferenceById(R.string.pref_force_default_configs),
        findPreferenceById(R.string.pref_debug__after_call__native_ad_template),
        findPreferenceById(R.string.pref_debug__after_call__use_mobitech_api)
    ).forEach { preference ->
        preference.setOnPreferenceClickListener { onPreferenceClicked(it) }
    }
}

private fun DebugSettingsFragment.onPreferenceClicked(preference: Preference): Boolean {
    // The 500 ms delay lets this click be handled before the restart runs.
    Handler(Looper.getMainLooper()).postDelayed({
        restartToHistory()
    }, 500)

    // Returning false lets the preference's default click handling go ahead, such as toggling its
    // value.
    return false
}

private fun DebugSettingsFragment.restartToHistory() {
    // context!! requires the fragment to still be attached when the delayed task fires. CLEAR_TASK
    // together with NEW_TASK drops the existing activity stack, so the history screen opens in a
    // fresh task.
    context!!.startActivity(
        MainActivity.prepareIntent(
            Intent(context, MainActivity::class.java)
                .apply { addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK) },
            false,
            MainActivityScreen.HISTORY
        )
    )

    // Ends the process right after the launch is requested, so the relaunched app rebuilds its
    // in-memory state from scratch.
    Runtime.getRuntime().exit(0)
}
