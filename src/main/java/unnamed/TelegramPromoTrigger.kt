/*
 * Runs its checks in a fixed order and stops at the first failing one, returning reject with a
 * reason; the last check hands the installed flag and its message to check.
 */
package unnamed

import android.content.Context
import com.dormezo.general.enums.social_networks.SocialNetworkType
import com.dormezo.utils.isTelegramInstalled

/** Accepts only when the Telegram promo is enabled, supported, not yet connected and Telegram is installed. */
class TelegramPromoTrigger : AcceptanceRule() {

    override fun shouldShow(state: PromoState, triggerContext: PromoContext, context: Context): Boolean {
        // A false hasTelegramPromoDialogShown flag rejects here, before any other check runs.
        if (!PrefsStore.hasTelegramPromoDialogShown)
            return reject("telegram promo is turned off for this user")

        if (!TelegramClient.isNativeReady)
            return reject("telegram native library is not available on this device")

        if (SocialNetworkManagers.getSocialNetworksByType().containsKey(SocialNetworkType.TELEGRAM))
            return reject("telegram is already connected")

        return check(context.isTelegramInstalled, "telegram is not installed")
    }
}
