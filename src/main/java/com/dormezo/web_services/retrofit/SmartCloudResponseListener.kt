/*
 * Handles successful sync responses by recording a success event for each URL. When the response
 * is a BaseDCResponse with error code 104 and the user is registered, it signs the user out.
 * Sign-out clears the stored access token, marks the app as unregistered, restarts at the splash
 * screen in a new task, and dispatches InvalidAccessTokenEvent. Any exception goes to
 * ErrorReporter and never reaches the caller.
 */
package com.dormezo.web_services.retrofit

import android.content.Intent
import com.dormezo.activities.SplashActivity
import com.dormezo.syncmeapp.App
import com.dormezo.utils.analytics.FireBaseAnalytics
import com.dormezo.web_services.responses.BaseDCResponse
import unnamed.CrashlyticsHelper
import unnamed.ErrorReporter
import unnamed.InvalidAccessTokenEvent
import unnamed.PrefsStore

class SmartCloudResponseListener : ISyncResponseListener {
    override fun onResponse(url: String, response: Any) {
        try {
            FireBaseAnalytics.trackSmartCloudSuccessEvent(url)
            (response as? BaseDCResponse)?.apply {
                // 104: the server rejected the access token
                if (errorCode == 104) {
                    // Because of the isRegistered check, repeated 104 replies reset the
                    // registration only once until the user registers again.
                    if (PrefsStore.isRegistered) {
                        CrashlyticsHelper.log("SMA-1644: server reported invalid access token, resetting registration (url=$url)")
                        PrefsStore.setServerAccessToken(App.instance, null)
                        PrefsStore.isRegistered = false
                        // Back to the app's start, which opens registration now that the user is signed out.
                        App.instance.startActivity(SplashActivity.createIntent(App.instance).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK))
                        InvalidAccessTokenEvent().dispatch()
                    }
                }
            }
        } catch (e: Exception) {
            ErrorReporter.report(e)
        }
    }
}
