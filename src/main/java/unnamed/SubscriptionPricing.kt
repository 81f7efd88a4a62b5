/*
 * Picks and prices subscription offers taken from billing product details. Offer kinds come only
 * from substrings of each basePlanId: annual or year, month and discount. The finder functions
 * chain firstOrNull fallbacks in order of preference. The percent helpers do integer arithmetic on
 * price micros and return null rather than zero or a negative number. formatMonthlyPrice turns a
 * yearly price into a per-month currency string.
 */
package unnamed

import com.android.billingclient.api.ProductDetails
import com.dormezo.billing.data.ProductPrice
import com.dormezo.billing.data.SubscriptionOffer
import com.dormezo.general.enums.TargetBasePlans
import java.text.NumberFormat
import java.util.Currency

/**
 * Prefers an annual plan without discount, then any annual plan, then the offer with the most
 * trial days; an empty list gives null.
 */
internal fun List<SubscriptionOffer>.findPreferredOffer(): SubscriptionOffer? =
    firstOrNull { it.isAnnualPlan && !it.isDiscountPlan }
        ?: firstOrNull { it.isAnnualPlan }
        ?: maxByOrNull { it.trialDays }

/**
 * Ranks by trial days, then by having an introductory price, then by not being a discount plan; an
 * empty list falls through to index 0.
 */
internal fun List<SubscriptionOffer>.getBestOfferIndex(): Int =
    maxWithOrNull(
        compareBy<SubscriptionOffer> { it.trialDays }
            .thenBy { it.introductoryPrice != null }
            .thenBy { !it.isDiscountPlan }
    )?.offerIndex
        ?: firstOrNull()?.offerIndex
        ?: 0

internal fun getCampaignDiscountPercent(
    campaignOffer: SubscriptionOffer?,
    regularOffer: SubscriptionOffer?
): Int? {
    val campaignPriceMicros = campaignOffer?.displayPrice?.priceAmountMicros ?: return null
    val regularPriceMicros = regularOffer?.displayPrice?.priceAmountMicros ?: return null

    // A free price, or a campaign that is not cheaper, yields no discount.
    if (
        campaignPriceMicros <= 0L ||
        regularPriceMicros <= 0L ||
        campaignPriceMicros >= regularPriceMicros
    ) return null

    // Integer division truncates: a regular price of 9_990_000 and a campaign price of 4_990_000
    // give 500_000_000 / 9_990_000 = 50; a saving under 1% truncates to 0 and becomes null.
    val percent = ((regularPriceMicros - campaignPriceMicros) * 100L / regularPriceMicros).toInt()
    return if (percent > 0) percent else null
}

internal fun getYearlySavingsPercent(
    monthlyOffer: SubscriptionOffer?,
    yearlyOffer: SubscriptionOffer?
): Int? = computeYearlySavingsPercent(monthlyOffer, yearlyOffer?.displayPrice?.priceAmountMicros)

/**
 * Percent saved by paying [yearlyPriceMicros] instead of twelve monthly payments, or null when
 * there is no saving.
 */
internal fun computeYearlySavingsPercent(
    monthlyOffer: SubscriptionOffer?,
    yearlyPriceMicros: Long?
): Int? {
    val monthlyMicros = monthlyOffer?.displayPrice?.priceAmountMicros ?: return null
    val yearlyMicros = yearlyPriceMicros ?: return null

    if (monthlyMicros <= 0L || yearlyMicros <= 0L) return null

    // For example, 2_000_000 monthly makes 24_000_000 a year; a yearly price of 18_000_000 then
    // gives 6_000_000 * 100 / 24_000_000 = 25 percent.
    val yearlyAtMonthlyRate = monthlyMicros * 12L
    if (yearlyMicros >= yearlyAtMonthlyRate) return null

    val savingsPercent = ((yearlyAtMonthlyRate - yearlyMicros) * 100L / yearlyAtMonthlyRate).toInt()
    return if (savingsPercent > 0) savingsPercent else null
}

internal val SubscriptionOffer.isAnnualPlan: Boolean
    get() = basePlanId.lowercase().let {
        "annual" in it || "annualy" in it || "year" in it
    }

internal val SubscriptionOffer.isDiscountPlan: Boolean
    get() = basePlanId.contains("discount", ignoreCase = true)

internal val SubscriptionOffer.isMonthlyPlan: Boolean
    get() = basePlanId.lowercase().contains("month")

/**
 * Formats a twelfth of this price in its currency, or returns null when it can't be formatted.
 */
internal fun ProductPrice.formatMonthlyPrice(): String? {
    val totalMicros = priceAmountMicros
    // runCatching also absorbs the exception Currency.getInstance throws for an unknown code.
    if (totalMicros <= 0L || priceCurrencyCode.isBlank()) return null
    return runCatching {
        val format = NumberFormat.getCurrencyInstance().apply {
            currency = Currency.getInstance(priceCurrencyCode)
        }
        "${format.format(totalMicros / 12L / 1_000_000.0)}"
    }.getOrNull()
}

internal fun List<SubscriptionOffer>.findMonthlyOffer(): SubscriptionOffer? =
    firstOrNull { it.isMonthlyPlan && !it.isDiscountPlan }
        ?: firstOrNull { it.isMonthlyPlan }

/**
 * An exact "annually" id wins; unlike findPreferredOffer, there is no fallback to a discounted
 * annual plan.
 */
internal fun List<SubscriptionOffer>.findAnnualOffer(): SubscriptionOffer? =
    firstOrNull { it.basePlanId.equals("annually", ignoreCase = true) }
        ?: firstOrNull { it.isAnnualPlan && !it.isDiscountPlan }

internal fun filterByBasePlans(
    allOffers: List<SubscriptionOffer>,
    targetBasePlans: TargetBasePlans?
): List<SubscriptionOffer> = targetBasePlans?.filterOffers(allOffers) ?: allOffers

internal fun getAnnualDisplayPrice(
    product: ProductDetails?,
    targetAnnuallyBasePlanId: String?
): ProductPrice? {
    if (product == null) return null
    // The index passed in matches each offer to its position in subscriptionOfferDetails.
    val offers = product.subscriptionOfferDetails.orEmpty().mapIndexed { index, details ->
        SubscriptionOffer.fromOfferDetails(details, index)
    }
    // The target id must match exactly and case-sensitively; a null target matches no offer.
    val annualOffer = offers.firstOrNull { it.basePlanId == targetAnnuallyBasePlanId }
        ?: offers.firstOrNull { it.isAnnualPlan && !it.isDiscountPlan }
        ?: offers.firstOrNull { it.isAnnualPlan }

    // Falls back to the product-level price when no annual offer exists or it has no display
    // price.
    return annualOffer?.displayPrice ?: ProductPrice.getProductPrice(product)
}
