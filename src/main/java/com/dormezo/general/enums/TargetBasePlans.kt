/*
 * Holds one annual and one monthly base-plan id, and narrows subscription offers to those two ids.
 */
package com.dormezo.general.enums

import com.dormezo.billing.data.SubscriptionOffer

data class TargetBasePlans(
    val annuallyBasePlanId: String,
    val monthlyBasePlanId: String
) {
    /**
     * If no offer has either id, the full input list is returned unchanged rather than an empty
     * one.
     */
    fun filterOffers(offers: List<SubscriptionOffer>) = offers
        .filter { it.basePlanId == annuallyBasePlanId || it.basePlanId == monthlyBasePlanId }
        .ifEmpty { offers }

    companion object {
        val DISCOUNT_40 = TargetBasePlans(
            annuallyBasePlanId = "discount-40-annually",
            monthlyBasePlanId = "discount-40-monthly"
        )
    }
}
