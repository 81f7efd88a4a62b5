package callrecordfeedback

import android.app.Dialog
import android.os.Build
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import com.dormezo.syncmeapp.R
import me.sync.phone_call_recording_library.domain.entity.CallRecordConfig
import unnamed.ServiceFactory4

/**
 * Asks whether a played recording could be heard well and reports the answer for the recording
 * configuration (audio source on this device) it was made with, in ARG_CALL_RECORD_CONFIG.
 */
class CallRecordConfigFragment : DialogFragment() {

    private val config: CallRecordConfig
        get() = requireArguments().let {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                it.getParcelable(ARG_CALL_RECORD_CONFIG, CallRecordConfig::class.java)
            } else {
                @Suppress("DEPRECATION")
                it.getParcelable(ARG_CALL_RECORD_CONFIG)
            }
        }!!

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        AlertDialog.Builder(requireActivity())
            .setTitle(R.string.call_record_feedback__title)
            .setMessage(R.string.call_record_feedback__desc)
            .setPositiveButton(R.string.dialog_option_yes) { _, _ -> report(true) }
            .setNegativeButton(R.string.call_record_feedback__no) { _, _ -> report(false) }
            .create()

    private fun report(isSuccess: Boolean) {
        ServiceFactory4.provideStorage().reportResult(requireContext().applicationContext, config, isSuccess)
    }

    companion object {
        private const val ARG_CALL_RECORD_CONFIG = "ARG_CALL_RECORD_CONFIG"
    }
}
