package com.dormezo.billing.data.api

import com.google.gson.annotations.SerializedName

/**
 * Response to a grant gift request.
 */
data class DCGrantGiftResponse(
    @SerializedName("error_code") override val errorCode: Int = 0,
    @SerializedName("error_description") override val errorDescription: String? = null,
    @SerializedName("granted") val granted: Boolean = false,
    @SerializedName("unified_product") val unifiedProduct: UnifiedProduct? = null,
) : IPurchaseDCResponse {
    /**
     * Both codes are non-zero, so isSuccess is false for them. Check errorCode to tell an owned
     * product from a reached limit.
     */
    companion object {
        /** Error code: the product is already owned. */
        const val ERROR_ALREADY_OWNED = 654

        /** Error code: the grant limit was reached. */
        const val ERROR_LIMIT_REACHED = 456
    }
}
