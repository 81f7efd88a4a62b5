/*
 * Outcome for one reported purchase: its token, its own error code defaulting to zero, and an
 * optional unified product.
 */
package com.dormezo.billing.data.api

import com.google.gson.annotations.SerializedName

data class ReportPurchaseResultV2(
    @SerializedName("purchase_token") val purchaseToken: String? = null,
    @SerializedName("error_code") val errorCode: Int = 0,
    @SerializedName("unified_product") val unifiedProduct: UnifiedProduct? = null,
)
