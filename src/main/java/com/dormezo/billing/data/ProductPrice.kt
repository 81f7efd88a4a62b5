/*
 * Turns Play Billing product details into a plain price value. It uses the one-time offer's price
 * when the product has one, and otherwise the first non-zero pricing phase of the first
 * subscription offer. Each lookup step logs what it sees through CrashlyticsHelper and returns
 * null at the first missing piece. Private constructors copy fields from the billing types, and
 * the Builder copies an existing price so single fields can be replaced.
 */
package com.dormezo.billing.data

import com.android.billingclient.api.ProductDetails
import unnamed.CrashlyticsHelper
import unnamed.asString

/**
 * billingPeriod is set only when built from a pricing phase; one-time offers and Builder output
 * leave it null.
 */
data class ProductPrice(
    val priceAmountMicros: Long,
    val priceCurrencyCode: String,
    val formattedPrice: String,
    val billingPeriod: String? = null
) {
    /**
     * Copies billingPeriod as well, unlike the one-time-offer constructor.
     */
    private constructor(pricingPhase: ProductDetails.PricingPhase) : this(
        priceAmountMicros = pricingPhase.priceAmountMicros,
        priceCurrencyCode = pricingPhase.priceCurrencyCode,
        formattedPrice = pricingPhase.formattedPrice,
        billingPeriod = pricingPhase.billingPeriod
    )
    
    private constructor(price: ProductDetails.OneTimePurchaseOfferDetails) : this(
        priceAmountMicros = price.priceAmountMicros,
        priceCurrencyCode = price.priceCurrencyCode,
        formattedPrice = price.formattedPrice
    )
    
    fun buildUpon(): Builder {
        return Builder(this)
    }
    
    /**
     * Created without a price, it starts from zero micros and empty strings; build() does not pass
     * billingPeriod, so a copy made through buildUpon loses it.
     */
    class Builder() {
        private var priceAmountMicros: Long = 0
        private var priceCurrencyCode: String = ""
        private var formattedPrice: String = ""
        
        constructor(productPrice: ProductPrice) : this() {
            this.priceAmountMicros = productPrice.priceAmountMicros
            this.priceCurrencyCode = productPrice.priceCurrencyCode
            this.formattedPrice = productPrice.formattedPrice
        }
        
        fun setPriceAmountMicros(value: Long): Builder = apply {
            priceAmountMicros = value
        }
        
        fun setPriceCurrencyCode(value: String): Builder = apply {
            priceCurrencyCode = value
        }
        
        fun setFormattedPrice(value: String): Builder = apply {
            formattedPrice = value
        }
        
        fun build(): ProductPrice {
            return ProductPrice(
                priceAmountMicros = priceAmountMicros,
                priceCurrencyCode = priceCurrencyCode,
                formattedPrice = formattedPrice
            )
        }
    }
    
    companion object {
        /**
         * Returns the price of the given product: its one-time offer if present,
         * otherwise the first paid pricing phase of its first subscription offer.
         */
        fun getProductPrice(productDetails: ProductDetails?): ProductPrice? {
            // Null details return before anything is logged.
            if(productDetails == null) return null
            CrashlyticsHelper.log("getProductPrice for product:${productDetails.productId}")
            
            // A one-time offer takes precedence: the return inside let leaves getProductPrice, so
            // subscription offers are not consulted for such a product.
            productDetails.oneTimePurchaseOfferDetails?.let { oneTimeOffer ->
                logOneTimeOffer(oneTimeOffer)
                return ProductPrice(oneTimeOffer)
            }
            return getSubscriptionPrice(productDetails)
        }
    
        private fun logOneTimeOffer(it: ProductDetails.OneTimePurchaseOfferDetails) {
            CrashlyticsHelper.log("OneTimeOffer: ${it.formattedPrice}, micros:${it.priceAmountMicros}, currency:${it.priceCurrencyCode}")
        }
    
        private fun getSubscriptionPrice(productDetails: ProductDetails) : ProductPrice?{
            val offers = productDetails.subscriptionOfferDetails
            if (offers.isNullOrEmpty()) {
                CrashlyticsHelper.log("No subscriptionOfferDetails found for product:${productDetails.productId}")
                return null
            }
        
            logSubscriptionOffers(offers)
            // Only the first offer's phases are used, even when several offers exist and are
            // logged.
            val pricingPhaseList = offers.firstOrNull()?.pricingPhases?.pricingPhaseList
            if (pricingPhaseList.isNullOrEmpty()) {
                CrashlyticsHelper.log("No pricing phases found")
                return null
            }
        
            logPricingPhases(pricingPhaseList)
        
            // Free phases have zero micros and are skipped: phases priced 0 then 4990000 yield the
            // 4990000 phase, and a list of only free phases yields null.
            val bestPhase = pricingPhaseList.firstOrNull { it != null && it.priceAmountMicros > 0L }
            if (bestPhase == null) {
                CrashlyticsHelper.log("No valid pricing phase found")
                return null
            }
        
            return ProductPrice(bestPhase)
        }
        
        /**
         * Logs one line per offer, logging null entries as such, plus an extra line when more than
         * one offer is present.
         */
        private fun logSubscriptionOffers(offers: MutableList<ProductDetails.SubscriptionOfferDetails>) {
            CrashlyticsHelper.log("Subscription offers count: ${offers.size}")
            offers.forEachIndexed { index, offer ->
                if (offer != null) {
                    val tagsStr = offer.offerTags.asString()
                    CrashlyticsHelper.log("$index: offerId=${offer.offerId}, tags=$tagsStr, basePlanId=${offer.basePlanId}")
                } else {
                    CrashlyticsHelper.log("$index: null")
                }
            }
        
            if (offers.size > 1) {
                CrashlyticsHelper.log("Multiple subscriptionOfferDetails detected: ${offers.size}")
            }
        }
    
        /**
         * Logs every pricing field of each phase, including cycle count and recurrence mode, so
         * the phase chosen later can be checked against the list.
         */
        private fun logPricingPhases(pricingPhaseList: MutableList<ProductDetails.PricingPhase>) {
            CrashlyticsHelper.log("Pricing phases count: ${pricingPhaseList.size}")
            pricingPhaseList.forEachIndexed { index, phase ->
                if (phase != null) {
                    CrashlyticsHelper.log(
                        "$index: " +
                            "price=${phase.formattedPrice}, " +
                            "micros=${phase.priceAmountMicros}, " +
                            "currency=${phase.priceCurrencyCode}, " +
                            "period=${phase.billingPeriod}, " +
                            "cycle=${phase.billingCycleCount}, " +
                            "mode=${phase.recurrenceMode}"
                    )
                } else {
                    CrashlyticsHelper.log("$index: null")
                }
            }
        }
    
        /**
         * Public route to the private pricing-phase constructor, so billingPeriod is kept.
         */
        fun fromPricingPhase(pricingPhase: ProductDetails.PricingPhase): ProductPrice {
            return ProductPrice(pricingPhase)
        }
    }
}
