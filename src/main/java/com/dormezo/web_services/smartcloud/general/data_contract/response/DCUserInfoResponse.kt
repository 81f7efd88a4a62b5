/*
 * Wraps a DCUserInfo under the JSON key info, so Gson reads the nested object into it.
 */
package com.dormezo.web_services.smartcloud.general.data_contract.response

import com.google.gson.annotations.SerializedName
import com.dormezo.web_services.responses.BaseDCResponse

data class DCUserInfoResponse(@SerializedName("info") val info: DCUserInfo) : BaseDCResponse()
