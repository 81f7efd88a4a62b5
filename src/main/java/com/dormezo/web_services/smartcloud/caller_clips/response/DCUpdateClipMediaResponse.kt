/*
 * Carries the update_media reply, which has the same upload fields as the share reply but no clip
 * id or invite data. Only videoUrl is nullable. Gson does not enforce Kotlin nullability, so the
 * other fields end up null at runtime if their keys are missing.
 */
package com.dormezo.web_services.smartcloud.caller_clips.response

import com.google.gson.annotations.SerializedName
import com.dormezo.web_services.responses.BaseDCResponse
import com.dormezo.web_services.responses.DCAmazonPostParams

data class DCUpdateClipMediaResponse(
        @SerializedName("video_url") val videoUrl: String?,
        @SerializedName("video_post_params") val videoPostParams: DCAmazonPostParams,
        @SerializedName("photo_url") val photoUrl: String,
        @SerializedName("photo_post_params") val photoPostParams: DCAmazonPostParams,

        @SerializedName("filename") val fileName: String,
        @SerializedName("video_expiration") val videoExpiration: Long,
        @SerializedName("photo_expiration") val photoExpiration: Long,
        @SerializedName("post_url") val postUrl: String
) : BaseDCResponse()
