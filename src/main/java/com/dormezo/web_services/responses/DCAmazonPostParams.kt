/*
 * Maps a JSON object of upload form fields into six properties; SerializedName keeps the exact
 * JSON keys, including the mixed-case AWSAccessKeyId and the hyphenated Content-Type.
 */
package com.dormezo.web_services.responses

import com.google.gson.annotations.SerializedName

data class DCAmazonPostParams(
        @SerializedName(value = "acl")
        val acl: String,

        @SerializedName(value = "AWSAccessKeyId")
        val awsAccessKeyId: String,

        @SerializedName(value = "key")
        val key: String,

        @SerializedName(value = "policy")
        val policy: String,

        @SerializedName(value = "signature")
        val signature: String,

        @SerializedName(value = "Content-Type")
        val contentType: String
)
