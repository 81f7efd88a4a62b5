/*
 * Ties the base handler to a single package. Availability is sent to
 * SocialAppsManager.setTelegramAvailable, and the intent for a number comes from
 * ThirdPartyIntentsUtil.prepareTelegramIntent.
 */
package com.dormezo.activities.after_call.fragments.horizontal.socialapp

import android.content.Intent
import com.dormezo.activities.after_call.fragments.horizontal.HorizontalStyleAfterCallFragment
import com.dormezo.activities.after_call.fragments.horizontal.actions.SocialAppsManager
import com.dormezo.syncmeapp.R
import com.dormezo.utils.ThirdPartyIntentsUtil

class TelegramHandler(
    fragment: HorizontalStyleAfterCallFragment,
    socialAppsManager: SocialAppsManager
) : BaseSocialAppHandler(fragment, socialAppsManager) {

    /**
     * When the base class resolves the intent, only an activity from this one package counts as a
     * match.
     */
    override val targetPackages: Set<String> = setOf("org.telegram.messenger")
    override val analyticsEvent: String = "after_call_telegram_button_pressed"
    /**
     * This message appears in a short toast when openApp cannot start the activity.
     */
    override val failedToOpenStringRes: Int = R.string.failed_to_open_telegram_app

    override fun notifyAvailability(available: Boolean) {
        socialAppsManager.setTelegramAvailable(available)
    }

    override fun buildIntent(phoneNumber: String): Intent =
        ThirdPartyIntentsUtil.prepareTelegramIntent(phoneNumber)
}
