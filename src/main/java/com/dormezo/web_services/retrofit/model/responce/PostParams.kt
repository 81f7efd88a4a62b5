package com.dormezo.web_services.retrofit.model.responce

import com.google.gson.annotations.SerializedName

/**
 * Response data
 */
data class PostParams(
        @SerializedName("acl")
                val acl: String,
        @SerializedName("Content-Type")
                val contentType: String,
        @SerializedName("Content-MD5")
                val contentMd5: String,
        @SerializedName("key")
                val key: String,
        @SerializedName("AWSAccessKeyId")
                val awsAccessKeyId: String,
        @SerializedName("x-amz-security-token")
                val amzSecurityToken: String,
        @SerializedName("policy")
                val policy: String,
        @SerializedName("signature")
                val signature: String)
