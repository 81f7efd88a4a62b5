package com.dormezo.call_clips.workers

import androidx.annotation.WorkerThread
import com.dormezo.web_services.third_party.amazon.AmazonWebService
import java.io.File
import java.io.IOException
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.asRequestBody

/**
 * Posts a clip's media file to the storage upload URL the server handed out for it, as a form with
 * the signed fields the storage checks before it takes the file. Throws when the storage refuses
 * it. The request goes straight to [postUrl]; the storage service itself is not involved.
 */
@WorkerThread
fun AmazonWebService.upload(
    acl: String,
    key: String,
    awsAccessKeyId: String,
    contentType: String,
    policy: String,
    signature: String,
    file: File,
    postUrl: String?,
) {
    val body = MultipartBody.Builder()
        .setType(MultipartBody.FORM)
        .addFormDataPart("key", key)
        .addFormDataPart("acl", acl)
        .addFormDataPart("AWSAccessKeyId", awsAccessKeyId)
        .addFormDataPart("Content-Type", contentType)
        .addFormDataPart("policy", policy)
        .addFormDataPart("signature", signature)
        .addFormDataPart("file", file.name, file.asRequestBody(contentType.toMediaTypeOrNull()))
        .build()
    val request = Request.Builder().url(postUrl!!).post(body).build()
    OkHttpClient().newCall(request).execute().use { response ->
        if (!response.isSuccessful) {
            throw IOException("upload of $key failed: HTTP ${response.code}")
        }
    }
}
