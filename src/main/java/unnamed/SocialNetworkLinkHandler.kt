/*
 * Defines a closed set of handlers that open a social network page from its details.
 */
package unnamed

import android.content.Context
import android.content.Intent
import android.net.Uri

sealed class SocialNetworkLinkHandler {
    /**
     * Both builders may return null, so callers must check the result.
     */
    abstract fun buildIntent(context: Context, socialNetworkWebpageDetails: SocialNetworkWebPageDetails): Intent?
    abstract fun buildUri(socialNetworkWebpageDetails: SocialNetworkWebPageDetails): Uri?
}
