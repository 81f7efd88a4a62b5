/*
 * Shows a dialog about the gift earned by inviting friends. The title and the "get more days"
 * button both include the remote-config gift length in days. That button opens
 * InviteFriendsActivity, tagged with this dialog as the screen it came from, and then closes the
 * dialog. The close button only dismisses. The companion's show() adds the dialog only while the
 * given expiration is still in the future and no fragment with the same tag exists.
 */
package com.dormezo.activities.main_activity

import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.core.text.HtmlCompat
import androidx.fragment.app.FragmentActivity
import com.dormezo.activities.invite_friends.InviteFriendsActivity
import com.dormezo.general.enums.PreInviteFriendsScreen
import com.dormezo.syncmeapp.R
import com.dormezo.syncmeapp.config.categories.impl.ConfigsRemoteFile
import unnamed.BaseDialogFragment
import unnamed.InvitingFriendsGiftDialogBinding
import com.dormezo.syncmecore.utils.getOrCreateArguments

class MainActivityGiftFromInvitingFriendsDialogFragment : BaseDialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val builder = AlertDialog.Builder(activity!!)
        val binding = InvitingFriendsGiftDialogBinding.inflate(layoutInflater, null, false)

        // The flag 0 is HtmlCompat.FROM_HTML_MODE_LEGACY, so markup in the title resource is
        // rendered.
        binding.titleText.text =
            HtmlCompat.fromHtml(
                getString(R.string.activity_main__gift_from_inviting_friends_dialog__title, ConfigsRemoteFile.giftDurationIntervalDays),
                0
            )

        val contentPremiumAppName = getString(zendesk.support.R.string.app_name)
        binding.messageText.text =
            getString(R.string.activity_main__gift_from_inviting_friends_dialog__message, contentPremiumAppName)

        builder.setView(binding.root)

        binding.getMoreDaysButton.text =
            getString(
                R.string.activity_main__gift_from_inviting_friends_dialog__get_x_more_days_option,
                ConfigsRemoteFile.giftDurationIntervalDays
            )
        binding.getMoreDaysButton.setOnClickListener {
            // The extras mark this dialog as the entry point, so InviteFriendsActivity can tell
            // where the user came from.
            startActivity(
                InviteFriendsActivity.putInviteExtras(
                    Intent(activity, InviteFriendsActivity::class.java),
                    PreInviteFriendsScreen.MAIN_ACTIVITY_GIFT_FROM_INVITING_FRIENDS_DIALOG_FRAGMENT
                )
            )
            // Dismissing after startActivity closes the dialog while the invite screen opens.
            dismiss()
        }
        binding.closeButton.setOnClickListener { dismiss() }

        return builder.create()
    }

    companion object {
        val TAG: String = MainActivityGiftFromInvitingFriendsDialogFragment::class.java.canonicalName

        private const val EXTRA_EXPIRATION_DATE = "extra_expiration_date"

        fun show(activity: FragmentActivity, expirationDate: Long) {
            // An expiration at or before now returns silently; for example, an expirationDate of 0
            // never shows the dialog.
            if (expirationDate <= System.currentTimeMillis()) return
            val fm = activity.supportFragmentManager
            // An existing fragment with this tag means the dialog is already up, so no duplicate
            // is added.
            if (fm.findFragmentByTag(TAG) != null) return

            MainActivityGiftFromInvitingFriendsDialogFragment()
                .also {
                    it.getOrCreateArguments().apply {
                        putLong(EXTRA_EXPIRATION_DATE, expirationDate)
                    }
                }
                .show(activity, TAG)
        }

        fun test(activity: FragmentActivity) {
        }

    }

}
