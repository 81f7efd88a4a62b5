package unnamed

import android.content.Context

import com.dormezo.utils.isTelegramInstalled

/**
 * Applies only if notification access isn't granted yet and Telegram is installed
 */
internal class TelegramDialerPromoCondition : PromoRule() {
    override fun shouldShow(state: PromoState, triggerContext: TriggerContext, context: Context): Boolean {
        // The Telegram check runs only when access is missing. State and trigger are ignored.
        return !PermissionManager.isNotificationAccessGranted(context) && context.isTelegramInstalled
    }
}
