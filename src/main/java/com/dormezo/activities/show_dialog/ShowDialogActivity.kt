package com.dormezo.activities.show_dialog

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import androidx.annotation.UiThread
import androidx.core.os.bundleOf
import com.dormezo.activities.show_dialog.AdConsentNaggingDialogFragment.Companion.showAdConsentDialog
import com.dormezo.db.remind_me_later.RemindMeLaterDTO
import com.dormezo.utils.analytics.FireBaseAnalytics.PreAdConsentDialog
import com.dormezo.utils.analytics.TrackableBaseActionBarActivity
import unnamed.HelpDeskManager

/**
 * A transparent host for one dialog, chosen by the int extra EXTRA_DIALOG_TYPE: the remind-me
 * chooser of the after-call screen, the help-desk e-mail request, a help-desk reply opened from
 * its notification, or the ad-consent form and its nagging dialog. Each dialog finishes this
 * activity when it is dismissed.
 */
class ShowDialogActivity : TrackableBaseActionBarActivity() {

    /** Posts the ad-consent form's retries on the main thread. */
    val handler = Handler(Looper.getMainLooper())

    enum class DialogType(val id: Int) {
        RemindMeLaterChooser(1),
        HelpDeskEmailRegistration(3),
        OpenTicketFromHelpDesk(4),
        AdConsent(5);

        companion object {
            fun fromId(id: Int): DialogType? = entries.firstOrNull { it.id == id }
        }
    }

    @UiThread
    override fun onCreateWithAllPermissionsGiven(savedInstanceState: Bundle?) {
        super.onCreateWithAllPermissionsGiven(savedInstanceState)

        // After recreation the fragment manager restores the dialog that was showing.
        if (savedInstanceState != null) return

        when (DialogType.fromId(intent.getIntExtra(EXTRA_DIALOG_TYPE, -1))) {
            DialogType.RemindMeLaterChooser -> showRemindMeChooser()
            DialogType.HelpDeskEmailRegistration ->
                HelpDeskEmailDialogFragment().show(supportFragmentManager, HelpDeskEmailDialogFragment.fragmentTag)
            DialogType.OpenTicketFromHelpDesk -> {
                HelpDeskManager.showHelpDesk(this, HelpDeskManager.HelpDeskScreen.TICKETS_LIST)
                finish()
            }
            DialogType.AdConsent -> showAdConsent()
            null -> finish()
        }
    }

    private fun showRemindMeChooser() {
        val remindMeLaterDTO = if (Build.VERSION.SDK_INT > Build.VERSION_CODES.TIRAMISU) {
            intent.getParcelableExtra(RemindMeDialog.EXTRA_REMIND_ME, RemindMeLaterDTO::class.java)
        } else {
            @Suppress("DEPRECATION")
            intent.getParcelableExtra(RemindMeDialog.EXTRA_REMIND_ME)
        }
        val remindMeLaterDbId = intent.getLongExtra(RemindMeDialog.EXTRA_REMIND_ME_DB_ID, -1L).takeIf { it >= 0L }
        val selectedItemIndex = intent.getIntExtra(RemindMeDialog.EXTRA_REMIND_ME_SELECTED_ITEM_INDEX, -1).takeIf { it >= 0 }
        RemindMeDialog()
            .withArguments(remindMeLaterDbId, selectedItemIndex, remindMeLaterDTO)
            .show(supportFragmentManager, RemindMeDialog.TAG)
    }

    /**
     * The privacy options form opens at once, or, when the user is leaving a screen, the nagging
     * dialog asks first.
     */
    private fun showAdConsent() {
        val trigger = intent.getSerializableExtra(EXTRA_TRIGGER) as? PreAdConsentDialog
        if (intent.getBooleanExtra(EXTRA_SHOW_PRIVACY_FORM, true)) {
            showAdConsentDialog(trigger)
        } else {
            AdConsentNaggingDialogFragment()
                .apply { arguments = bundleOf(EXTRA_TRIGGER to trigger) }
                .show(supportFragmentManager, AdConsentNaggingDialogFragment.fragmentTag)
        }
    }

    companion object {
        private const val EXTRA_DIALOG_TYPE = "EXTRA_DIALOG_TYPE"
        private const val EXTRA_SHOW_PRIVACY_FORM = "EXTRA_SHOW_PRIVACY_FORM"
        private const val EXTRA_TRIGGER = "EXTRA_TRIGGER"

        /**
         * Fills an intent of this activity for the ad-consent flow started by [trigger].
         */
        fun prepareIntent(intent: Intent, showPrivacyFormFirst: Boolean, trigger: PreAdConsentDialog?): Intent =
            intent.putExtra(EXTRA_DIALOG_TYPE, DialogType.AdConsent.id)
                .putExtra(EXTRA_SHOW_PRIVACY_FORM, showPrivacyFormFirst)
                .putExtra(EXTRA_TRIGGER, trigger)
    }
}
