package com.dormezo.web_services.retrofit.model.request

import com.google.gson.annotations.SerializedName

/**
 * Request data (immutable)
 */
data class UploadItem(
        @SerializedName("md5")
                val md5: String,
        @SerializedName("id")
                val id: String,
        @SerializedName("file_size")
                val fileSize: Long,
        @SerializedName("mime_type")
                val mimeType: String,
        @Transient
                val localFilePath: String)
