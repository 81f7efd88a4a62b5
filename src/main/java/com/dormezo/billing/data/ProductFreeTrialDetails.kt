/*
 * Reads the free trial length in days from the first subscription offer of a product. It takes the
 * first pricing phase priced at zero and converts that phase's billing period into days.
 */
package com.dormezo.billing.data

import com.android.billingclient.api.ProductDetails

data class ProductFreeTrialDetails(
    private val productDetails: ProductDetails?
) {
    /**
     * Extracts the number of free trial days from [productDetails].
     */
    val freeTrialDays: Int
        get() {
            val offerDetails = productDetails
                ?.subscriptionOfferDetails
                ?.get(0)
            
            // A phase counts as free only when its price amount is zero.
            val freePhase = offerDetails?.pricingPhases?.pricingPhaseList?.firstOrNull { phase ->
                phase.priceAmountMicros == 0L
            }
            
            val billingPeriod = freePhase?.billingPeriod ?: ""
            
            // Suffix checks are case-sensitive, so "14d" is read directly and uppercase periods
            // like "P1W" go to the parser; with no free phase the period is empty and the result
            // is 0.
            return when {
                billingPeriod.endsWith("d") -> billingPeriod.dropLast(1).toInt()
                billingPeriod.endsWith("w") -> billingPeriod.dropLast(1).toInt() * 7
                billingPeriod.endsWith("m") -> billingPeriod.dropLast(1).toInt() * 30 // approximate
                billingPeriod.startsWith("P") -> parseIso8601Duration(billingPeriod)
                else -> 0
            }
        }
    
    /**
     * Sums only week and day parts: "P2W3D" gives 2*7+3 = 17, while periods in other units yield
     * 0.
     */
    private fun parseIso8601Duration(duration: String): Int {
        // Example: "P1W" = 7 days, "P14D" = 14 days
        val regex = "P(?:(\\d+)W)?(?:(\\d+)D)?".toRegex()
        val match = regex.find(duration)
        return match?.let {
            val weeks = it.groupValues[1]
            val days = it.groupValues[2]
            var total = 0
            if (weeks.isNotEmpty()) total += weeks.toInt() * 7
            if (days.isNotEmpty()) total += days.toInt()
            total
        } ?: 0
    }
}
