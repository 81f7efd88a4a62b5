/*
 * Builds a link to a user's page on a social network and an Intent that opens that page in one
 * specific app. buildUri picks one of two web addresses based on whether the details describe a
 * profile. buildIntent gives up early unless the details are a profile and the app is installed.
 * It then reuses buildUri and returns the Intent only if an activity resolves it. Failures are
 * logged rather than thrown, and the caller gets null.
 */
package unnamed

import android.content.Context
import android.content.Intent
import android.net.Uri

internal object GooglePlusProfileLinker : SocialNetworkLinkHandler() {
    private const val PACKAGE_NAME: String = "com.google.android.apps.plus"

    override fun buildUri(socialNetworkWebpageDetails: SocialNetworkWebPageDetails): Uri? {
        val userId = socialNetworkWebpageDetails.socialNetworkId
        // Null or blank ids produce no link at all, so both methods yield null for them.
        return if (userId.isNullOrBlank()) {
            CrashlyticsHelper.logMessage("could not prepare profile Uri for GPNetworkUserProfile")
            null
        } else {
            if (!socialNetworkWebpageDetails.isProfile)
                Uri.parse("https://contacts.google.com/u/0/preview/")
                    .buildUpon()
                    .appendEncodedPath(userId)
                    .build()
            else
                Uri.parse("https://currents.google.com")
                    .buildUpon()
                    .appendEncodedPath(userId + "/posts/")
                    .build()
        }
    }

    override fun buildIntent(context: Context, socialNetworkWebpageDetails: SocialNetworkWebPageDetails): Intent? {
        // Non-profile details stop here, so an Intent only ever carries the posts form of the
        // address from buildUri.
        if (!socialNetworkWebpageDetails.isProfile || !DeviceInfo.isPackageInstalled(context, PACKAGE_NAME)) {
            return null
        }

        val uri = buildUri(socialNetworkWebpageDetails)
        if (uri != null) {
            // NEW_TASK lets this start from a non-Activity context, and NO_HISTORY keeps the
            // opened page off the back stack.
            return Intent(Intent.ACTION_VIEW, uri).apply {
                @Suppress("InlinedApi")
                addFlags(
                    Intent.FLAG_ACTIVITY_NO_HISTORY or
                            Intent.FLAG_ACTIVITY_NEW_DOCUMENT or
                            Intent.FLAG_ACTIVITY_MULTIPLE_TASK or
                            Intent.FLAG_ACTIVITY_NEW_TASK
                )
                `package` = PACKAGE_NAME
                data = uri
            }.takeIf {
                // Being installed is not enough; the package must also have an activity that
                // accepts this VIEW Uri, or it logs and returns null.
                context.packageManager.resolveActivity(it, 0) != null
            }?: null.also {
                CrashlyticsHelper.logMessage("could not prepare profile Intent for GPNetworkUserProfile - app found, but can't handle the Intent")
            }
        }
        return null
    }
}
