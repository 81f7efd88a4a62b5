/*
 * Sets up the support section of settings from an XML resource and gives its two entries click
 * actions. Tapping the rate-us entry records an analytics event and then opens the rate dialog.
 * Tapping the help entry opens the help desk on its main knowledge base screen.
 */
package com.dormezo.activities.settings

import android.os.Bundle
import androidx.preference.Preference
import com.dormezo.syncmeapp.R
import com.dormezo.utils.analytics.Analytics
import com.dormezo.utils.analytics.EventToProvider
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import unnamed.HelpDeskManager
import unnamed.RateUsManager

@AndroidEntryPoint
class SupportSettingsFragment : Hilt_SupportSettingsFragment(){

    @Inject
    lateinit var analytics : Analytics

    private fun trackSettingsClicked() {
        analytics.track(EventToProvider.rate_us_settings_clicked)
    }

    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        setPreferencesFromResource(R.xml.support_preferences, rootKey)
        // requireActivity throws IllegalStateException if the fragment is not attached; the
        // activity captured here is reused by both click listeners.
        val activity = requireActivity()

        findPreference<Preference>("pref_rate_us")
                ?.apply {
                    setOnPreferenceClickListener {

                        trackSettingsClicked()

                        RateUsManager.showRateDialog(activity, true)

                        // Returning true marks the click as handled.
                        true
                    }
                }


        findPreference<Preference>("pref_support_help")
                ?.setOnPreferenceClickListener {
                    HelpDeskManager.showHelpDesk(activity, HelpDeskManager.HelpDeskScreen.MAIN_KNOWLEDGE_BASE)
                    true
                }
    }
}
