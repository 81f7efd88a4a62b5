/*
 * Shows a cancelable rating prompt as a dialog fragment, tracks analytics events when it is shown,
 * clicked and closed, and routes the user's choice. The mmm and its_ok buttons open ImproveDialog,
 * and the happy button calls RateUsManager.rateApp. A userDismissed flag is set by a back-press or
 * outside-touch cancel, or by the close button. onDismiss reads it once, passes it to
 * RateUsManager.onEnjoyingDialogClosed, then resets it so the next dismissal starts from false.
 */
package unnamed

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import com.dormezo.syncmeapp.R
import com.dormezo.utils.analytics.Analytics
import com.dormezo.utils.analytics.EventToProvider
import javax.inject.Inject

internal class AreYouEnjoyingDialog : HiltInjectableDialogFragment() {

    @Inject
    lateinit var analytics: Analytics

    /**
     * True only when the dialog closes without a choice button; a choice button leaves it false,
     * so the close is reported as not user-dismissed.
     */
    private var userDismissed = false

    companion object {
        fun show(activity: FragmentActivity) {
            val dialogFragment = AreYouEnjoyingDialog()
            dialogFragment.show(activity.supportFragmentManager, "AreYouEnjoyingDialog")
        }
    }

    /**
     * Runs for back press and outside touch, both enabled in onCreateDialog, and runs before
     * onDismiss, which reads the flag.
     */
    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        userDismissed = true
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialogBinding = DialogRateUsBinding.inflate(layoutInflater)
        bindButtons(dialogBinding)
        // Tracked with null params each time the dialog is built.
        trackEvent(EventToProvider.rate_us_enjoying_shown)
        val dialog = Dialog(requireContext(), R.style.BounceDialog)
        dialog.setContentView(dialogBinding.root)
        dialog.setCancelable(true)
        dialog.setCanceledOnTouchOutside(true)
        return dialog
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        RateUsManager.onEnjoyingDialogClosed(userDismissed)
        trackEvent(EventToProvider.rate_us_enjoying_closed)
        // Reset after reporting so a reused instance doesn't carry a stale true into its next
        // close.
        userDismissed = false
    }

    private fun bindButtons(dialogBinding: DialogRateUsBinding) {
        dialogBinding.closeButton.setOnClick { onCloseClicked() }
        dialogBinding.mmmButton.setOnClick { onNotNowClicked() }
        dialogBinding.itsOkButton.setOnClick { onOkClicked() }
        dialogBinding.happyButton.setOnClick { onHappyClicked() }
    }

    private fun onCloseClicked() {
        // Set before dismiss() because dismissing triggers onDismiss, which reads the flag.
        userDismissed = true
        dismiss()
    }

    private fun onNotNowClicked() {
        trackEvent(EventToProvider.rate_us_enjoying_clicked, "mmm")
        openStoreRating()
    }

    private fun onOkClicked() {
        trackEvent(EventToProvider.rate_us_enjoying_clicked, "its_ok")
        openStoreRating()
    }

    private fun onHappyClicked() {
        trackEvent(EventToProvider.rate_us_enjoying_clicked, "happy")
        openFeedbackDialog()
    }

    private fun openStoreRating() {
        // Dismissing first reports the close (with userDismissed false) before the next dialog is
        // shown.
        dismiss()
        ImproveDialog.show(requireActivity())
    }

    private fun openFeedbackDialog() {
        dismiss()
        RateUsManager.rateApp(requireActivity())
    }

    private fun trackEvent(evt: EventToProvider, value: String? = null) {
        // A null value sends null params; "happy" sends {"value": "happy"}.
        val params = value?.let { mapOf<String, String>(Pair("value", it)) }
        analytics.track(evt, params)
    }
}
