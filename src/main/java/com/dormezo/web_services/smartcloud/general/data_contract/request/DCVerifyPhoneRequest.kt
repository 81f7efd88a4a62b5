/*
 * Gson request body for phone verification, carrying a phone number, push id and email, each of
 * which may be null.
 */
package com.dormezo.web_services.smartcloud.general.data_contract.request

import com.google.gson.annotations.SerializedName

/**
 * isVoice goes out under the key voice and, being a non-null Boolean, is always sent as true or
 * false.
 */
data class DCVerifyPhoneRequest(@SerializedName("phone_number")
                                val phoneNumber: String?,
                                @SerializedName("voice")
                                val isVoice: Boolean,
                                @SerializedName("push_id")
                                val pushId: String?,
                                @SerializedName("email")
                                val email: String?)
