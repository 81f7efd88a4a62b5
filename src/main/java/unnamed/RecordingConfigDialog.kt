/*
 * Dialog that asks whether a call recording made with the CallRecordConfig from the fragment
 * arguments worked. The question view's buttons report success or failure through
 * RecordingManager. A failure report swaps the dialog's content to a follow-up view offering
 * settings or turning recording off. The reportedAsNotWorking flag is saved in instance state, so
 * a recreated dialog opens straight on the follow-up view.
 */
package unnamed

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import com.dormezo.activities.settings.SettingsActivity
import com.dormezo.syncmeapp.R
import com.dormezo.syncmeapp.databinding.DialogReportRecordingConfigBadReportBinding
import com.dormezo.syncmeapp.databinding.DialogReportRecordingConfigQuestionBinding
import java.util.Objects
import me.sync.phone_call_recording_library.domain.entity.CallRecordConfig

/**
 * Asks whether call recording worked with the passed [CallRecordConfig] and reports the answer.
 */
@SuppressLint("UseRequireInsteadOfGet")
class RecordingConfigDialog : DialogFragment() {
  /**
   * Set once failure is reported; onSaveInstanceState keeps it and onCreateDialog uses it to pick
   * which view to show.
   */
  private var reportedAsNotWorking = false

  @SuppressLint("InflateParams")
  override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
    @Suppress("DEPRECATION")
    val recordConfig = arguments?.let { arguments ->
      runCatching {
        // The typed getParcelable is used only on releases newer than Tiramisu; runCatching turns
        // any read failure into a null config, which later skips reporting.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.TIRAMISU) {
          arguments.getParcelable(ARG_CALL_RECORD_CONFIG, CallRecordConfig::class.java)
        } else {
          arguments.getParcelable(ARG_CALL_RECORD_CONFIG) as? CallRecordConfig
        }
      }.getOrNull()
    }

    val builder = AlertDialog.Builder(requireActivity())
    // Without saved state the comparison with true yields false, so a fresh dialog always starts
    // on the question view.
    reportedAsNotWorking = savedInstanceState?.getBoolean(
      SAVED_STATE__REPORTED_AS_NOT_WORKING, reportedAsNotWorking
    ) == true
    val badReportBinding = DialogReportRecordingConfigBadReportBinding.inflate(layoutInflater)
    badReportBinding.settingsButton.setOnClickListener { onSettingsClicked(it) }
    badReportBinding.turnOffButton.setOnClickListener { onNotNowClicked(it) }
    // After recreation in the reported state, only the follow-up view is shown and the question
    // buttons are never wired.
    if (reportedAsNotWorking) {
      builder.setView(badReportBinding.root)
      return builder.create()
    }

    val binding = DialogReportRecordingConfigQuestionBinding.inflate(layoutInflater)
    builder.setView(binding.root)
    val dialog = builder.create()
    val listenerConfig = recordConfig
    binding.badReportButton.setOnClickListener { theView ->
      onReportClicked(listenerConfig, dialog, badReportBinding, theView)
    }
    binding.goodReportButton.setOnClickListener { onConfirmReportClicked(listenerConfig, it) }
    binding.cancelButton.setOnClickListener { onCloseClicked(it) }
    return dialog
  }

  override fun onSaveInstanceState(outState: Bundle) {
    super.onSaveInstanceState(outState)
    outState.putBoolean(
      SAVED_STATE__REPORTED_AS_NOT_WORKING, reportedAsNotWorking
    )
  }

  private fun onReportClicked(
    config: CallRecordConfig?,
    dialog: AlertDialog,
    badReportBinding: DialogReportRecordingConfigBadReportBinding,
    view: View
  ) {
    // The flag is set before reporting, so a later save keeps the dialog on the follow-up view.
    reportedAsNotWorking = true
    config?.let {
      RecordingManager.handleRecordingResult(
        activity!!,
        it,
        false
      )
    }
    // Swaps the content of the open dialog instead of dismissing it, so the settings and turn-off
    // choices appear in the same dialog.
    dialog.setContentView(badReportBinding.root)
  }

  private fun onNotNowClicked(view: View) {
    SettingsStore.setCallRecordingEnabled(false)
    dismiss()
  }

  private fun onSettingsClicked(view: View) {
    context!!.startActivity(
      SettingsActivity.createIntent(context!!, SettingsActivity.MainCategory.PhoneCallRecording)
    )
    dismiss()
  }

  private fun onCloseClicked(view: View) {
    dismiss()
  }

  /**
   * Reports success, shows a confirmation toast and closes; a null config skips only the report.
   */
  private fun onConfirmReportClicked(config: CallRecordConfig?, view: View) {
    config?.let {
      RecordingManager.handleRecordingResult(
        activity!!,
        it,
        true
      )
    }
    Toast.makeText(
      context,
      R.string.dialog_report_recording_config__succeeded_recording_report_toast, Toast.LENGTH_SHORT
    ).show()
    dismiss()
  }

  companion object {
    private const val ARG_CALL_RECORD_CONFIG = "ARG_CALL_RECORD_CONFIG"
    private const val SAVED_STATE__REPORTED_AS_NOT_WORKING = "SAVED_STATE__REPORTED_AS_NOT_WORKING"
  }
}
