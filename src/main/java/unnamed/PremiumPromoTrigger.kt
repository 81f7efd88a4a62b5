package unnamed

import android.content.Context
import com.dormezo.promos.premium_push.PremiumPromoPushConfig
import kotlin.jvm.JvmField

/**
 * Тригер: показываем промо, если у пользователя нет full premium
 * и есть активная спец-кампания с включённым пушем.
 */
class PremiumPromoTrigger : AcceptanceRule() {

    override fun shouldShow(
        state: PromoState,
        triggerContext: PromoContext,
        context: Context,
    ): Boolean {
        // Users with full premium are rejected before the campaign lookup runs.
        if (FeatureFlags.billingEntitlements.hasFullPremium()) {
            return reject("user already has full premium")
        }

        // Passes only while a special offer with an enabled push is active.
        return check(
            PremiumPromoPushConfig.hasActiveSpecialOffer(context),
            "no special offer campaign with an enabled push is active"
        )
    }

}
