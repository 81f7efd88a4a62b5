/*
 * A promo rule whose result depends only on the context. It is true only when notification access
 * is not granted and isTelegramInstalled is true.
 */
package unnamed

import android.content.Context
import com.dormezo.utils.isTelegramInstalled

class TelegramInstalledTrigger2 : PromoRule() {

    override fun shouldShow(
        state: PromoState,
        triggerContext: TriggerContext,
        context: Context,
    ): Boolean =
        !PermissionManager.isNotificationAccessGranted(context)
                && context.isTelegramInstalled
}
