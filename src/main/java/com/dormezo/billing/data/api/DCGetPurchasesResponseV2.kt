/*
 * Gson-mapped get-purchases response with an error code, an optional description and the list of
 * purchases.
 */
package com.dormezo.billing.data.api

import com.google.gson.annotations.SerializedName

data class DCGetPurchasesResponseV2(
    @SerializedName("error_code") override val errorCode: Int = 0,
    @SerializedName("error_description") override val errorDescription: String? = null,
    @SerializedName("purchases") val purchases: List<UnifiedProduct> = emptyList(),
) : IPurchaseDCResponse
