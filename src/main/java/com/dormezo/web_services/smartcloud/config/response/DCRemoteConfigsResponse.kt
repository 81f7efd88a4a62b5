/*
 * Gson model of a remote-config reply, which adds a "data" object to the shared base response
 * fields.
 */
package com.dormezo.web_services.smartcloud.config.response

import com.google.gson.annotations.SerializedName
import com.dormezo.web_services.responses.BaseDCResponse

class DCRemoteConfigsResponse : BaseDCResponse() {

    /**
     * If the JSON has no "data" key, reading this property throws.
     */
    @SerializedName("data")
    lateinit var data: DCData

    data class DCData(
        @SerializedName("call_reject")
        val callRejectValue: Boolean,

        @SerializedName("during_call_gravity_position")
        val duringCallGravityPosition: Int
    )
}
