package com.dormezo.activities.settings

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import com.dormezo.syncmeapp.R

/**
 * The call recording settings: recording on or off, automatic recording (also of contacts) and how
 * many recordings are kept.
 */
class PhoneCallRecordingSettingsFragment : BasePreferenceFragment() {

    override val isSpecialAccessRequired: Boolean get() = false

    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        setPreferencesFromResource(R.xml.phone_call_recording_preferences, rootKey)
    }

    /**
     * Tells the user, once recording is turned on, what the call recorder records and where the
     * recordings are listed.
     */
    class RecordingNoticeDialog : DialogFragment() {
        override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
            AlertDialog.Builder(requireActivity())
                .setTitle(R.string.activity_phone_call_recording_header_item__title)
                .setMessage(R.string.activity_phone_call_recording_header_item__subtitle)
                .setPositiveButton(R.string.dialog_option_ok, null)
                .create()
    }
}
