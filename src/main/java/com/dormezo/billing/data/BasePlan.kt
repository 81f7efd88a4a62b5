/*
 * Groups offers by base plan id, then for each plan picks the offer without an offer id, its
 * price, the promotional offers and a best offer.
 */
package com.dormezo.billing.data

data class BasePlan(
    val basePlanId: String,
    val offers: List<SubscriptionOffer>
) {
    val baseOffer: SubscriptionOffer? get() = offers.firstOrNull { it.offerId == null }
    val basePrice: ProductPrice? get() = baseOffer?.basePrice ?: bestOffer?.basePrice
    /**
     * Ranks by most trial days, then by having an intro price; ties keep list order because the
     * sort is stable.
     */
    val bestOffer: SubscriptionOffer? get() = offers.sortedWith(
        compareByDescending<SubscriptionOffer> { it.trialDays }.thenByDescending { it.introductoryPrice != null }
    ).firstOrNull()
    val promotionalOffers: List<SubscriptionOffer> get() = offers.filter { it.offerId != null }

    companion object {
        fun fromOffers(offers: List<SubscriptionOffer>): List<BasePlan> {
            return offers.groupBy { it.basePlanId }.map { (basePlanId, offers) ->
                BasePlan(basePlanId, offers)
            }
        }
    }
}
