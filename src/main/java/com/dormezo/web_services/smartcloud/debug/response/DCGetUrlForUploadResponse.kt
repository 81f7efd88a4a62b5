/*
 * Gson-mapped reply to the upload-URL request, extending BaseDCResponse with the target URL, a
 * file name and the DCAmazonPostParams to send with the upload.
 */
package com.dormezo.web_services.smartcloud.debug.response

import com.google.gson.annotations.SerializedName
import com.dormezo.web_services.responses.BaseDCResponse
import com.dormezo.web_services.responses.DCAmazonPostParams

data class DCGetUrlForUploadResponse(
    @SerializedName("url") val url: String,
    @SerializedName("file_name") val fileName: String,
    @SerializedName("post_params") val postParams: DCAmazonPostParams
) : BaseDCResponse()
