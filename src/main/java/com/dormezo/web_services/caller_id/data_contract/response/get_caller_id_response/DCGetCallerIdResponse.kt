/*
 * Holds the caller-ID lookup result returned by the web service, which Gson reads from the JSON
 * keys named in each SerializedName annotation. Every constructor parameter has a default: null
 * for text, lists and nested objects, 0 for the spam count, and false for the big-spammer,
 * business and fraud flags.
 */
package com.dormezo.web_services.caller_id.data_contract.response.get_caller_id_response

import com.google.gson.annotations.SerializedName
import com.dormezo.web_services.caller_id.data_contract.response.DCPremiumMetadataResponse
import com.dormezo.web_services.responses.BaseDCResponse
import java.io.Serializable

/**
 * Implementing Serializable lets an instance be passed as Java-serialized data. That only succeeds
 * if every non-null SocialNetwork, GeoLocation and DCPremiumMetadataResponse it holds is also
 * serializable.
 */
data class DCGetCallerIdResponse(

        @SerializedName("thumbnail")
        val contactThumbnailUrl: String? = null,

        @SerializedName("picture")
        val contactPhotoUrl: String? = null,

        @SerializedName("name")
        val contactName: String? = null,

        /**
         * the number of reports as spam
         */
        @SerializedName("spam")
        val numOfReportedAsSpam: Int = 0,

        /**
         * true if this number is a big spammer
         */
        @SerializedName("big_spammer")
        val isBigSpammer: Boolean = false,

        @SerializedName("networks")
        val socialNetworks: List<SocialNetwork>? = null,

        @SerializedName("geospace")
        val geoLocation: GeoLocation? = null,

        @SerializedName("phone_number")
        val phoneNumber: String? = null,

        @SerializedName("premium_metadata")
        val premiumData: DCPremiumMetadataResponse? = null,

        @SerializedName("company_domain")
        val companyDomain: String? = null,

        @SerializedName("website_domain")
        val websiteDomain: String? = null,

        @SerializedName("business")
        val isBusiness: Boolean = false,

        @SerializedName("job_title")
        val jobTitle: String? = null,

        @SerializedName("company")
        val company: String? = null,

        @SerializedName("fraud")
        val isFraud: Boolean = false

) : BaseDCResponse(), Serializable
