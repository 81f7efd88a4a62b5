package unnamed

import android.app.Activity
import com.dormezo.general.enums.social_networks.SocialNetworkType
import com.dormezo.utils.SNLoginManager

/**
 * Logs out of a network straight away, without the login-or-logout screen.
 */
object SocialNetworkLogoutHelper {

    /** The logout itself blocks, so it runs on a background thread; listeners hear of it on the main thread. */
    fun logout(activity: Activity, networkTypeBase: SocialNetworkTypeBase, webPageDetails: SocialNetworkWebPageDetails?) {
        val networkType = SocialNetworkType.getNetworkTypeFromNetworkTypeStr(networkTypeBase.networkTypeStr) ?: return
        ThreadUtils.execute { SNLoginManager.logout(networkType) }
    }
}
