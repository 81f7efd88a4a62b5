package unnamed

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import com.dormezo.syncmeapp.R
import unnamed.FreeGiftLauncher.GiftOffer

/**
 * Shows the gift the user was granted; OK closes the free gift screen.
 */
class FreeGiftGrantedDialog : DialogFragment() {

    fun withGift(offer: GiftOffer): FreeGiftGrantedDialog = apply {
        arguments = bundleOf(EXTRA_GIFT to offer.name)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val offer = GiftOffer.valueOf(requireArguments().getString(EXTRA_GIFT)!!)
        val binding = FreeGiftDialogBinding.inflate(layoutInflater).apply {
            icon.setImageResource(offer.imageResId)
            title.setText(offer.titleResId)
            description.setText(offer.subTitleResId)
        }
        return AlertDialog.Builder(requireActivity())
            .setView(binding.root)
            .setPositiveButton(R.string.dialog_option_ok) { _, _ -> activity?.finish() }
            .create()
    }

    private companion object {
        const val EXTRA_GIFT = "EXTRA_GIFT"
    }
}
