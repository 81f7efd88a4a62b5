/*
 * Gson-serialized request body carrying a file key and a content length under snake_case JSON
 * names.
 */
package com.dormezo.web_services.smartcloud.debug.request

import com.google.gson.annotations.SerializedName

data class DCGetUrlForUploadRequest(
    @SerializedName("file_key") val fileKey: String,
    @SerializedName("content_length") val contentLength: Long
)
