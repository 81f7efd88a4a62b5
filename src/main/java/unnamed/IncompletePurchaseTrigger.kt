package unnamed

import android.content.Context
import com.dormezo.promos.premium_push.PremiumPromoPushConfig

/**
 * Trigger for the abandoned-purchase promo push.
 * Shows when the user started a purchase flow,
 * didn't complete it, and hasn't bought premium yet.
 */
class IncompletePurchaseTrigger : PromoRule() {
    override fun shouldShow(
        state: PromoState,
        triggerContext: TriggerContext,
        context: Context
    ): Boolean {
        // The checks run in order, and the first one that fails supplies the reason given to
        // reject.
        if (!PremiumPromoPushConfig.isVariantEnabled(PromoPushType.INCOMPLETE_PURCHASE))
            return reject("variant is disabled in remote config")
        if (PremiumPromoPushConfig.hasActiveSpecialOffer(context))
            return reject("a special offer campaign is active")
        if (FeatureFlags.hasFullPremium()) return reject("user already has full premium")
        // A stored time above zero means an abandoned purchase was recorded, and zero means none.
        return check(
            PrefsStore.premiumPurchaseAbandonedAt > 0,
            "no abandoned purchase recorded"
        )
    }
}
