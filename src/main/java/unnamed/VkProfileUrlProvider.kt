/*
 * Builds links to a VK profile from the network ID in SocialNetworkWebPageDetails: buildUri gives
 * a web address and buildIntent an intent for the installed VK app. Both log and return null when
 * the ID is null or blank. buildIntent also returns null when the app is missing or no activity
 * resolves the intent.
 */
package unnamed

import android.content.Context
import android.content.Intent
import android.net.Uri

import java.util.Locale

object VkProfileUrlProvider : SocialNetworkLinkHandler() {
    override fun buildUri(socialNetworkWebpageDetails: SocialNetworkWebPageDetails): Uri? {
        return if (!socialNetworkWebpageDetails.socialNetworkId.isNullOrBlank()) {
            Uri.parse("http://vk.com/")
                .buildUpon()
                .appendPath("id${socialNetworkWebpageDetails.socialNetworkId}")
                .build()
        } else {
            CrashlyticsHelper.log("could not prepare profile Uri for VKNetworkUserProfile")
            null
        }
    }

    override fun buildIntent(
        context: Context,
        socialNetworkWebpageDetails: SocialNetworkWebPageDetails
    ): Intent? {
        if (!socialNetworkWebpageDetails.socialNetworkId.isNullOrBlank()) {
            if (!DeviceInfo.isPackageInstalled(
                    context,
                    "com.vkontakte.android"
                )
            ) return null

            val profileIntent =
                Intent(
                    Intent.ACTION_VIEW, Uri.parse(
                        String.format(
                            Locale.US,
                            "vkontakte://profile/%s",
                            socialNetworkWebpageDetails.socialNetworkId
                        )
                    )
                )
            // NEW_TASK allows starting from a non-activity context. NEW_DOCUMENT with
            // MULTIPLE_TASK opens the profile in its own task, and NO_HISTORY keeps it out of the
            // back stack once left.
            profileIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY or Intent.FLAG_ACTIVITY_NEW_DOCUMENT or Intent.FLAG_ACTIVITY_MULTIPLE_TASK or Intent.FLAG_ACTIVITY_NEW_TASK)

            return if (context.packageManager.resolveActivity(profileIntent, 0) != null) {
                profileIntent
            } else {
                CrashlyticsHelper.log(
                    "could not prepare profile Intent for VKNetworkUserProfile " +
                            "- app found, but can't handle the Intent"
                )
                null
            }
        } else {
            CrashlyticsHelper.log("could not prepare profile Intent for VKNetworkUserProfile")
            return null
        }
    }
}
