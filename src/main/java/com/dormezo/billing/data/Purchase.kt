/*
 * Holds one purchase as a Gson-mapped, Java-serializable record, with a Builder that creates or
 * copies it. A Builder starts either from an existing Purchase, to change a few fields, or from a
 * PlatformType and PurchaseData. The add methods then set the optional fields, and build() checks
 * the two required parts before making the Purchase. Equality and hashing use only the product id
 * and the purchase context, so copies that differ in price, plan or offer compare equal.
 */
package com.dormezo.billing.data

import com.google.gson.annotations.SerializedName
import com.dormezo.billing.data.product.PlatformType
import java.io.Serializable

/**
 * platformType holds the Int id of a PlatformType; Builder turns it back with PlatformType.fromId
 * and out again with id.
 */
data class Purchase(
        @SerializedName("product_id")
        val productId: String? = null,

        @SerializedName("platform_data")
        val purchaseData: PurchaseData? = null,

        @SerializedName("platform_type")
        val platformType: Int = 0,

        @SerializedName("purchase_context")
        val dataContext: String? = null,

        @SerializedName("purchase_price")
        val price: Float = .0f,

        @SerializedName("purchase_currency")
        val currency: String? = null,

        @SerializedName("base_plan_id")
        val basePlanId: String? = null,

        @SerializedName("offer_id")
        val offerId: String? = null
) : Serializable {

    fun buildUpon(): Builder = Builder(purchase = this)

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Purchase) return false

        // Only these two fields count, so two purchases of the same product in the same context
        // are equal even when price, currency, plan, offer or purchase data differ.
        return productId == other.productId &&
                dataContext == other.dataContext
    }

    override fun hashCode(): Int {
        // Kotlin's hashCode on a null String? gives 0, so null fields are allowed; with both null
        // the result is 0 * 31 + 0 = 0.
        var result = dataContext.hashCode()
        result = result * 31 + productId.hashCode()
        return result
    }

    companion object {
        /**
         * Fixed so serialized Purchase objects keep matching this class for Java deserialization.
         */
        private const val serialVersionUID = -2538701722352988099L
    }

    class Builder {
        private var platformType: PlatformType? = null
        private var purchaseData: PurchaseData? = null
        private var productId: String? = null
        private var dataContext: String? = null
        private var price: Float = 0f
        private var currency: String? = null
        private var basePlanId: String? = null
        private var offerId: String? = null

        /**
         * Copies every field, so buildUpon() can change some of them and keep the rest as they
         * were.
         */
        constructor(purchase: Purchase) {
            platformType = PlatformType.fromId(purchase.platformType)
            purchaseData = purchase.purchaseData
            productId = purchase.productId
            dataContext = purchase.dataContext
            price = purchase.price
            currency = purchase.currency
            basePlanId = purchase.basePlanId
            offerId = purchase.offerId
        }

        /**
         * productId starts from purchaseData; context, price, currency, plan and offer stay unset
         * until the add methods fill them.
         */
        constructor(platformType: PlatformType, purchaseData: PurchaseData) {
            this.platformType = platformType
            this.purchaseData = purchaseData
            productId = purchaseData.productId
        }

        fun addDataContext(dataContext: String?) = apply {
            this.dataContext = dataContext
        }

        fun addPrice(price: Float, currency: String?) = apply {
            this.price = price
            this.currency = currency
        }

        fun addBasePlanId(basePlanId: String?) = apply {
            this.basePlanId = basePlanId
        }

        fun addOfferId(offerId: String?) = apply {
            this.offerId = offerId
        }

        fun build(): Purchase {
            // Each check throws IllegalArgumentException when its field is missing, which can
            // happen on the copying path if the source Purchase had no purchaseData.
            requireNotNull(purchaseData) { "purchaseData is required" }
            requireNotNull(platformType) { "platformType is required" }

            // The fallback to purchaseData.productId only matters when a copied Purchase had a
            // null productId.
            return Purchase(
                    productId = productId ?: purchaseData!!.productId,
                    purchaseData = purchaseData!!,
                    platformType = platformType!!.id,
                    dataContext = dataContext,
                    price = price,
                    currency = currency,
                    basePlanId = basePlanId,
                    offerId = offerId
            )
        }
    }
}
