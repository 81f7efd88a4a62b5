/*
 * Gson body requesting purchases, with platform, locale, restore flag and app version; the version
 * goes under an upper-case key, unlike the other snake_case keys.
 */
package com.dormezo.billing.data.api

import com.google.gson.annotations.SerializedName

data class GetPurchasesRequest(
    @SerializedName("platform_type") val platformType: Int,
    @SerializedName("platform_locale") val locale: String?,
    @SerializedName("is_manual_restore") val isRestore: Boolean,
    @SerializedName("APPLICATION_VERSION") val appVersion: String,
)
