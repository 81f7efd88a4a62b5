/*
 * Plugs WhatsApp into the shared after-call social-app handling. It names the two packages to look
 * for, the analytics event and the failure string, builds the message intent for a number through
 * ThirdPartyIntentsUtil, and reports availability back to SocialAppsManager.
 */
package com.dormezo.activities.after_call.fragments.horizontal.socialapp

import android.content.Intent
import com.dormezo.activities.after_call.fragments.horizontal.HorizontalStyleAfterCallFragment
import com.dormezo.activities.after_call.fragments.horizontal.actions.SocialAppsManager
import com.dormezo.syncmeapp.R
import com.dormezo.utils.ThirdPartyIntentsUtil

class WhatsAppHandler(fragment: HorizontalStyleAfterCallFragment, socialAppsManager: SocialAppsManager) :
    BaseSocialAppHandler(fragment, socialAppsManager) {

    override val targetPackages = setOf(
        "com.whatsapp.w4b",
        "com.whatsapp"
    )

    override val analyticsEvent: String = "after_call_whatsapp_button_pressed"

    override val failedToOpenStringRes: Int = R.string.failed_to_open_whatsapp_app

    override fun buildIntent(phoneNumber: String): Intent {
        return ThirdPartyIntentsUtil.prepareWhatsAppMessageIntent(phoneNumber)
    }

    /**
     * Passes the availability flag unchanged to SocialAppsManager and keeps no state of its own.
     */
    override fun notifyAvailability(available: Boolean) {
        socialAppsManager.setWhatsAppAvailable(available)
    }
}
