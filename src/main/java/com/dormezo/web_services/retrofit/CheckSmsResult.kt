/*
 * The classification of a checked SMS. Every field is nullable, so a JSON key that is missing
 * reads as null rather than failing.
 */
package com.dormezo.web_services.retrofit

import com.google.gson.annotations.SerializedName

data class CheckSmsResult(
        @SerializedName("message_type")
        val messageType: String?,

        @SerializedName("sender_name")
        val senderName: String?,

        @SerializedName("domain")
        val domain: String?,

        @SerializedName("summary")
        val summary: String?)
