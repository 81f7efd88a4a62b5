/*
 * Builds a price (amount in micros, currency code and display string) from Google Play Billing
 * ProductDetails. getProductPrice is the only way to get an instance, since both constructors are
 * private. It takes the one-time purchase offer when one exists. Otherwise it uses the first
 * subscription offer and that offer's first pricing phase with a positive amount. Along the way it
 * logs the offer data and warns when counts go beyond what it expects or when the chosen price
 * looks malformed.
 */
package com.dormezo.in_app_billing

import applog.Logger
import com.android.billingclient.api.ProductDetails
import formatting.CollectionFormatter

class ProductPrice {
    /**
     * Amount in millionths of the currency unit, so 4990000 stands for 4.99.
     */
    val priceAmountMicros: Long
    val priceCurrencyCode: String
    val formattedPrice: String

    /**
     * Copies the price of a one-time (non-subscription) product offer.
     */
    private constructor(oneTimePurchaseOfferDetails: ProductDetails.OneTimePurchaseOfferDetails) {
        priceAmountMicros = oneTimePurchaseOfferDetails.priceAmountMicros
        priceCurrencyCode = oneTimePurchaseOfferDetails.priceCurrencyCode
        formattedPrice = oneTimePurchaseOfferDetails.formattedPrice
    }

    /**
     * Copies the price of a single phase within a subscription offer.
     */
    private constructor(pricingPhase: ProductDetails.PricingPhase) {
        priceAmountMicros = pricingPhase.priceAmountMicros
        priceCurrencyCode = pricingPhase.priceCurrencyCode
        formattedPrice = pricingPhase.formattedPrice
    }

    companion object {
        /**
         * Returns null when the details are null, when there is neither a one-time offer nor a
         * subscription offer, or when no pricing phase has a positive amount.
         */
        fun getProductPrice(productDetails: ProductDetails?): ProductPrice? {
            if (productDetails == null)
                return null

            val productId = productDetails.productId
            Logger.debug("getProductPrice for product:$productId")

            var subscriptionOfferDetailsResult: ProductPrice? = null

            // A one-time offer takes priority, and the subscription branch below runs only when it
            // is absent.
            productDetails.oneTimePurchaseOfferDetails?.let {
                Logger.debug("ProductPrice getProduct oneTimePurchaseOfferDetails: " +
                        "formattedPrice:\"${it.formattedPrice}\" " +
                        "priceAmountMicros:${it.priceAmountMicros} " +
                        "priceCurrencyCode:${it.priceCurrencyCode}")
                subscriptionOfferDetailsResult = ProductPrice(it)
            }

            if (subscriptionOfferDetailsResult == null) {
                val subscriptionOfferDetailsList = productDetails.subscriptionOfferDetails
                if (subscriptionOfferDetailsList != null) {
                    Logger.debug("ProductPrice getProduct subscriptionOfferDetails list (count:${subscriptionOfferDetailsList.size}) :")
                    subscriptionOfferDetailsList.forEachIndexed { index, subOfferDetails ->
                        if (subOfferDetails == null) {
                            Logger.debug("$index : subscriptionDetails==null")
                        } else {
                            val offerId = subOfferDetails.offerId
                            val tags = subOfferDetails.offerTags
                            Logger.debug("$index : offerId: $offerId offerTags:${CollectionFormatter.format(tags)} basePlanId:${subOfferDetails.basePlanId}")
                        }
                    }

                    // Only the first offer is priced, so any further offers are logged but
                    // ignored.
                    if (subscriptionOfferDetailsList.size > 1) {
                        Logger.warn("ProductPrice getProduct got too many subcriptionOfferDetails (${subscriptionOfferDetailsList.size})")
                    }
                }

                // firstOrNull also yields null for an empty list, so an empty list and a missing
                // list both reach the early return.
                val selectedSubscriptionOfferDetails = subscriptionOfferDetailsList?.firstOrNull()
                if (selectedSubscriptionOfferDetails == null) {
                    Logger.warn("ProductPrice getProduct could not get the subscriptionOfferDetails " +
                            "subscriptionOfferDetailsList==null?${subscriptionOfferDetailsList == null}")
                    return null
                }

                val pricingPhaseList = selectedSubscriptionOfferDetails.pricingPhases.pricingPhaseList
                Logger.debug("ProductPrice getProduct pricingPhaseList (count:${pricingPhaseList.size}):")
                pricingPhaseList.forEachIndexed { index, pricingPhase ->
                    if (pricingPhase == null) {
                        Logger.debug("$index : pricingPhase==null")
                    } else {
                        Logger.debug("$index : formattedPrice:\"${pricingPhase.formattedPrice}\" " +
                                "priceAmountMicros:${pricingPhase.priceAmountMicros} " +
                                "priceCurrencyCode:${pricingPhase.priceCurrencyCode} " +
                                "billingPeriod:${pricingPhase.billingPeriod} " +
                                "billingCycleCount:${pricingPhase.billingCycleCount} " +
                                "recurrenceMode:${pricingPhase.recurrenceMode}")
                    }
                }

                // Zero-priced phases are skipped below. For phases [0, 4990000] the first is
                // passed over and 4990000 is chosen.
                if (pricingPhaseList.size > 2) {
                    Logger.warn("ProductPrice getProduct got too many pricingPhaseList (${pricingPhaseList.size})")
                }

                // first phase that has a positive price
                val subOfferDetails: ProductPrice? = pricingPhaseList
                        .firstOrNull { null != it && it.priceAmountMicros > 0 }
                        ?.let { ProductPrice(it) }

                if (subOfferDetails == null) {
                    Logger.warn("ProductPrice getProduct could not get the price as all results do not seem valid")
                    return null
                }

                subscriptionOfferDetailsResult = subOfferDetails
            }

            // Cannot be null here, because each path above either assigns a price or returns.
            val subscriptionOfferDetails = subscriptionOfferDetailsResult!!

            // Flags a non-positive amount, a blank currency code, or a formatted price with no
            // digit at all. The result is only logged, and the price is still returned.
            val weirdPrice = subscriptionOfferDetails.priceAmountMicros <= 0 ||
                    subscriptionOfferDetails.priceCurrencyCode.isBlank() ||
                    subscriptionOfferDetails.formattedPrice.indexOfFirst { it.isDigit() } < 0

            if (weirdPrice) {
                Logger.warn("ProductPrice getProduct found weird price")
            }

            return subscriptionOfferDetails
        }
    }
}
