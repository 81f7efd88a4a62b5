/*
 * Shows the almost-done step of the free-gift flow and closes the host FreeGiftViaSmsActivity if
 * the user leaves without accepting. The missing-contacts argument picks the variant. Zero,
 * negative or absent shows the all-missing text with get-gift and no-thanks buttons. A positive
 * count shows that number with a single OK button and counts as accepted. onDismiss reads
 * giftAccepted, which is set by the get-gift button or by the positive-count branch.
 */
package unnamed

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import com.dormezo.activities.free_gift_via_sms.FreeGiftViaSmsActivity
import com.dormezo.syncmeapp.R

@SuppressLint("UseRequireInsteadOfGet")
class GiftAlmostDoneDialog : DialogFragment() {

    private var giftAccepted = false

    @SuppressLint("InflateParams")
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val binding = FreeGiftDialogBinding.inflate(LayoutInflater.from(context))
        // Throws if the fragment is not attached to an activity.
        val builder = AlertDialog.Builder(activity!!)

        binding.icon.setImageResource(R.drawable.almost_done_icon)
        binding.title.setText(R.string.dialog__free_gift_almost_done__title)

        // Null arguments give -1. A Bundle without the key gives 0. Either way the all-missing
        // branch runs.
        val xMissingContactsCount = arguments
            ?.getInt(EXTRA_X_MISSING_CONTACTS_COUNT) ?: -1

        with(binding.description) {
            if (xMissingContactsCount <= 0) {
                text = getString(
                    R.string.dialog__free_gift_almost_done__all_missing__desc,
                    "$10",
                    FreeGiftLauncher.minVersion()
                )

                builder.setPositiveButton(
                    R.string.dialog__free_gift_almost_done__all_missing__option_get_gift
                ) { _, _ ->
                    giftAccepted = true
                }

                builder.setNegativeButton(
                    R.string.dialog__free_gift_almost_done__all_missing__option_no_thanks,
                    null
                )
            } else {
                text = getString(
                    R.string.dialog__free_gift_almost_done__some_missing__desc,
                    xMissingContactsCount
                )

                // Set while the dialog is built, so any way of dismissing this variant leaves the
                // activity open.
                giftAccepted = true
                builder.setPositiveButton(
                    R.string.dialog_option_ok,
                    null
                )
            }
        }

        builder.setBuilderBinding(binding)
        return builder.create()
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        val activity = activity ?: return

        // Skips finishing during a configuration change, when the dialog is recreated. A host of
        // any other activity type is never finished.
        if (!activity.isChangingConfigurations && !giftAccepted) {
            (activity as? FreeGiftViaSmsActivity)?.finish()
        }
    }

    companion object {
        const val EXTRA_X_MISSING_CONTACTS_COUNT = "EXTRA_X_MISSING_CONTACTS_COUNT"
    }
}
