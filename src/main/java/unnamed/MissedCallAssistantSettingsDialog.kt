/*
 * After-call dialog that reports the missed-call assistant as enabled, built as an AlertDialog
 * around an inflated custom layout. An analytics event is logged when it is first created. The
 * close button dismisses it, "got it" closes it through the default button behaviour, and the
 * settings button opens the settings screen at the missed-calls assistant category.
 */
package unnamed

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import com.dormezo.activities.settings.SettingsActivity
import com.dormezo.syncmeapp.R
import com.dormezo.syncmeapp.databinding.ActivityAfterCallDialogMissedCallAssistantEnabledBinding
import com.dormezo.utils.analytics.FireBaseAnalytics

class MissedCallAssistantSettingsDialog : BaseDialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // savedInstanceState is null only on first creation, so recreating the dialog after a
        // configuration change does not log the event again.
        if (savedInstanceState == null) {
            FireBaseAnalytics.trackMissedCallAssistantEvent(FireBaseAnalytics.MissedCallAssistantEvent.AFTER_CALL_MISSED_CALL_ASSISTANT_ENABLED_DIALOG_FRAGMENT_SHOWN)
        }
        val binding = ActivityAfterCallDialogMissedCallAssistantEnabledBinding.inflate(layoutInflater)
        val builder = AlertDialog.Builder(activity!!)
        builder.setPositiveButton(R.string.got_it, null)
        builder.setNegativeButton(R.string.settings) { _, _ -> onSettingsClicked() }
        builder.setBuilderBinding(binding)
        binding.closeButton.setOnClickListener { onDismissClicked() }
        return builder.create()
    }

    private fun onDismissClicked() {
        dismiss()
    }

    private fun onSettingsClicked() {
        val fragmentActivity = activity!!
        SettingsActivity.start(fragmentActivity, SettingsActivity.MainCategory.Messages(R.string.pref__missed_calls_assistant_category))
    }
}
