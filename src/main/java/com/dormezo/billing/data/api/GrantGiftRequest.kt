/*
 * Gson body for granting a gift: the product and the action to apply, with duration in days and
 * action time both optional and null by default.
 */
package com.dormezo.billing.data.api

import com.google.gson.annotations.SerializedName
import com.dormezo.billing.data.product.GiftAction
import com.dormezo.billing.data.product.Product

data class GrantGiftRequest(
    @SerializedName("product") val product: Product,
    @SerializedName("action") val action: GiftAction,
    @SerializedName("duration_days") val durationDays: Int? = null,
    @SerializedName("action_time") val actionTime: Long? = null,
)
