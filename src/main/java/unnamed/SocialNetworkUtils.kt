package unnamed

import android.app.Activity
import android.content.Intent
import com.dormezo.general.enums.social_networks.SocialNetworkType
import com.dormezo.utils.tryStartActivity

/**
 * Network type look-ups by the server's type string, and opening a profile page.
 */
object SocialNetworkUtils {

    @JvmStatic
    fun getNetworkTypeFromNetworkTypeStr(networkTypeStr: String?): SocialNetworkType? =
        SocialNetworkType.getNetworkTypeFromNetworkTypeStr(networkTypeStr)

    @JvmStatic
    fun fromNetworkTypeStr(networkTypeStr: String?): SocialNetworkType? = getNetworkTypeFromNetworkTypeStr(networkTypeStr)

    /** The network's name for logs, e.g. "FACEBOOK", or "unknown". */
    @JvmStatic
    fun describe(networkTypeStr: String?): String = getNetworkTypeFromNetworkTypeStr(networkTypeStr)?.name ?: "unknown"

    /**
     * Opens the profile in the network's app when its handler builds an intent, else its page in
     * a browser. Returns false when neither can be built or started.
     */
    @JvmStatic
    fun open(activity: Activity, linkType: SocialNetworkLinkType, details: SocialNetworkWebPageDetails): Boolean {
        val intent = linkType.handler.buildIntent(activity, details)
            ?: linkType.handler.buildUri(details)?.let { Intent(Intent.ACTION_VIEW, it) }
            ?: return false
        return activity.tryStartActivity(intent)
    }

    /** Opens the profile of a network given by its type, through that type's link handler. */
    @JvmStatic
    fun open(activity: Activity, networkType: SocialNetworkType, details: SocialNetworkWebPageDetails): Boolean {
        val linkType = SocialNetworkLinkType.fromTypeStr(networkType.socialNetworkTypeStr) ?: return false
        return open(activity, linkType, details)
    }
}
