/*
 * Spam-blocking settings screen on top of BasePreferenceFragment, taking its permission rules from
 * CallerIdModule. onCreatePreferences loads the block XML and wires or removes the
 * silent-when-spam list, depending on whether VolumeController can adjust the volume. It also
 * attaches analytics-reporting listeners to the two blocking toggles. Each change in permission
 * state asks the calls-history widget to refresh.
 */
package com.dormezo.activities.settings

import android.annotation.SuppressLint
import android.os.Bundle

import androidx.annotation.DrawableRes
import androidx.preference.CheckBoxPreference
import androidx.preference.ListPreference

import com.dormezo.app_widgets.calls_history.CallsHistoryAppWidgetProvider
import com.dormezo.syncmeapp.R
import com.dormezo.utils.analytics.Analytics
import com.dormezo.utils.analytics.EventToProvider
import com.dormezo.utils.analytics.FireBaseAnalytics

import dagger.hilt.android.AndroidEntryPoint

import java.util.EnumSet

import javax.inject.Inject

import unnamed.blockPreferencesXml
import unnamed.CallerIdModule
import unnamed.PermissionType
import unnamed.VolumeController

@SuppressLint("UseRequireInsteadOfGet")
@AndroidEntryPoint
class BlockSettingsFragment : Hilt_BlockSettingsFragment() {

    /**
     * Filled in by Hilt; used only by the toggle listeners.
     */
    @Inject
    lateinit var analytics: Analytics

    /**
     * Holds the FireBaseAnalytics object; the silent-when-spam listener calls the object directly
     * instead.
     */
    private val firebaseAnalytics = FireBaseAnalytics

    @get:DrawableRes
    override val permissionIconRes: Int
        get() = R.drawable.spam_permission

    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        // rootKey is ignored, so the whole XML is always loaded.
        super.setPreferencesFromResource(blockPreferencesXml, null)

        /**
         * if needed - build the "silent when spam" prefs group
         */
        if (VolumeController.canAdjustVolume(activity!!)) {
            requirePreference(R.string.com_dormezo_pref_silent_ringtone_when_spam).let { pref ->
                pref as ListPreference
                // The summary shows the label of the selected entry, not the stored value.
                pref.summary = pref.entry
                pref.setOnPreferenceChangeListener { _, o ->
                    o as String
                    // The value is set before the summary so that entry already resolves to the
                    // new choice; returning true then lets the preference keep it.
                    pref.value = o
                    pref.summary = pref.entry

                    FireBaseAnalytics.trackSettingsChangedEvent(FireBaseAnalytics.SettingsChangedEvent.SilentWhenSpam, o)
                    true
                }
            }
        } else {
            // Removed when the volume can't be adjusted; requirePreference throws if the XML lacks
            // the key.
            requirePreference(R.string.com_dormezo_pref_silent_ringtone_when_spam).let { silentWhenSpamPref ->
                preferenceScreen.removePreference(silentWhenSpamPref)
            }
        }

        // trackBlockTopSpammers fires only when the toggle is switched on, while the provider
        // event is sent in both directions with the new value.
        requirePreference(R.string.pref__block_top_spammers).let { pref ->
            pref as CheckBoxPreference
            pref.setOnPreferenceChangeListener { _, toggleValue ->
                if (toggleValue as Boolean) {
                    firebaseAnalytics.trackBlockTopSpammers()
                }

                analytics.track(
                    EventToProvider.block_top_spammers_toggle, mapOf(
                        "sub_screen_name" to "settings_spam_detector",
                        "toggle_value" to toggleValue
                    )
                )
                // Returning true lets the checkbox store the new state.
                true
            }
        }
        // Same pattern as the top-spammers toggle, with the private-number events.
        requirePreference(R.string.pref__block_private_numbers).let { pref ->
            pref as CheckBoxPreference
            pref.setOnPreferenceChangeListener { _, toggleValue ->
                if (toggleValue as Boolean) {
                    firebaseAnalytics.trackBlockPrivateNumbers()
                }

                analytics.track(
                    EventToProvider.block_private_toggle, mapOf(
                        "sub_screen_name" to "settings_spam_detector",
                        "toggle_value" to toggleValue
                    )
                )
                true
            }
        }
    }

    /**
     * The same source that BasePreferenceFragment uses for its first-creation default.
     */
    override val requiredPermissions: EnumSet<PermissionType>?
        get() = CallerIdModule.requiredPermissions

    override val requiresSystemAlertPermission: Boolean
        get() = CallerIdModule.isOverlayRequired

    /**
     * Called on changes in both directions; the new state itself is not used.
     */
    override fun onPermissionStateChanged(gotAllPermissions: Boolean) {
        CallsHistoryAppWidgetProvider.notifyHistoryChanged()
    }

}
