/*
 * Gson request body whose only field, singular_id, defaults to null when not given.
 */
package com.dormezo.web_services.smartcloud.general.data_contract.request

import com.google.gson.annotations.SerializedName

data class DCMyInfoRequest(
        @SerializedName("singular_id")
        val singularId: String? = null
)
