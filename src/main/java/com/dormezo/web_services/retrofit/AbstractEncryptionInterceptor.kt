/*
 * An OkHttp interceptor that rebuilds each request body. It parses the current body as a JSON
 * object, lets the subclass add fields through prepareJsonParams, serializes it, then optionally
 * compresses and then encrypts the bytes. The zipper and encryptor get the request builder so they
 * can set headers, and either may return null to leave the bytes as they were. The app version
 * name and code are read from PackageManager into companion fields shared by all instances and
 * added as headers on every request, together with the user agent.
 */
package com.dormezo.web_services.retrofit

import android.content.Context

import androidx.annotation.WorkerThread
import androidx.core.content.pm.PackageInfoCompat

import kotlin.io.encoding.Base64
import kotlin.io.encoding.ExperimentalEncodingApi

import okhttp3.Interceptor
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response

import org.json.JSONObject

import unnamed.AppConfig
import unnamed.LogTag
import unnamed.Logger
import okio.Buffer

abstract class AbstractEncryptionInterceptor(
        private val context: Context,
        private val encryptor: Encryptor?,
        private val requestZipper: RequestZipper?,
) : Interceptor {

    companion object {
        @Volatile
        private var appVersionName: String? = null

        @Volatile
        private var appVersionCode: Long? = null
    }

    /**
     * Fills the shared cache on first construction so later instances skip the PackageManager
     * lookup; if versionName comes back null, each new instance repeats it.
     */
    init {
        if (appVersionName == null || appVersionCode == null) {
            context.packageManager.getPackageInfo(context.packageName, 0).let { packageInfo ->
                appVersionName = packageInfo.versionName
                appVersionCode = PackageInfoCompat.getLongVersionCode(packageInfo)
            }
        }
    }

    @WorkerThread
    abstract fun prepareJsonParams(jsonParams: JSONObject)

    override fun intercept(chain: Interceptor.Chain): Response {
        val originalRequest = chain.request()

        // A missing body, an empty body and a body that is not valid JSON all become an empty
        // JSONObject, so the subclass always has an object to fill; the content of an unparseable
        // body is dropped.
        val originalJson: JSONObject = originalRequest.body?.let { requestBody ->
            val dataString = requestBodyToString(requestBody)

            if (!dataString.isNullOrEmpty()) {
                try {
                    JSONObject(dataString)
                } catch (e: Exception) {
                    Logger.logException(LogTag.DEBUG, { "Failed to parse request body as JSON: $dataString" }, e)
                    JSONObject()
                }
            } else
                JSONObject()
        } ?: JSONObject()

        // The subclass edits this object in place, and the serialized result becomes the new body.
        prepareJsonParams(jsonParams = originalJson)

        val newJsonObject = originalJson.toString()
        Logger.log(LogTag.DEBUG, {
            // the access token is masked so that it doesn't reach the log
            val loggedJson = JSONObject(newJsonObject)
            if (loggedJson.has("ACCESS_TOKEN"))
                loggedJson.put("ACCESS_TOKEN", "***")
            "${originalRequest.url} :: dataString: ${loggedJson}"
        })

        var newBody = newJsonObject.toByteArray()
        var newBodyEncrypted = false

        //override original request
        val requestBuilder = originalRequest.newBuilder()

        //zip first, then encrypt
        if (requestZipper != null && newBody.isNotEmpty()) {
            // A null result means the zipper left the data alone, so the uncompressed JSON bytes
            // go on to the encryptor.
            val resultAfterZip = requestZipper.zip(newBody, requestBuilder)
            if (resultAfterZip != null)
                newBody = resultAfterZip
        }

        if (encryptor != null && newBody.isNotEmpty()) {
            val resultAfterEncryption = encryptor.encryptMessage(newBody, requestBuilder)
            // The flag turns on only when the encryptor returns bytes, and it decides whether the
            // two logs below print the body or mask it.
            if (resultAfterEncryption != null) {
                newBody = resultAfterEncryption
                newBodyEncrypted = true
            }
        }

        val newRequestBody = newBody.toRequestBody()

        // method() keeps the original HTTP verb but installs the rewritten body; header() replaces
        // any existing User-Agent instead of adding a second one.
        val newRequest = requestBuilder
                .method(originalRequest.method, newRequestBody)
                .header("User-Agent", AppConfig.USER_AGENT)
                .apply {
                    appVersionName?.let { header("APPLICATION_VERSION", it) }
                    appVersionCode?.let { header("X-DormeZo-Android-Number", it.toString()) }
                }
                .build()

        // The plain JSON was already logged above with the token masked, so the raw bytes are
        // printed only in encrypted form.
        @OptIn(ExperimentalStdlibApi::class)
        Logger.log(LogTag.DEBUG, { " newBody hex: ${newBody.size} :: ${if (newBodyEncrypted) newBody.toHexString() else "***"}" })

        @OptIn(ExperimentalEncodingApi::class)
        Logger.log(LogTag.DEBUG, { " newBody base 64: ${newBody.size} :: ${if (newBodyEncrypted) Base64.encode(newBody) else "***"}" })

        return chain.proceed(newRequest)
    }

    /**
     * Writes the body into an in-memory Okio buffer and reads it back as UTF-8 text.
     */
    private fun requestBodyToString(requestBody: RequestBody): String? {
        val buffer = Buffer()
        requestBody.writeTo(buffer)
        return buffer.readUtf8()
    }
}
