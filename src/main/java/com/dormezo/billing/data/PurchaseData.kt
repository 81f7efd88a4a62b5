/*
 * Holds the fields of a store purchase, which Gson maps to JSON keys of the same names. Defaults
 * let callers give any subset of the fields, and @JvmOverloads gives Java callers the same
 * defaults.
 */
package com.dormezo.billing.data

import com.google.gson.annotations.SerializedName

data class PurchaseData @JvmOverloads constructor(
    @SerializedName("orderId")
    val orderId: String? = null,
    @SerializedName("packageName")
    val packageName: String? = null,
    @SerializedName("developerPayload")
    val developerPayload: String? = null,
    @SerializedName("productId")
    val productId: String? = null,
    @SerializedName("purchaseTime")
    val purchaseTime: Long = 0L,
    @SerializedName("purchaseState")
    val purchaseState: Int = 0,
    @SerializedName("purchaseToken")
    val purchaseToken: String? = null
) {
    /**
     * Copies a Play Billing purchase field by field, except productId, which comes from the sku
     * argument and is not read from the billing purchase.
     */
    constructor(purchase: com.android.billingclient.api.Purchase, sku: String) : this(
        orderId = purchase.orderId,
        packageName = purchase.packageName,
        developerPayload = purchase.developerPayload,
        productId = sku,
        purchaseTime = purchase.purchaseTime,
        purchaseState = purchase.purchaseState,
        purchaseToken = purchase.purchaseToken
    )
}
