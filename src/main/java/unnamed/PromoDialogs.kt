/*
 * Wires debug settings preferences to promo dialogs so each promo can be opened by hand.
 * addPromoPreferenceListeners is the only public entry point, and it attaches one click handler
 * per promo preference. Each handler passes an identifier, a readable label and a show block to
 * trackPromoTriggered. Most show blocks call PromoBottomSheetDialog.dismissAndShow with a
 * PromoScreenType. The default dialer promo uses DefaultDialerPromo instead, and the after-SMS
 * fraud promo uses its own bottom sheet fragment.
 */
package unnamed

import androidx.preference.Preference

import com.dormezo.activities.settings.DebugSettingsFragment
import com.dormezo.caller_id.sms.after_sms.ui.AfterSmsPromoBottomSheetDialogFragment
import com.dormezo.syncmeapp.R

/**
 * Returning true tells the Preference framework that the click was handled, so it runs no default
 * handling such as launching the preference's intent. Every handler below follows the same
 * pattern.
 */
private fun DebugSettingsFragment.onDefaultDialerClick(preference: Preference): Boolean {
    // The identifier here is lowercase, while the bottom-sheet handlers use the name of their
    // PromoScreenType constant, so keep this difference in mind when matching tracked events.
    trackPromoTriggered("default_dialer", "Default Dialer") {
        showDefaultDialerPromo()
    }

    return true
}
private fun DebugSettingsFragment.onTelegramIncomingClick(preference: Preference): Boolean {
    trackPromoTriggered("TELEGRAM_INCOMING", "Telegram Incoming") {
        showTelegramIncomingPromo()
    }

    return true
}

private fun DebugSettingsFragment.onTelegramAfterCallClick(preference: Preference): Boolean {
    trackPromoTriggered("TELEGRAM_AFTER_CALL", "Telegram After Call") {
        showTelegramAfterCallPromo()
    }

    return true
}

private fun DebugSettingsFragment.onWhatsAppIncomingClick(preference: Preference): Boolean {
    trackPromoTriggered("WHATSAPP_INCOMING", "WhatsApp Incoming") {
        showWhatsAppIncomingPromo()
    }

    return true
}

private fun DebugSettingsFragment.onWhatsAppAfterCallClick(preference: Preference): Boolean {
    trackPromoTriggered("WHATSAPP_AFTER_CALL", "WhatsApp After Call") {
        showWhatsAppAfterCallPromo()
    }

    return true
}

private fun DebugSettingsFragment.onTelegramSyncClick(preference: Preference): Boolean {
    trackPromoTriggered("TELEGRAM_SYNC", "Telegram Sync") {
        showTelegramSyncPromo()
    }

    return true
}

private fun DebugSettingsFragment.onFullCallerIdCoverageClick(preference: Preference): Boolean {
    trackPromoTriggered("FULL_CALLER_ID_COVERAGE", "Full Caller ID Coverage") {
        showFullCallerIdCoveragePromo()
    }

    return true
}

private fun DebugSettingsFragment.onFullSpamProtectionClick(preference: Preference): Boolean {
    trackPromoTriggered("FULL_SPAM_PROTECTION", "Full Spam Protection") {
        showFullSpamProtectionPromo()
    }

    return true
}

private fun DebugSettingsFragment.onCallThemesClick(preference: Preference): Boolean {
    trackPromoTriggered("CALL_THEMES_CUSTOMIZATION", "Call Themes Customization") {
        showCallThemesCustomizationPromo()
    }

    return true
}

private fun DebugSettingsFragment.onContactPhotosClick(preference: Preference): Boolean {
    trackPromoTriggered("CONTACT_PHOTOS", "Contact Photos") {
        showContactPhotosPromo()
    }

    return true
}

// The after-SMS fraud promo uses its own bottom sheet instead of a PromoScreenType.
private fun DebugSettingsFragment.onAfterSmsFraudClick(preference: Preference): Boolean {
    // Like the default dialer handler, this one uses a lowercase identifier rather than an enum
    // constant name.
    trackPromoTriggered("after_sms_fraud", "After-SMS Fraud Promo") {
        showAfterSmsFraudPromo()
    }

    return true
}

/**
 * Looks up eleven preferences by string resource key and gives each one a listener that forwards
 * the clicked Preference to its handler and returns that handler's true. A new promo needs a
 * preference key, a handler and a show function added here.
 */
