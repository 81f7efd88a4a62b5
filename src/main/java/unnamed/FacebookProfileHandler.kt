/*
 * Turns a social network web page record into either a Facebook web profile Uri or an app-scheme
 * view Intent. Both paths reject a null or blank id: they log the reason to Crashlytics and return
 * null. The Intent path also returns null when no installed activity can handle it.
 */
package unnamed

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import java.util.Locale

object FacebookProfileHandler : SocialNetworkLinkHandler() {

    override fun buildUri(socialNetworkWebpageDetails: SocialNetworkWebPageDetails): Uri? {

        val socialNetworkId = socialNetworkWebpageDetails.socialNetworkId
        if (socialNetworkId.isNullOrBlank()) {
            CrashlyticsHelper.logMessage("could not prepare profile Uri for FacebookNetworkUserProfile")
            return null
        }

        val uriBuilder = Uri.parse("https://www.facebook.com/").buildUpon()
        // The id is known to be non-blank here, so an empty string never reaches the digit check.
        val isAllDigitsId = TextUtils.isDigitsOnly(socialNetworkId)

        // Digit-only ids use the query form: id 12345 becomes the path profile.php?id=12345. Any
        // other id is the path itself. appendEncodedPath leaves the text unencoded, so the ? still
        // acts as a query separator.
        return if (isAllDigitsId) uriBuilder
            .appendEncodedPath(String.format(Locale.US, "profile.php?id=%s", socialNetworkId))
            .build()
        else uriBuilder
            .appendEncodedPath(socialNetworkId)
            .build()
    }

    @SuppressWarnings("HardCodedStringLiteral")
    override fun buildIntent(context: Context, socialNetworkWebpageDetails: SocialNetworkWebPageDetails): Intent? {

        val socialNetworkId = socialNetworkWebpageDetails.socialNetworkId
        if (socialNetworkId.isNullOrBlank()) {
            CrashlyticsHelper.logMessage("could not prepare profile Intent for FacebookNetworkUserProfile")
            return null
        }

        val urlString = String.format(
            Locale.US, "fb://profile/%s",
            socialNetworkId
        )

        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(urlString))

        val packageManager = context.packageManager
        // A null result means no activity handles the fb scheme. The method returns null then,
        // rather than an Intent that could not be started.
        if (packageManager.resolveActivity(intent, 0) == null) {
            CrashlyticsHelper.logMessage("could not prepare profile Intent for FacebookNetworkUserProfile - app found, but can't handle the Intent")
            return null
        }

        return intent
    }
}
