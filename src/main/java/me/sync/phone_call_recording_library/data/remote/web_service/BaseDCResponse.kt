/*
 * Base type for server replies; a missing or zero error_code means success.
 */
package me.sync.phone_call_recording_library.data.remote.web_service

import com.google.gson.annotations.SerializedName

open class BaseDCResponse {

    @SerializedName(value = "error_code")
    private var errorCode: Int = 0

    val isSuccess get(): Boolean = errorCode == 0

}
