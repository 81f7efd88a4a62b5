/*
 * Ties the base handler to a single package. Availability is sent to
 * SocialAppsManager.setSignalAvailable, and the intent for a number comes from
 * ThirdPartyIntentsUtil.prepareSignalIntent.
 */
package com.dormezo.activities.after_call.fragments.horizontal.socialapp

import android.content.Intent
import com.dormezo.activities.after_call.fragments.horizontal.HorizontalStyleAfterCallFragment
import com.dormezo.activities.after_call.fragments.horizontal.actions.SocialAppsManager
import com.dormezo.syncmeapp.R
import com.dormezo.utils.ThirdPartyIntentsUtil

class SignalHandler(
    fragment: HorizontalStyleAfterCallFragment,
    socialAppsManager: SocialAppsManager
) : BaseSocialAppHandler(fragment, socialAppsManager) {

    /**
     * When the base class resolves the intent, only an activity from this one package counts as a
     * match.
     */
    override val targetPackages: Set<String> = setOf("org.thoughtcrime.securesms")
    override val analyticsEvent: String = "after_call_signal_button_pressed"
    /**
     * This message appears in a short toast when openApp cannot start the activity.
     */
    override val failedToOpenStringRes: Int = R.string.failed_to_open_signal_app

    override fun notifyAvailability(available: Boolean) {
        socialAppsManager.setSignalAvailable(available)
    }

    override fun buildIntent(phoneNumber: String): Intent =
        ThirdPartyIntentsUtil.prepareSignalIntent(phoneNumber)
}
