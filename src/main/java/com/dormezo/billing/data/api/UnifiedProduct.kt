/*
 * Pairs a Product with the platform, trial flag, billing period and purchase and expiry times,
 * using JSON keys mapped through Gson's @SerializedName. Unlike ServerPurchaseResponse, equality
 * here covers every property.
 */
package com.dormezo.billing.data.api

import com.google.gson.annotations.SerializedName
import com.dormezo.billing.data.product.Product

data class UnifiedProduct (
    @SerializedName("product")
    val product: Product? = null,

    @SerializedName("platform_type")
    val platformType: Int = 0,

    @SerializedName("is_trial")
    val isTrial: Boolean = false,

    @SerializedName("billing_period")
    val billingPeriod:String? = null,

    @SerializedName("purchase_date")
    val purchaseDate: Long = 0,

    @SerializedName("expiration_date")
    val expirationDate: Long = 0
){
    /**
     * Matches only when all six properties are equal; the product and billingPeriod checks use ==,
     * so two nulls count as equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is UnifiedProduct) return false

        if (product != other.product) return false
        if (platformType != other.platformType) return false
        if (isTrial != other.isTrial) return false
        if (billingPeriod != other.billingPeriod) return false
        if (purchaseDate != other.purchaseDate) return false
        if (expirationDate != other.expirationDate) return false

        return true
    }

    /**
     * Combines the same six fields in declaration order with a factor of 31, so objects that are
     * equal always hash alike; a null product or billingPeriod adds 0.
     */
    override fun hashCode(): Int {
        var result = product?.hashCode() ?: 0
        result = 31 * result + platformType.hashCode()
        result = 31 * result + isTrial.hashCode()
        result = 31 * result + (billingPeriod?.hashCode() ?: 0)
        result = 31 * result + purchaseDate.hashCode()
        result = 31 * result + expirationDate.hashCode()
        return result
    }
}
