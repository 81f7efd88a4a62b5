/*
 * Gson body that asks for network matches for a list of phones and one network type, with an
 * extra-info flag.
 */
package com.dormezo.web_services.smartcloud.sync.request

import com.google.gson.annotations.SerializedName

data class DCGetNetworksByPhoneRequest(
    @SerializedName("PHONES")
    val phones: List<String>,

    @SerializedName("SOCIAL_NETWORK_TYPE")
    val networkType: String,

    @SerializedName("FB_EXTRA_INFO")
    val isExtraData: Boolean
)
