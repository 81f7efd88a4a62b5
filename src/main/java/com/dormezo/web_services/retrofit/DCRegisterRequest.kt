/*
 * Carries the registration request body. Gson writes each property under its SerializedName key,
 * so renaming a Kotlin property leaves the JSON unchanged, while changing a key changes what the
 * server receives.
 */
package com.dormezo.web_services.retrofit

import com.google.gson.annotations.SerializedName
import o5.UserContacts

/**
 * Only guid, country and deviceOS are non-null types; every other field may be null.
 */
data class DCRegisterRequest(
    @SerializedName("device_uid")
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
    val userObject: UserContacts?,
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
    val deviceOS: String,
)
