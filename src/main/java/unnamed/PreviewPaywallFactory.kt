/*
 * Builds a loaded premium-screen state from fixed sample data: one monthly and one yearly
 * subscription offer priced in USD, both with the same trial length. Only the trial days and the
 * formatted price strings can be changed through the parameters.
 */
package unnamed

import com.dormezo.billing.data.ProductPrice
import com.dormezo.billing.data.SubscriptionOffer

fun buildPreviewPaywall(
    trialDays: Int = 7,
    monthlyPrice: String = "$9.99",
    yearlyPrice: String = "$39.99",
): BillingView.PremiumScreenState.LoadedState {
    // The price strings are not derived from the micros amounts, so a custom monthlyPrice or
    // yearlyPrice still leaves the micros at 9990000 (9.99) and 39990000 (39.99).
    // mostPopularMonthlyPaidAmount receives the yearly price, and subscriptionIndex follows list
    // order, 0 then 1.
    val details = BillingView.BillingDetails(
        mostPopularMonthlyPaidAmount = yearlyPrice,
        discountPrice = "$59.99",
        highestPrice = 59990000,
        numberOfTrialDays = trialDays,
        subscriptionOffers = listOf(
            SubscriptionOffer(
                subscriptionIndex = 0,
                offerToken = "preview-monthly-token",
                sku = "preview-monthly",
                periodName = "monthly",
                offerTags = listOf("preview"),
                null,
                pricingPhase = ProductPrice.Builder()
                    .setPriceAmountMicros(9990000)
                    .setPriceCurrencyCode("USD")
                    .setFormattedPrice(monthlyPrice)
                    .build(),
                numberOfTrialDays = trialDays,
            ),
            SubscriptionOffer(
                subscriptionIndex = 1,
                offerToken = "preview-yearly-token",
                sku = "preview-yearly",
                periodName = "annual",
                offerTags = listOf("preview", "best_value"),
                null,
                pricingPhase = ProductPrice.Builder()
                    .setPriceAmountMicros(39990000)
                    .setPriceCurrencyCode("USD")
                    .setFormattedPrice(yearlyPrice)
                    .build(),
                numberOfTrialDays = trialDays,
            ),
        ),
    )
    return BillingView.PremiumScreenState.LoadedState(details)
}
