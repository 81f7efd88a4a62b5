/*
 * Shows a popup that offers the free gift. newInstance stores the requesting screen name in the
 * arguments, and onCreateDialog reads it back, falling back to "not_set". The dialog tracks a
 * shown event, then builds an AlertDialog whose OK and Cancel handlers each track a click with
 * that screen name and their action. Only OK opens the SMS gift activity. Each onResume dismisses
 * the popup when the user is premium, has an active trial or has billing restricted.
 */
package unnamed

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import com.dormezo.activities.free_gift_via_sms.FreeGiftViaSmsActivity
import com.dormezo.syncmeapp.R
import com.dormezo.utils.analytics.Analytics
import com.dormezo.utils.analytics.EventToProvider
import javax.inject.Inject

/**
 * Offers the free gift and opens [FreeGiftViaSmsActivity] when accepted.
 */
@SuppressLint("UseRequireInsteadOfGet")
class FreeGiftPopupDialog : BaseDialogFragment() {

    @Inject
    lateinit var analytics: Analytics

    companion object {
        private const val EXTRA__REQUEST_SCREEN = "extra_request_screen"

        /**
         * The screen name goes into arguments so it is still present when the fragment is
         * recreated.
         */
        fun newInstance(requestScreen: String): FreeGiftPopupDialog {
            return FreeGiftPopupDialog().apply {
                arguments = Bundle().apply {
                    putString(EXTRA__REQUEST_SCREEN, requestScreen)
                }
            }
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Assigned here from the entry point, so analytics is set before onCreateDialog, which
        // runs after attach.
        analytics = EntryPointAccess.from(context).analytics()
    }

    private fun onOkClicked(requestScreen: String, @Suppress("UNUSED_PARAMETER") dialog: DialogInterface, @Suppress("UNUSED_PARAMETER") which: Int) {
        analytics.track(
            EventToProvider.free_gift_popup_click, mapOf(
                "sub_screen_name" to requestScreen,
                "action" to "ok"
            )
        )
        // context!! throws if the fragment is no longer attached when OK is pressed.
        startActivity(Intent(context!!, FreeGiftViaSmsActivity::class.java))
    }

    private fun onCancelClicked(requestScreen: String, @Suppress("UNUSED_PARAMETER") dialog: DialogInterface, @Suppress("UNUSED_PARAMETER") which: Int) {
        analytics.track(
            EventToProvider.free_gift_popup_click, mapOf(
                "sub_screen_name" to requestScreen,
                "action" to "cancel"
            )
        )
    }

    @SuppressLint("InflateParams")
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val requestScreen =
            arguments?.getString(EXTRA__REQUEST_SCREEN) ?: "not_set"

        // savedInstanceState is null only on first creation, so recreating the dialog, as on
        // rotation, does not track the shown event again.
        if (savedInstanceState == null) {
            analytics.track(
                EventToProvider.free_gift_popup, mapOf(
                    "sub_screen_name" to requestScreen
                )
            )
        }

        val binding = FreeGiftDialogBinding.inflate(layoutInflater).apply {
            icon.setImageResource(R.drawable.enjoy_gift_dialog_icon)
            title.setText(R.string.dialog__free_gift_welcome__title)
            // The description is formatted with a fixed "$10" amount and the launcher's minimum
            // version as its two arguments.
            description.text = getString(
                R.string.dialog__free_gift_welcome__desc,
                "\$10",
                FreeGiftLauncher.minVersion(),
            )
        }

        val builder = AlertDialog.Builder(activity!!)
        builder.setBuilderBinding(binding)
        builder.setPositiveButton(getString(R.string.dialog_option_ok)) { dialog, which -> onOkClicked(requestScreen, dialog, which) }
        builder.setNegativeButton(getString(R.string.dialog_option_cancel)) { dialog, which -> onCancelClicked(requestScreen, dialog, which) }
        return builder.create()
    }

    override fun onResume() {
        super.onResume()
        // This is checked on every resume, so a popup left open closes once the user becomes
        // premium, starts a trial or has billing restricted.
        if (FeatureFlags.isPremium() || FeatureFlags.isTrialActive() || FeatureFlags.isBillingRestricted()) {
            dismiss()
        }
    }
}
