package com.dormezo.helpers

import android.app.Activity
import android.content.ActivityNotFoundException
import unnamed.Logger
import unnamed.SocialNetworkLinkType
import unnamed.SocialNetworkTypeBase
import unnamed.SocialNetworkWebPageDetails

/**
 * Opens a person's profile on a social network, in the network's app or on its web page, through
 * the network's link handler.
 */
object SocialNetworkLauncher {

    /** Does nothing when no link can be built; a missing app or browser is logged. */
    @JvmStatic
    fun openProfile(activity: Activity, networkTypeBase: SocialNetworkTypeBase, webPageDetails: SocialNetworkWebPageDetails) {
        val handler = SocialNetworkLinkType.fromTypeStr(networkTypeBase.networkTypeStr)?.handler ?: return
        val intent = handler.buildIntent(activity, webPageDetails) ?: return
        try {
            activity.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            Logger.logThrowable(e)
        }
    }
}
