/*
 * Decides whether the churned-user premium promo push may show by testing conditions in a fixed
 * order. The first condition that fails returns reject with its reason. When the variant is
 * enabled, no special offer is active, the user lacks full premium and a churn time is recorded,
 * check decides the result from isAllOwned over the full-premium subscription products.
 */
package unnamed

import android.content.Context
import com.dormezo.billing.data.product.BillingProduct
import com.dormezo.promos.premium_push.PremiumPromoPushConfig

/**
 * Promo push rule for users who once owned a full-premium subscription
 * but no longer have one.
 */
class PremiumPromoPushEligibility(
    private val purchaseManager: BillingService,
) : AcceptanceRule() {
    override fun shouldShow(state: PromoState, triggerContext: TriggerContext, context: Context): Boolean {
        return when {
            !PremiumPromoPushConfig.isVariantEnabled(PromoPushType.CHURNED) ->
                reject("variant is disabled in remote config")
            PremiumPromoPushConfig.hasActiveSpecialOffer(context) ->
                reject("a special offer campaign is active")
            FeatureFlags.BillingEntitlementsInstance.hasFullPremium() ->
                reject("user already has full premium")
            // A stored value of 0 or below counts as never churned.
            PrefsStore.premiumSubscriptionChurnedAt <= 0 ->
                reject("user never churned")
            else ->
                check(
                    purchaseManager.isAllOwned(BillingProduct.fullPremiumSubscriptions),
                    "no full premium subscription was ever purchased",
                )
        }
    }
}
