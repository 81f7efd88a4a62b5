/*
 * The body of an SMS check: the message text is required, while the phone number and sender alias
 * may be null.
 */
package com.dormezo.web_services.retrofit

import com.google.gson.annotations.SerializedName

data class CheckSmsRequest(
        @SerializedName("sms_text")
        val smsText: String,
        @SerializedName("phone_number")
        val phoneNumber: String?,
        @SerializedName("sender_alias")
        val senderAlias: String?)
