/*
 * Holds the server's reply to share_clip, which Gson parses from snake_case keys. It carries the
 * new clip's id, the phones to invite and an invite link. It also carries separate upload URLs,
 * post parameters and expirations for the video and the photo, plus a shared filename and a post
 * URL.
 */
package com.dormezo.web_services.smartcloud.caller_clips.response

import com.google.gson.annotations.SerializedName
import com.dormezo.web_services.responses.BaseDCResponse
import com.dormezo.web_services.responses.DCAmazonPostParams

data class DCShareClipResponse(
        @SerializedName("clip_id") val clipServerId: String,
        @SerializedName("invite_phones") val phonesWithoutDormeZo: List<String>,
        @SerializedName("invite_url") val inviteUrl: String,

        @SerializedName("video_url") val videoUrl: String?,
        @SerializedName("video_post_params") val videoPostParams: DCAmazonPostParams,
        @SerializedName("photo_url") val photoUrl: String,
        @SerializedName("photo_post_params") val photoPostParams: DCAmazonPostParams,

        @SerializedName("filename") val fileName: String,
        @SerializedName("video_expiration") val videoExpiration: Long,
        @SerializedName("photo_expiration") val photoExpiration: Long,
        @SerializedName("post_url") val postUrl: String
) : BaseDCResponse() {

    companion object {
        /**
         * Compile-time Int constant, inlined wherever it is read.
         */
        const val TOO_MANY_CLIPS = 7100
    }
}
