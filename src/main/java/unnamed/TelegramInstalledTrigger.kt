/*
 * Decides whether a promo is shown. It needs the stored flag set, the client ready, the TELEGRAM
 * type absent from the registered networks, and the app installed. Checks stop at the first false.
 */
package unnamed

import android.content.Context
import com.dormezo.general.enums.social_networks.SocialNetworkType
import com.dormezo.utils.isTelegramInstalled

internal class TelegramInstalledTrigger : AcceptanceRule() {

    override fun shouldShow(
        state: PromoState,
        triggerContext: TriggerContext,
        context: Context
    ): Boolean {
        return PrefsStore.hasTelegramPromoDialogShown &&
                TelegramClient.isNativeReady &&
                SocialNetworkType.TELEGRAM !in SocialNetworkManagers.getSocialNetworksByType() &&
                context.isTelegramInstalled
    }


}
