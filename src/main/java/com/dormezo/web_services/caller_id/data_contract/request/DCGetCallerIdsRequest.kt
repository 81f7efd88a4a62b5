/*
 * Request body for the batch caller lookup, sending the numbers as a "phones" array.
 */
package com.dormezo.web_services.caller_id.data_contract.request

import com.google.gson.annotations.SerializedName

data class DCGetCallerIdsRequest(@SerializedName("phones") val phones: List<String>)
