package com.dormezo.web_services.responses

import com.google.gson.annotations.SerializedName

/**
 * Base of the server's responses: an error code (0 on success) and its description.
 */
open class BaseDCResponse {

    /**
     * A missing error_code leaves 0, which counts as success.
     */
    @SerializedName("error_code")
    var errorCode: Int = ERROR_CODE_OK

    @SerializedName("error_description")
    var errorDescription: String? = null

    open val isSuccess: Boolean
        get() = errorCode == ERROR_CODE_OK

    companion object {
        const val ERROR_CODE_OK = 0
    }
}
