/*
 * Shows a dialog where the user enters an invitation code, redeems it through the invitations web
 * service on an IO coroutine, and then either closes the dialog or shows an error. The OK button's
 * click handler is set in the show listener and calls onRedeemClicked, which locks the controls
 * and shows a progress view. It then runs redeemCode2, which stores the referral data in
 * PrefsStore and starts a purchase sync, and switches back to the main context to handle the
 * result. The redeeming flag blocks double submissions, and appScope is cleared in onDestroy.
 */
package com.dormezo.billing.purchases

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import android.widget.ViewAnimator
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.FragmentActivity
import com.dormezo.activities.main_activity.MainActivityGiftFromBeingInvitedDialogFragment
import com.dormezo.promotion_notifications.invitation_premium_trial_ended.InvitationPremiumTrialEndedPromoNotification
import com.dormezo.syncmeapp.R
import com.dormezo.utils.PhoneUtil
import com.dormezo.utils.ReusableAppScope
import com.dormezo.utils.launchIo
import com.dormezo.utils.withMainContext
import com.dormezo.web_services.smartcloud.invitations.InvitationsWebService
import com.dormezo.web_services.smartcloud.invitations.requests.DCRedeemCodeRequest
import javax.inject.Inject
import unnamed.BaseDialogFragment
import unnamed.BillingService
import unnamed.DateUtils2
import unnamed.EntryPointAccess
import unnamed.Logger13
import unnamed.PrefsStore
import unnamed.PurchaseInvitationsInjector
import unnamed.hideKeyboard
import unnamed.showKeyboard
import unnamed.switchDisplayedChildById

class RedeemCodeDialogFragment : BaseDialogFragment(){

    @Inject
    lateinit var invitationsWebService: InvitationsWebService

    /**
     * True from the OK click until the result is handled inside withMainContext, so taps made
     * while a request is in flight are ignored.
     */
    private var redeeming = false

    private val appScope = ReusableAppScope.create()

    companion object {
        @JvmStatic
        fun showDialog(activity: FragmentActivity){
            val fragmentManager = activity.supportFragmentManager
            // Returns early if a fragment with this tag is already attached, so repeated calls
            // never stack a second dialog.
            if (fragmentManager.findFragmentByTag(TAG) != null)
                return

            RedeemCodeDialogFragment()
                    .show(activity, TAG)
        }

        private val TAG: String = RedeemCodeDialogFragment::class.java.canonicalName ?: ""
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Injection runs in onAttach, before onCreateDialog, so invitationsWebService is set
        // before any redeem click can use it.
        PurchaseInvitationsInjector.injectInvitationsWebService(this, EntryPointAccess.from(context).webServices().invitationsWebService)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val activity = requireActivity()
        // Inflated with a null parent because AlertDialog attaches the view itself through
        // setView.
        val contentView = layoutInflater.inflate(R.layout.activity_main__redeem_code_dialog, null, false)
        val viewSwitcher = contentView.findViewById<ViewAnimator>(R.id.viewSwitcher)
        val editText = contentView.findViewById<EditText>(R.id.activity_main__redeem_code_dialog__redeemCodeEditText)
        val alertDialog = AlertDialog.Builder(activity)
                .setTitle(R.string.activity_main__redeem_code_dialog__title)
                .setMessage(R.string.activity_main__redeem_code_dialog__message)
                .setPositiveButton(R.string.dialog_option_ok, null)
                .setNeutralButton(R.string.dialog_option_cancel, null)
                .setView(contentView)
                .create()
        alertDialog.setOnShowListener { di ->
            val dialog = di as AlertDialog
            val positiveButton = dialog.getButton(AlertDialog.BUTTON_POSITIVE)
            val neutralButton = dialog.getButton(AlertDialog.BUTTON_NEUTRAL)
            // Can be null, so the message handling below checks for null before using it.
            val messageView = dialog.findViewById<TextView>(android.R.id.message)
            positiveButton.setOnClickListener { onRedeemClicked(positiveButton, neutralButton, activity, editText, messageView, viewSwitcher, contentView, it) }
        }
        editText.showKeyboard()
        return alertDialog
    }

    private fun onRedeemClicked(okButton: Button,
                                cancelButton: Button,
                                activity: FragmentActivity,
                                editText: EditText,
                                messageView: TextView?,
                                viewSwitcher: ViewAnimator,
                                contentView: View,
                                clickedView: View){
        if (redeeming)
            return

        redeeming = true

        okButton.isEnabled = false
        // Cancel is hidden while the request runs, so the user can only wait for the result.
        cancelButton.visibility = View.GONE
        activity.hideKeyboard(editText)
        messageView?.visibility = View.GONE

        // Swaps the input area for the progress child until the request returns.
        viewSwitcher.switchDisplayedChildById(R.id.progress_bar)

        appScope.launchIo {
            val success = redeemCode2(activity, editText.text.toString())

            withMainContext {
                // Reset before branching, so after a failure the user can press OK again to retry.
                redeeming = false

                okButton.isEnabled = true

                if (success) {
                    onRedeemSuccess(activity)
                    dismiss()
                }
                else
                    showErrorMessage(activity, contentView, messageView)
            }
        }
    }

    private fun showErrorMessage(context: Context, contentView: View, messageView: TextView?) {
        // Hides the whole content view, input included, so on failure only the dialog message is
        // visible.
        contentView.visibility = View.GONE

        if (messageView == null)
            return

        // Connectivity is checked when the failure happens: offline shows the no-internet text,
        // and online means the server rejected the code or the call failed.
        if (PhoneUtil.isInternetOn(context))
            messageView.setText(R.string.activity_main__redeem_code_dialog__server_error)
        else
            messageView.setText(R.string.no_internet_dialog__desc)

        messageView.visibility = View.VISIBLE
    }

    private fun onRedeemSuccess(activity: FragmentActivity) {
        // Only a PurchasesActivity host is refreshed. Other hosts still get the gift dialog check.
        if (activity is PurchasesActivity)
            activity.refresh(true)

        MainActivityGiftFromBeingInvitedDialogFragment.showIfNeeded(activity)
    }

    private suspend fun redeemCode2(context: Context, code: String): Boolean {
        try {
            val result = invitationsWebService.redeemCode(DCRedeemCodeRequest(code))

            // A null result and an isSuccess of false or null both count as failure, and nothing
            // is written to PrefsStore.
            if (result?.isSuccess != true)
                return false

            PrefsStore.referralPicture = result.referralPictureUrl
            PrefsStore.referralName = result.referralName

            PrefsStore.referralInitialExpirationDate = result.expirationDate
            // Stores the whole-day distance between now and the expiration date. The duration is
            // absolute, so a date already in the past still gives a positive count.
            PrefsStore.setPremiumExpirationDaysToShow(DateUtils2.absoluteDurationIn(System.currentTimeMillis(),result.expirationDate, DateUtils2.LegacyTimeUnit.DAYS))

            PrefsStore.referralProductId = result.giftGrantedByReferral

            // Runs after the referral prefs are written, so the sync and the notification
            // scheduling see the new expiration data.
            BillingService.from(context).runPurchaseSync(false)

            InvitationPremiumTrialEndedPromoNotification.scheduleAccordingToPremiumExpirationTime(result.expirationDate)
            return true
        } catch (e: Exception) {
            Logger13.logThrowable(e)
            return false
        }

    }

    override fun onDestroy() {
        super.onDestroy()

        // Clears appScope when the fragment is destroyed, so work launched by onRedeemClicked is
        // tied to this fragment's lifetime.
        appScope.clear()
    }

}
