/*
 * Builds TikTok profile web links from a social network id. It gives a Uri but no app Intent.
 */
package unnamed

import android.content.Context
import android.content.Intent
import android.net.Uri
import java.util.Locale

object TikTokWebpageHelper : SocialNetworkLinkHandler() {

    private val profileUrlFormat = "https://www.tiktok.com/@%s"

    override fun buildUri(socialNetworkWebpageDetails: SocialNetworkWebPageDetails): Uri? {
        // Locale.US keeps formatting the same on every device. The id is inserted after '@'
        // without escaping.
        return Uri.parse(String.format(Locale.US, profileUrlFormat, socialNetworkWebpageDetails.socialNetworkId))
            .buildUpon()
            .build()
    }

    /**
     * Always null, so this helper never builds a dedicated Intent.
     */
    override fun buildIntent(context: Context, socialNetworkWebpageDetails: SocialNetworkWebPageDetails): Intent? = null
}
