/*
 * Builds the missed call assistant dialog from an inflated layout binding and logs an analytics
 * event when it is first shown. The positive button and the layout's close button both dismiss it.
 */
package unnamed

import android.app.Dialog
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import com.dormezo.syncmeapp.R
import com.dormezo.syncmeapp.databinding.DialogMissedCallAssistantEnabledBinding
import com.dormezo.utils.analytics.FireBaseAnalytics

class MissedCallAssistantDialogFragment : androidx.fragment.app.DialogFragment() {

    private fun dismissOnClick(v: View) = dismiss()

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Tracked only on first creation, so a dialog recreated from saved state, such as after
        // rotation, is not counted again.
        if (savedInstanceState == null) {
            FireBaseAnalytics.trackMissedCallAssistantEvent(
                FireBaseAnalytics.MissedCallAssistantEvent.MISSED_CALL_ASSISTANT_ENABLED_DIALOG_FRAGMENT_SHOWN
            )
        }

        val binding = DialogMissedCallAssistantEnabledBinding.inflate(layoutInflater)

        return AlertDialog.Builder(requireActivity())
            .setPositiveButton(R.string.action_close, null)
            .setBuilderBinding(binding)
            .apply {
                binding.closeButton.setOnClickListener(::dismissOnClick)
            }
            .create()
    }
}
