/*
 * Turns a social network profile URL into a Uri, logging and returning null when the URL is null
 * or blank. It provides no Intent.
 */
package unnamed

import android.content.Context
import android.content.Intent
import android.net.Uri

object SocialProfileUriResolver : SocialNetworkLinkHandler() {
    override fun buildUri(socialNetworkWebpageDetails: SocialNetworkWebPageDetails): Uri? {
        val socialNetworkProfileUrl = socialNetworkWebpageDetails.socialNetworkProfileUrl
        return when {
            socialNetworkProfileUrl.isNullOrBlank() -> {
                CrashlyticsHelper.log("could not prepare profile Uri for GeneralNetworkUserProfile")
                null
            }

            else ->
                Uri
                    .parse(socialNetworkProfileUrl)
                    .buildUpon()
                    .build()
        }
    }

    override fun buildIntent(
        context: Context,
        socialNetworkWebpageDetails: SocialNetworkWebPageDetails
    ): Intent? {
        return null
    }
}
