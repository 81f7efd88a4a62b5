/*
 * Gson request body sending a nullable registration id and a required service name under the
 * upper-case keys ID and SERVICE.
 */
package com.dormezo.web_services.smartcloud.general.data_contract.request

import com.google.gson.annotations.SerializedName

data class DCSendGCMRequest(@SerializedName("ID")
                            val registrationId: String?,
                            @SerializedName("SERVICE")
                            val service: String)
