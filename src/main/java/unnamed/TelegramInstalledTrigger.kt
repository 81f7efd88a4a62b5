package unnamed

import android.content.Context
import com.dormezo.general.enums.social_networks.SocialNetworkType
import com.dormezo.utils.isTelegramInstalled

internal class TelegramInstalledTrigger : AcceptanceRule() {

    override fun shouldShow(
        state: PromoRuleConfiguration,
        triggerContext: PromoDialogId,
        context: Context
    ): Boolean {
        // All four must hold; the installed-app check runs only after the others pass, and a
        // Telegram network that is already registered prevents showing.
        return AppSettings.isTelegramFeatureEnabled() &&
                TelegramClient.isLoaded() &&
                SocialNetworkType.TELEGRAM !in SocialNetworkManagers.socialNetworksByType &&
                context.isTelegramInstalled()
    }

    companion object {
        @JvmField
        val DEFAULT_VALUE: Int = AcceptanceRule.BASE_VALUE
    }

}
