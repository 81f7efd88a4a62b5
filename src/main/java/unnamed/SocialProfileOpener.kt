package unnamed

import android.app.Activity
import com.dormezo.sync.sync_model.SocialNetwork
import com.dormezo.utils.ThirdPartyIntentsUtil
import com.dormezo.utils.tryStartActivity

/**
 * Opens a matched profile: in the network's own app where one is installed for it, else in the
 * browser at the profile's address.
 */
object SocialProfileOpener {
    fun openProfile(activity: Activity, networkType: SocialNetworkTypeBase, socialNetwork: SocialNetwork): Boolean {
        val appIntent = when (networkType) {
            SocialNetworkTypeBase.FACEBOOK -> ThirdPartyIntentsUtil.prepareIntentToOpenUserInFacebookApp(activity, socialNetwork)
            SocialNetworkTypeBase.LINKEDIN -> ThirdPartyIntentsUtil.prepareIntentToOpenUserInLinkedInApp(activity, socialNetwork)
            SocialNetworkTypeBase.VK -> ThirdPartyIntentsUtil.prepareIntentToOpenUserInVkApp(activity, socialNetwork)
            else -> null
        }
        if (appIntent != null && activity.tryStartActivity(appIntent)) {
            return true
        }
        return ThirdPartyIntentsUtil.openWebsite(activity, socialNetwork.getSocialNetworkProfileUrl(), false)
    }
}
