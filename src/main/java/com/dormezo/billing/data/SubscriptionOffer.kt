package com.dormezo.billing.data

import com.android.billingclient.api.ProductDetails

/**
 * Represents a specific subscription offer for a given product.
 *
 * A product can have multiple offers, e.g., with different trial periods,
 * introductory pricing phases, or promotional plans.
 *
 * @param offerIndex The index of this offer in the product's subscription offers list
 * @param offerToken The billing client offer token for purchasing this specific offer
 * @param offerId The identifier for this offer, if any
 * @param basePlanId The base plan identifier for this offer
 * @param offerTags Tags associated with this offer
 * @param introductoryPrice The introductory/discounted pricing phase (null if none)
 * @param basePrice The regular pricing phase (null if there is no paid phase)
 * @param trialDays Number of free trial days in the offer (0 if no trial)
 */
data class SubscriptionOffer(
        val offerIndex: Int,
        val offerToken: String,
        val offerId: String?,
        val basePlanId: String,
        val offerTags: List<String>,
        val introductoryPrice: ProductPrice?,
        val basePrice: ProductPrice?,
        val trialDays: Int
) {
    /**
     * Returns the effective price to display for this offer.
     * Prefers introductory price over base price.
     */
    val displayPrice: ProductPrice?
        get() = introductoryPrice ?: basePrice

    companion object {
        /**
         * Parses ISO 8601 period format to days.
         * Examples: "P7D" -> 7, "P1M" -> 30, "P1Y" -> 365
         */
        private fun parseIso8601PeriodToDays(period: String): Int {
            if (period.isEmpty()) return 0
            // Only the year, month, week and day parts are read; any time part after "T" is
            // ignored. Since every group is optional, a bare "P" matches and yields 0, and a
            // string without "P" gives 0.
            val regex = Regex("""P(?:(\d+)Y)?(?:(\d+)M)?(?:(\d+)W)?(?:(\d+)D)?""")
            val match = regex.find(period) ?: return 0
            val (years, months, weeks, days) = match.destructured
            // Groups that did not match count as 0. Months count as 30 days and years as 365, so
            // "P1M" gives 30 and "P1W3D" gives 10.
            return (years.toIntOrNull() ?: 0) * 365 +
                   (months.toIntOrNull() ?: 0) * 30 +
                   (weeks.toIntOrNull() ?: 0) * 7 +
                   (days.toIntOrNull() ?: 0)
        }

        /**
         * Creates a [SubscriptionOffer] from Google Play's [ProductDetails.SubscriptionOfferDetails].
         */
        fun fromOfferDetails(
                offerDetails: ProductDetails.SubscriptionOfferDetails,
                offerIndex: Int
        ): SubscriptionOffer {
            val phases = offerDetails.pricingPhases.pricingPhaseList
            // A zero-priced phase counts as the free trial; only the first one is used.
            val trialPhase = phases.find { it.priceAmountMicros == 0L }
            val paidPhases = phases.filter { it.priceAmountMicros > 0L }
            // With a single paid phase there is no introductory price. With two or more, the first
            // is the intro and the last is the base, and any phases between are dropped. For
            // example, free P7D, 1.99, then 9.99 gives trialDays 7, intro 1.99 and base 9.99.
            val introPriceData = if (paidPhases.size > 1) paidPhases.firstOrNull() else null
            // Null when every phase is free.
            val basePriceData = paidPhases.lastOrNull()

            return SubscriptionOffer(
                    offerIndex = offerIndex,
                    offerToken = offerDetails.offerToken,
                    offerId = offerDetails.offerId,
                    basePlanId = offerDetails.basePlanId,
                    offerTags = offerDetails.offerTags,
                    introductoryPrice = introPriceData?.let { ProductPrice.fromPricingPhase(it) },
                    basePrice = basePriceData?.let { ProductPrice.fromPricingPhase(it) },
                    trialDays = trialPhase?.let { parseIso8601PeriodToDays(it.billingPeriod) } ?: 0
            )
        }
    }
}
