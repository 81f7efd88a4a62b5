package com.dormezo.web_services.retrofit.model.responce

import com.google.gson.annotations.SerializedName

/**
 * Response data
 */
data class UploadLinkDetails(
        @SerializedName("post_params")
                val postParams: PostParams,
        @SerializedName("expiration_date")
                val expirationDate: Long,
        @SerializedName("thumb_post_params")
                val thumbPostParams: PostParams)
