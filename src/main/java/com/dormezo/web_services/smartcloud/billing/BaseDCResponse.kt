/*
 * Base for server responses whose JSON carries error_code and error_description; error code 0
 * means success.
 */
package com.dormezo.web_services.smartcloud.billing

import com.google.gson.annotations.SerializedName

abstract class BaseDCResponse {
    @SerializedName("error_code")
    var errorCode: Int = 0
    @SerializedName("error_description")
    var errorDescription: String? = null

    companion object {
        const val ERROR_CODE_OK = 0
    }

}
