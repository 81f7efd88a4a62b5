/*
 * Body of the get_purchases request. Gson writes each field under the key in its annotation,
 * including APPLICATION_VERSION.
 */
package com.dormezo.web_services.smartcloud.billing

import com.google.gson.annotations.SerializedName

data class GetPurchasesRequest(
    @SerializedName("platform_type")
    val platformType: Int,
    @SerializedName("platform_locale")
    val locale: String? ,
    @SerializedName("is_manual_restore")
    val isRestore: Boolean,
    @SerializedName("APPLICATION_VERSION")
    val appVersion: String
)
