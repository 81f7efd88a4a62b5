/*
 * Gson body that sends a list of wrong matches under the WRONG_MATCHES key.
 */
package com.dormezo.web_services.smartcloud.sync.request

import com.google.gson.annotations.SerializedName
import com.dormezo.entities.request.WrongMatch

data class DCInsertWrongMatchesRequest(
    @SerializedName("WRONG_MATCHES")
    val wrongMatches: List<WrongMatch>
)
