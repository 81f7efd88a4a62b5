/*
 * Supplies the fields that the encrypting interceptor adds to every request: the stored access
 * token, the app version name and number, the application id and a device description. The
 * SharedPreferences come from a lambda that runs on each request, so the lookup happens at call
 * time. When a registered user has no stored token, this is reported to Crashlytics, with a
 * companion flag making later requests skip the report.
 */
package com.dormezo.web_services.retrofit

import android.content.Context
import android.content.SharedPreferences
import android.os.Build

import androidx.annotation.WorkerThread

import org.json.JSONObject

import unnamed.AppConstants
import unnamed.CrashlyticsHelper
import unnamed.PrefsStore
import unnamed.SessionPreferences

class BasicEncryptionInterceptor(
        private val context: Context,
        private val sharedPreferences: () -> SharedPreferences,
        encryptor: Encryptor?,
        requestZipper: RequestZipper?,
) : AbstractEncryptionInterceptor(
        context = context,
        encryptor = encryptor,
        requestZipper = requestZipper,
) {
    companion object {
        @Volatile
        private var hasReportedMissingToken = false

        private fun reportMissingTokenOnce() {
            if (hasReportedMissingToken) return
            hasReportedMissingToken = true
            val message = "SMA-1644: request sent without access token while registered " +
                    "(usingFallbackSecuredPrefs=${SessionPreferences.isUsingFallbackSecuredPrefs()})"
            CrashlyticsHelper.logMessage(message)
        }
    }

    @WorkerThread
    override fun prepareJsonParams(jsonParams: JSONObject) {
        sharedPreferences()
                .getString("server_access_token", null)
                ?.let {
                    jsonParams.put("ACCESS_TOKEN", it)
                } ?: run {
                    if (PrefsStore.isRegistered) reportMissingTokenOnce()
                }

        jsonParams.apply {
            put("APPLICATION_VERSION", PrefsStore.versionName)
            put("version_number", PrefsStore.versionCode)
            put("APPLICATION_ID", AppConstants.applicationId)
            // Joins manufacturer, model and Android release with commas, so manufacturer M, model
            // X and release 14 give "M,X,14".
            put("X-device-info", "%s,%s,%s".format(Build.MANUFACTURER, Build.MODEL, Build.VERSION.RELEASE))
        }
    }
}
