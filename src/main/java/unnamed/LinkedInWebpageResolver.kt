package unnamed

import android.content.Context
import android.content.Intent
import android.net.Uri
import java.util.Locale

object LinkedInWebpageResolver : SocialNetworkLinkHandler() {

    /**
     * Always null for any details; only buildUri produces a link.
     */
    override fun buildIntent(
        context: Context,
        socialNetworkWebpageDetails: SocialNetworkWebPageDetails
    ): Intent? = null

    /**
     * Build a Uri for the specified LinkedIn user profile.
     *
     * @return The Uri or null if the profile link can't be constructed for the given LinkedIn user profile.
     */
    override fun buildUri(socialNetworkWebpageDetails: SocialNetworkWebPageDetails): Uri? {
        val linkedInUserProfileId = socialNetworkWebpageDetails.socialNetworkId

        // A null, empty or whitespace ID yields null instead of a URL ending in "/in/".
        if (linkedInUserProfileId.isNullOrBlank()) {
            Logger.logWarning("could not prepare profile Uri for LinkedInNetworkUserProfile")
            return null
        }

        val uri: Uri = Uri.parse(LINKEDIN_PROFILE_URI_FORMAT.format(Locale.US, linkedInUserProfileId))
        return uri.buildUpon().build()
    }

    // Profile URL pattern; %s is the profile ID
    private const val LINKEDIN_PROFILE_URI_FORMAT = "https://www.linkedin.com/in/%s"
}
