/*
 * Shows a feedback dialog asking how the app could improve and reports each outcome to analytics.
 * A choice button records the option, notifies RateUsManager and dismisses; the "other" choice
 * also opens feedback. The close button dismisses with a flag set instead. onDismiss then reads
 * the two flags to tell a plain close from a submission, and resets them for the next showing.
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

class ImproveDialog : BaseDialogFragment() {

    @Inject
    lateinit var analytics: Analytics

    /**
     * Set before dismiss() in submitOption so that onDismiss skips the closed event for a
     * submitted choice.
     */
    private var optionSubmitted = false
    private var contactUsRequested = false

    companion object Launcher {
        fun show(activity: FragmentActivity) {
            ImproveDialog().show(activity.supportFragmentManager, "HowCanWeImproveDialog")
        }
    }

    private fun trackEvent(
        event: EventToProvider,
        params: Map<String, Any>? = null,
    ) {
        analytics.track(event = event, params = params)
    }

    private fun submitOption(
        option: String,
        openContactUs: Boolean = false,
    ) {
        // The activity is read before dismiss() and used afterwards only if it was non-null.
        val activity = activity
        optionSubmitted = true
        trackEvent(
            event = EventToProvider.improve_option_selected,
            params = mapOf("option" to option),
        )
        RateUsManager.onImproveDialogInteracted()
        dismiss()
        if (openContactUs && activity != null) {
            RateUsManager.openFeedback(activity)
        }
    }

    private fun ImproveDialogBinding.bindButtons() {
        closeButton.setOnClick {
            contactUsRequested = true
            dismiss()
        }
        // These buttons are nullable bindings, so any one absent from the inflated layout gets no
        // listener.
        notEnoughNumbersButton?.setOnClick {
            submitOption("not_enough_numbers_identified")
        }
        tooManyAdsButton?.setOnClick {
            submitOption("too_many_ads")
        }
        contactSyncButton?.setOnClick {
            submitOption("contact_sync_doesnt_work")
        }
        otherButton?.setOnClick {
            submitOption(
                option = "other",
                openContactUs = true,
            )
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val binding = ImproveDialogBinding.inflate(layoutInflater).apply {
            bindButtons()
        }

        trackEvent(EventToProvider.improve_dialog_shown)

        return Dialog(requireContext(), R.style.BounceDialog).apply {
            setContentView(binding.root)
            setCancelable(true)
            setCanceledOnTouchOutside(true)
        }
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Example: tapping outside cancels with both flags false, so only improve_dialog_closed is
        // tracked; the close button adds the RateUsManager call.
        if (!optionSubmitted) {
            trackEvent(EventToProvider.improve_dialog_closed)
            if (contactUsRequested) {
                RateUsManager.onImproveDialogInteracted()
            }
        }
        optionSubmitted = false
        contactUsRequested = false
    }
}
