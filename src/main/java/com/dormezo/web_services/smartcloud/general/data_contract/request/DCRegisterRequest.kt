/*
 * Gson request body for registration; @SerializedName maps each Kotlin property to the JSON key
 * the server reads.
 */
package com.dormezo.web_services.smartcloud.general.data_contract.request

import com.google.gson.annotations.SerializedName
import com.dormezo.general.objects.UserObject

data class DCRegisterRequest(@SerializedName("device_uid")
                             val guid: String,
                             @SerializedName("country")
                             val country: String,
                             @SerializedName("register_phone_number")
                             val phone: String?,
                             @SerializedName("verification_code")
                             val code: String?,
                             @SerializedName("is_push")
                             val isPush: Boolean?,
                             @SerializedName("android_id")
                             val androidId: String?,
                             @SerializedName("contacts")
                             val userObject: UserObject?,
                             @SerializedName("referral_code")
                             val referralCode: String?,
                             @SerializedName("referral_source")
                             val referralSource: String?,
                             @SerializedName("google_id_token")
                             val googleIDToken: String?,
                             @SerializedName("google_token")
                             val googleToken: String?,
                             @SerializedName("integrity_token")
                             val integrityToken: String?,
                             @SerializedName("device_os")
                             val deviceOS : String,
                             @SerializedName("singular_id")
                             val singularId: String?
)
