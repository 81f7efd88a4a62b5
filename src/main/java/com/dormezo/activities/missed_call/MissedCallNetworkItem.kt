package com.dormezo.activities.missed_call

import android.app.Activity
import android.content.ContentResolver
import android.content.pm.ApplicationInfo
import android.net.Uri
import com.dormezo.web_services.caller_id.data_contract.response.get_caller_id_response.SocialNetwork

/**
 * One entry of the missed-call sheet's list: an app (its icon from [applicationInfo]), or the
 * caller's profile on a social network. The text-message entry has no network.
 */
class MissedCallNetworkItem(
    @JvmField val network: MissedCallNetwork?,
    @JvmField val launcher: Launcher?,
    @JvmField val socialNetwork: SocialNetwork?,
    applicationInfo: ApplicationInfo?,
    @JvmField val callTime: String?,
) {
    fun interface Launcher {
        fun launch(activity: Activity)
    }

    @JvmField
    val iconUri: Uri? = applicationInfo?.let {
        Uri.parse(ContentResolver.SCHEME_ANDROID_RESOURCE + "://" + it.packageName + "/" + it.icon)
    }
}
