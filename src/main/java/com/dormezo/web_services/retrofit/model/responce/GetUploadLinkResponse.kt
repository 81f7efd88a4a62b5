package com.dormezo.web_services.retrofit.model.responce

import com.google.gson.annotations.SerializedName

/**
 * Response data
 */
class GetUploadLinkResponse(
        @SerializedName("post_url")
                val postUrl: String,
        @SerializedName("urls")
                val urls: Map<String, UploadLinkDetails>,
        @SerializedName("try_later")
                val tryLater: List<String>,
        @SerializedName("try_later_date")
                val tryLaterDate: String,
        @SerializedName("dont_send")
                val dontSend: List<String>,
        @SerializedName("error_code")
                val errorCode: Int,
        @SerializedName("error_description")
                val errorDescription: String)
