/*
 * Holds the singular_id string that Gson reads from a user-info JSON object, typed as a
 * BaseDCResponse.
 */
package com.dormezo.web_services.smartcloud.general.data_contract.response

import com.google.gson.annotations.SerializedName
import com.dormezo.web_services.responses.BaseDCResponse

data class DCUserInfo(@SerializedName("singular_id") val singularId: String) : BaseDCResponse()
