package com.dormezo.billing.data

import com.dormezo.billing.data.product.BillingProduct
import com.dormezo.billing.data.product.PlatformType

/**
 * Represents a user's purchase history (or a current purchase).
 *
 * @param productId [BillingProduct.id]
 * @param purchasedTime when the purchase was purchased
 * @param expirationTime when the purchase is expired
 * @param purchaseContext [BillingProduct.purchaseContext]
 * @param platformType [BillingProduct.platformType]
 * @param title product title
 * @param orderId order ID of the purchase, if any
 * @param status state of the purchase
 * @param description product description
 * @param formattedPrice product formatted price
 * @param billingPeriod billing period of the product
 * @param isTrial subscription trial flag
 */
data class PurchaseHistoryItem(
        val productId: String? = null,
        val purchasedTime: Long = 0L,
        val expirationTime: Long = 0L,
        val purchaseContext: BillingProduct.PurchaseContext? = null,
        val platformType: PlatformType? = null,

        //optional info of the product
        val title: String? = null,
        val orderId: String? = null,
        val status: Status? = null,

        val description: String? = null,
        val formattedPrice: String? = null,
        val billingPeriod: String? = null,
        val isTrial: Boolean = false
) {
    enum class Status {
        ACTIVE, REFUND, EXPIRED
    }

    /**
     * Returns a Builder preloaded with every field, so callers can change a few values and build a
     * new item while this one stays unchanged.
     */
    fun buildUpon() = Builder(this)

    /**
     * Defaults match the data class defaults (nulls, zero times, isTrial false), so build() with
     * no setters equals PurchaseHistoryItem().
     */
    class Builder {
        private var productId: String? = null
        private var purchasedTime = 0L
        private var expirationTime = 0L
        private var purchaseContext: BillingProduct.PurchaseContext? = null
        private var platformType: PlatformType? = null

        //optional info of the product
        private var title: String? = null
        private var orderId: String? = null
        private var status: Status? = null

        private var description: String? = null
        private var formattedPrice: String? = null
        private var billingPeriod: String? = null
        private var isTrial = false

        constructor()

        // Every field must be copied here; a field left out would silently reset to its default
        // after buildUpon().build().
        internal constructor(purchaseInfo: PurchaseHistoryItem) {
            this.productId = purchaseInfo.productId
            this.purchasedTime = purchaseInfo.purchasedTime
            this.expirationTime = purchaseInfo.expirationTime
            this.purchaseContext = purchaseInfo.purchaseContext
            this.platformType = purchaseInfo.platformType
            this.title = purchaseInfo.title
            this.orderId = purchaseInfo.orderId
            this.status = purchaseInfo.status
            this.description = purchaseInfo.description
            this.formattedPrice = purchaseInfo.formattedPrice
            this.billingPeriod = purchaseInfo.billingPeriod
            this.isTrial = purchaseInfo.isTrial
        }

        fun setProductId(productId: String?) = apply { this.productId = productId }

        fun setPurchasedTime(purchasedTime: Long) = apply { this.purchasedTime = purchasedTime }

        fun setExpirationTime(expirationTime: Long) = apply { this.expirationTime = expirationTime }

        fun setPurchaseContext(purchaseContext: BillingProduct.PurchaseContext?) = apply { this.purchaseContext = purchaseContext }

        fun setPlatformType(platformType: PlatformType?) = apply { this.platformType = platformType }

        fun setTitle(title: String?) = apply { this.title = title }

        fun setOrderId(orderId: String?) = apply { this.orderId = orderId }

        fun setStatus(status: Status?) = apply { this.status = status }

        fun setDescription(description: String?) = apply { this.description = description }

        fun setFormattedPrice(formattedPrice: String?) = apply { this.formattedPrice = formattedPrice }

        fun setBillingPeriod(billingPeriod: String?) = apply { this.billingPeriod = billingPeriod }

        fun setIsTrial(isTrial: Boolean) = apply { this.isTrial = isTrial }

        // Arguments are positional and must follow the constructor's parameter order; most are
        // String? or Long, so a swap would still compile.
        fun build() =
                PurchaseHistoryItem(productId, purchasedTime, expirationTime, purchaseContext,
                        platformType, title, orderId, status, description, formattedPrice, billingPeriod, isTrial)
    }
}
