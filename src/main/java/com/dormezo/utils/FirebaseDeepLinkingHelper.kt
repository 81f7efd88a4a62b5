/*
 * Builds Firebase Dynamic Link URIs for sharing, and on launch checks whether the activity's
 * intent carries such a link, reporting the result to analytics as a viral event.
 */
package com.dormezo.utils

import a2.DeepLinkConfig
import android.content.Context
import android.net.Uri
import androidx.fragment.app.FragmentActivity
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks
import com.dormezo.utils.analytics.AnalyticsService
import com.dormezo.utils.analytics.AnalyticsService.AnalyticsViralEvent

object FirebaseDeepLinkingHelper {
    fun buildDeepLink(context: Context, deepLink: Uri, minVersion: Int, isAd: Boolean): Uri {
        val domainUriPrefix = DeepLinkConfig.domainPrefix
        val applicationPackage = context.applicationContext.packageName

        val builder = Uri.Builder()
                .scheme("https")
                .authority("$domainUriPrefix.app.goo.gl")
                .path("/")
                .appendQueryParameter("link", deepLink.toString())
                .appendQueryParameter("apn", applicationPackage)

        if (isAd) {
            builder.appendQueryParameter("ad", "1")
        }

        if (minVersion > 0) {
            builder.appendQueryParameter("amv", minVersion.toString())
        }

        return builder.build()
    }

    fun handleDeepLinkingIfNeeded(activity: FragmentActivity) {
        // The lookup is asynchronous; the listeners are scoped to the activity, so they are
        // removed when it stops.
        val pendingDynamicLinkData = FirebaseDynamicLinks.getInstance().getDynamicLink(activity.intent)
        pendingDynamicLinkData
                .addOnSuccessListener(activity) { data ->
                    if (data?.link != null) {
                        AnalyticsService.trackViralEvent(AnalyticsViralEvent.FIREBASE_FIRST_RUN_DEEP_LINKING, "installed from app invite")
                    }
                }
                .addOnFailureListener(activity) { _ ->
                    AnalyticsService.trackViralEvent(AnalyticsViralEvent.FIREBASE_FIRST_RUN_DEEP_LINKING, "not installed from app invite")
                }

    }
}
