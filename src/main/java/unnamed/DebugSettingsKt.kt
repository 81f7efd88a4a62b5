/*
 * Adds debug-only actions to the debug settings screen: it first runs the fragment's
 * server-endpoint and log-preference setup, then attaches click handlers that trigger workers or a
 * token test, and binds a switch that toggles analytics collection.
 */
package unnamed

import android.widget.Toast
import androidx.preference.Preference
import androidx.preference.SwitchPreference
import com.google.firebase.analytics.FirebaseAnalytics
import com.dormezo.activities.settings.DebugSettingsFragment
import com.dormezo.job_task.ConfigUpdateWorker
import com.dormezo.job_task.MeCardSavingWorker
import com.dormezo.syncmeapp.R
import kotlin.concurrent.thread

fun DebugSettingsFragment.setupDebugPreferences() {

    this.setupServerEndpointPreference()
    this.bindLogPreferences()

    this.getPreference(R.string.pref_debug__schedule_config_update_task)
            .setOnPreferenceClickListener {
                // activity!! throws if the fragment is not attached when the preference is
                // clicked.
                val activity = activity!!
                ConfigUpdateWorker.rescheduleForDebugOnly(activity)
                true
            }

    this.getPreference(R.string.pref_debug__show_me_card_saving_error_notification)
            .setOnPreferenceClickListener {
                val activity = activity!!
                MeCardSavingWorker.showSaveMeCardErrorNotification(activity)
                true
            }
    this.getPreference(R.string.pref_debug__simulate_invalid_token)
            .setOnPreferenceClickListener {
                val activity = activity!!
                // Keeps the application context, not the activity, because the background thread
                // below may outlive the screen.
                val context = activity.applicationContext

                thread {
                    // Waits five seconds off the main thread before the token is marked invalid.
                    Thread.sleep(5_000L)

                    val e = runCatching {
                        EntryPointAccess.getEntryPoint(context).authManager().simulateInvalidToken(context)
                    }.exceptionOrNull()

                    // Only a failure is reported; success shows nothing, and the toast must be
                    // posted to the UI thread.
                    if (e != null) {
                        ThreadUtils.runOnUiThread {
                            Toast.makeText(context, "failed. Exception:$e", Toast.LENGTH_LONG).show()
                        }
                    }
                }

                true
            }
    (this.getPreference(R.string.pref_debug__force_enable_mixpanel_sampling) as SwitchPreference).apply {
        // A null sampling flag is treated as off.
        this.isChecked = mixpanelAnalytics.getMixpanelSamplingEnabled() == true
        this.onPreferenceChangeListener = Preference.OnPreferenceChangeListener { preference, newValue ->
            val forceEnableMixpanel = newValue as Boolean

            // Firebase collection follows the switch in both directions.
            FirebaseAnalytics.getInstance(requireContext()).setAnalyticsCollectionEnabled(forceEnableMixpanel)

            if (forceEnableMixpanel) {
                // Enabling clears and stops the current session before sampling is forced on and
                // tracking restarts.
                mixpanelAnalytics.apply {
                    clear()
                    disable()
                    setMixpanelSamplingEnabled(true)
                    start(true)
                }
            } else {
                mixpanelAnalytics.apply {
                    disable()
                    reinit()
                }
            }
            // Returning true lets the switch store the new value.
            true
        }
    }
}
