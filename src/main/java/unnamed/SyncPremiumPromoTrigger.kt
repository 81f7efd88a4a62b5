/*
 * Decides whether the non-premium promo push may be shown. The checks run in a fixed order: the
 * first one that fails returns `reject` with its reason, and only when all pass is true returned.
 */
package unnamed

import android.content.Context
import com.dormezo.promos.premium_push.PremiumPromoPushConfig

class SyncPremiumPromoTrigger : PromoRule() {

    override fun shouldShow(
        state: PromoState,
        triggerContext: TriggerContext,
        context: Context,
    ): Boolean {
        if (!PremiumPromoPushConfig.isVariantEnabled(PromoPushType.NON_PREMIUM)) {
            return reject("variant is disabled in remote config")
        }

        if (PremiumPromoPushConfig.hasActiveSpecialOffer(context)) {
            return reject("a special offer campaign is active")
        }

        if (FeatureFlags.instance.hasFullPremium()) {
            return reject("user already has full premium")
        }

        // The timestamp is greater than zero only once a churn has been recorded, so a value of 0
        // lets the check pass.
        if (PrefsStore.premiumSubscriptionChurnedAt > 0L) {
            return reject("user churned — the churned push covers this case")
        }

        if (PrefsStore.premiumPurchaseAbandonedAt > 0L) {
            return reject("user abandoned a purchase — the incomplete-purchase push covers this case")
        }

        return true
    }

}
