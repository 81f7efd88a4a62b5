/*
 * Carries the code to redeem, which Gson serializes under the JSON key "code".
 */
package com.dormezo.web_services.smartcloud.invitations.requests

import com.google.gson.annotations.SerializedName

data class DCRedeemCodeRequest(
    @SerializedName("code")
    val code: String
)