fun DebugSettingsFragment.addPromoPreferenceListeners() {
    findPreference(R.string.pref_debug__show_in_app_promo_dialog_default_dialer).setOnPreferenceClickListener { onDefaultDialerClick(it) }
    findPreference(R.string.pref_debug__show_in_app_promo_dialog_telegram_incoming).setOnPreferenceClickListener { onTelegramIncomingClick(it) }
    findPreference(R.string.pref_debug__show_in_app_promo_dialog_telegram_after_call).setOnPreferenceClickListener { onTelegramAfterCallClick(it) }
    findPreference(R.string.pref_debug__show_in_app_promo_dialog_whatsapp_incoming).setOnPreferenceClickListener { onWhatsAppIncomingClick(it) }
    findPreference(R.string.pref_debug__show_in_app_promo_dialog_whatsapp_after_call).setOnPreferenceClickListener { onWhatsAppAfterCallClick(it) }
    findPreference(R.string.pref_debug__show_in_app_promo_dialog_telegram_sync).setOnPreferenceClickListener { onTelegramSyncClick(it) }
    findPreference(R.string.pref_debug__show_in_app_promo_dialog_full_caller_id_coverage).setOnPreferenceClickListener { onFullCallerIdCoverageClick(it) }
    findPreference(R.string.pref_debug__show_in_app_promo_dialog_full_spam_protection).setOnPreferenceClickListener { onFullSpamProtectionClick(it) }
    findPreference(R.string.pref_debug__show_in_app_promo_dialog_call_themes_customization).setOnPreferenceClickListener { onCallThemesClick(it) }
    findPreference(R.string.pref_debug__show_in_app_promo_dialog_contact_photos).setOnPreferenceClickListener { onContactPhotosClick(it) }
    findPreference(R.string.pref_debug__show_in_app_promo_dialog_after_sms_fraud).setOnPreferenceClickListener { onAfterSmsFraudClick(it) }

}

/**
 * Uses DefaultDialerPromo's own dismissAndShow rather than the shared bottom sheet with a screen
 * type.
 */
private fun DebugSettingsFragment.showDefaultDialerPromo() {
    DefaultDialerPromo.dismissAndShow(requireActivity())
}

/**
 * requireActivity throws IllegalStateException when the fragment is not attached, so each of these
 * show functions works only while the fragment is attached to an activity.
 */
private fun DebugSettingsFragment.showTelegramIncomingPromo() {
    PromoBottomSheetDialog.dismissAndShow(requireActivity(), PromoScreenType.TELEGRAM_INCOMING)

}

private fun DebugSettingsFragment.showTelegramAfterCallPromo() {
    PromoBottomSheetDialog.dismissAndShow(requireActivity(), PromoScreenType.TELEGRAM_AFTER_CALL)
}

private fun DebugSettingsFragment.showWhatsAppIncomingPromo() {
    PromoBottomSheetDialog.dismissAndShow(requireActivity(), PromoScreenType.WHATSAPP_INCOMING)
}

private fun DebugSettingsFragment.showWhatsAppAfterCallPromo() {
    PromoBottomSheetDialog.dismissAndShow(requireActivity(), PromoScreenType.WHATSAPP_AFTER_CALL)
}

private fun DebugSettingsFragment.showTelegramSyncPromo() {
    PromoBottomSheetDialog.dismissAndShow(requireActivity(), PromoScreenType.TELEGRAM_SYNC)
}

private fun DebugSettingsFragment.showFullCallerIdCoveragePromo() {
    PromoBottomSheetDialog.dismissAndShow(requireActivity(), PromoScreenType.FULL_CALLER_ID_COVERAGE)
}

private fun DebugSettingsFragment.showFullSpamProtectionPromo() {
    PromoBottomSheetDialog.dismissAndShow(requireActivity(), PromoScreenType.FULL_SPAM_PROTECTION)
}

private fun DebugSettingsFragment.showCallThemesCustomizationPromo() {
    PromoBottomSheetDialog.dismissAndShow(requireActivity(), PromoScreenType.CALL_THEMES_CUSTOMIZATION)
}

private fun DebugSettingsFragment.showContactPhotosPromo() {
    PromoBottomSheetDialog.dismissAndShow(requireActivity(), PromoScreenType.CONTACT_PHOTOS)
}

/**
 * Shown on the fragment's child fragment manager, so this sheet is tied to this fragment's
 * lifecycle rather than the activity's.
 */
private fun DebugSettingsFragment.showAfterSmsFraudPromo() {
    AfterSmsPromoBottomSheetDialogFragment.show(childFragmentManager)
}
