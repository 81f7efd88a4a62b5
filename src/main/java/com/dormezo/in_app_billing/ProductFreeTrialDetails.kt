/*
 * Works out the free-trial length in days from Play Billing product details. It takes the first
 * offer's pricing phases, picks the first phase priced at zero micros and converts that phase's
 * billingPeriod to days. A null productDetails or a null offer list yields 0.
 */
package com.dormezo.in_app_billing

import com.android.billingclient.api.ProductDetails

class ProductFreeTrialDetails(private val productDetails: ProductDetails?) {
    private fun parseIso8601Duration(duration: String): Int {
        // Only week and day components are read, and find is not anchored. For example, "P1W3D"
        // gives 7 + 3 = 10, while "P1M" matches just "P" and gives 0.
        val regex = "P(?:(\\d+)W)?(?:(\\d+)D)?".toRegex()
        val matchResult = regex.find(duration)
        return if (matchResult != null) {
            val (weeks, days) = matchResult.destructured
            val weeksAsDays = if (weeks.isNotEmpty()) weeks.toInt() * 7 else 0
            val daysAsDays = if (days.isNotEmpty()) days.toInt() else 0
            weeksAsDays + daysAsDays
        } else {
            0 // Handle invalid or missing duration
        }
    }

    fun getFreeTrialDays(): Int {
        val pricingPhaseList: List<*> = productDetails?.subscriptionOfferDetails?.get(0)?.pricingPhases?.pricingPhaseList ?: emptyList<String>()
        // The free phase is the one whose price amount is zero.
        val freePricingPhase = pricingPhaseList.firstOrNull { (it as ProductDetails.PricingPhase).priceAmountMicros == 0L }
        val billingPeriod = (freePricingPhase as ProductDetails.PricingPhase?)?.billingPeriod ?: ""
        return when {
            // These branches handle lowercase suffixes, counting a month as 30 days: "5d" gives 5,
            // "2w" gives 14 and "1m" gives 30. Uppercase ISO values such as "P1W" skip them and
            // reach the P branch.
            billingPeriod.endsWith("d") -> billingPeriod.dropLast(1).toInt()
            billingPeriod.endsWith("w") -> billingPeriod.dropLast(1).toInt() * 7
            billingPeriod.endsWith("m") -> billingPeriod.dropLast(1).toInt() * 30
            billingPeriod.startsWith("P") -> parseIso8601Duration(billingPeriod)
            else -> 0
        }
    }
}
