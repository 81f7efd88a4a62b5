/*
 * Request body for premium metadata; the numbers are held in a Set, so duplicates are dropped
 * before Gson writes them as a "phones" array.
 */
package com.dormezo.web_services.caller_id.data_contract.request

import com.google.gson.annotations.SerializedName

data class DCGetPremiumMetaDataRequest(@SerializedName("phones") val phones: Set<String>)
