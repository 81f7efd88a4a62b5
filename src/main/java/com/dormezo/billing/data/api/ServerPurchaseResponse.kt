/*
 * Holds the server's answer for one purchase, with JSON keys mapped to properties through Gson's
 * @SerializedName, while product, billingPeriod and isTrial keep their Kotlin names as keys.
 * Identity is narrowed to the product id and the purchase context, so two responses for the same
 * purchase match in sets and maps even when their dates, error codes or cancel flags differ.
 */
package com.dormezo.billing.data.api

import android.text.TextUtils
import com.google.gson.annotations.SerializedName
import com.dormezo.billing.data.product.Product

data class ServerPurchaseResponse(
    @field:SerializedName("product_id")
    val productId: String,
    @field:SerializedName("error_code")
    val errorCode: Int = SUCCESS,
    @field:SerializedName("expiration_date")
    val expirationDate: Long = 0,
    @field:SerializedName("purchase_date")
    val purchaseDate: Long = 0L,
    @field:SerializedName("platform_type")
    val platformType: Int = 0,
    @field:SerializedName("purchase_context")
    val dataContext: String? = null,
    @field:SerializedName("product_title")
    val title: String? = null,
    @field:SerializedName("order_id")
    val orderId: String? = null,
    @field:SerializedName("is_canceled")
    val isCanceled: Boolean = false,
    @field:SerializedName("price_usd")
    val revenue: Float? = 0f,
    @field:SerializedName("payment_state")
    val paymentState: String? = null,
    val product: Product? = null,
    val billingPeriod :String? = null,
    val isTrial: Boolean = false
) {

    /**
     * Only productId and dataContext decide equality; TextUtils.equals counts two null contexts as
     * equal, so responses with the same productId and no context match whatever their errorCode or
     * dates.
     */
    override fun equals(other: Any?): Boolean {
        if (other !is ServerPurchaseResponse) return false

        return productId == other.productId && TextUtils.equals(dataContext, other.dataContext)
    }

    /**
     * Built from the same two fields as equals, so equal responses always hash alike; a null
     * context adds 0 before the 31 multiply.
     */
    override fun hashCode(): Int {
        var result = dataContext?.hashCode() ?: 0
        result = 31 * result + productId.hashCode()
        return result
    }

    /**
     * Prints only the first nine properties, leaving out revenue, paymentState, product,
     * billingPeriod and isTrial.
     */
    override fun toString(): String {
        return "ServerPurchaseResponse{" +
                "productId='" + productId + '\''.toString() +
                ", errorCode=" + errorCode +
                ", expirationDate=" + expirationDate +
                ", purchaseDate=" + purchaseDate +
                ", platformType=" + platformType +
                ", dataContext='" + dataContext + '\''.toString() +
                ", title='" + title + '\''.toString() +
                ", orderId='" + orderId + '\''.toString() +
                ", isCanceled=" + isCanceled +
                '}'.toString()
    }

    companion object {
        /**
         * Default for errorCode, so a response whose error code is not given reads as a success.
         */
        const val SUCCESS = 0
        const val ERROR_VALIDATION_FAILED = 2982
        const val ALREADY_REGISTERED = 2983
    }
}
