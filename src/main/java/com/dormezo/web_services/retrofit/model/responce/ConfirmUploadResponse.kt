package com.dormezo.web_services.retrofit.model.responce

import com.google.gson.annotations.SerializedName

/**
 * Confirm upload response
 */
data class ConfirmUploadResponse(
        @SerializedName("confirmed")
                val confirmed: List<String>,
        @SerializedName("error_code")
                val errorCode: Int,
        @SerializedName("error_description")
                val errorDescription: String)
