/*
 * Parses the update_friends reply, reading the invite_phones list and the invite_url on a class
 * that extends BaseDCResponse.
 */
package com.dormezo.web_services.smartcloud.caller_clips.response

import com.google.gson.annotations.SerializedName
import com.dormezo.web_services.responses.BaseDCResponse

data class DCUpdateFriendsResponse(
        @SerializedName("invite_phones") val phonesWithoutDormeZo: List<String>,
        @SerializedName("invite_url") val inviteUrl: String
) : BaseDCResponse()
