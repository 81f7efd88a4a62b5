/*
 * Holds the configs response body, which Gson maps into a list of feature entries, each with a
 * status and an untyped value.
 */
package me.sync.phone_call_recording_library.data.remote.web_service.response

import com.google.gson.annotations.SerializedName
import me.sync.phone_call_recording_library.data.remote.web_service.BaseDCResponse

data class DCGetConfigsResponse(
    @SerializedName("data")
    val data: List<DCConfig>,
) : BaseDCResponse() {

    /**
     * Because value is Any?, Gson turns JSON numbers into Double, objects into maps and arrays
     * into lists, so callers must cast it.
     */
    data class DCConfig(
        @SerializedName("status")
        val status: String,

        @SerializedName("feature")
        val feature: String,

        @SerializedName("value")
        val value: Any?,
    )
}
