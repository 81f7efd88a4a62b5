/*
 * Describes one cached caller-id entry as Gson reads it from JSON: contact name, phone, photo
 * URLs, spam counters, social networks and an optional GeoSpace location. It extends
 * BaseDCResponse, so the fields of that base type come along.
 */
package com.dormezo.web_services.caller_id.data_contract.response.offline_caller_id_record

import com.google.gson.annotations.SerializedName
import com.dormezo.web_services.caller_id.data_contract.response.get_caller_id_response.SocialNetwork
import com.dormezo.web_services.responses.BaseDCResponse

class OfflineCallerIdsRecord : BaseDCResponse(){

    @SerializedName(value = "name")
    val contactName: String? = null

    @SerializedName(value = "phone")
    val contactPhone: String? = null

    @SerializedName(value = "picture")
    val contactPhotoUrl: String? = null

    @SerializedName(value = "thumbnail")
    val contactPhotoThumbnailUrl: String? = null

    /**
     * Number of spam reports filed against this phone; isBigSpammer below is a separate
     * server-supplied flag and is not derived from this count.
     */
    @SerializedName(value = "spam")
    val numOfReportedAsSpam = 0

    @SerializedName(value = "big_spammer")
    val isBigSpammer = false

    @SerializedName(value = "networks")
    val socialNetworks: List<SocialNetwork>? = null

    @SerializedName(value = "geospace")
    val geoLocation: GeoSpace? = null

    /**
     * Prints only the phone, photo URL and name; spam data, networks and location are left out of
     * the text.
     */
    override fun toString(): String {
        return "OfflineCallerIdsRecord(contactPhone=$contactPhone, contactPhotoUrl=$contactPhotoUrl, contactName=$contactName)"
    }

    companion object {
        private const val serialVersionUID = 5071963527720677098L
    }
}
