/*
 * Builds links to a contact's profile on this messaging network. One is a web URI made from the
 * user name. The other is an app intent keyed by user name, or else by phone number. The intent is
 * returned only when the app package is installed and some activity resolves it. Each failure path
 * logs a message and returns null.
 */
package unnamed

import android.content.Context
import android.content.Intent
import android.net.Uri
import java.util.Locale

object TelegramProfileLinkProvider : SocialNetworkLinkHandler() {
    override fun buildUri(socialNetworkWebpageDetails: SocialNetworkWebPageDetails): Uri? {
        val username = socialNetworkWebpageDetails.socialNetworkUserName
        return if (!username.isNullOrBlank()) {
            Uri.parse(String.format(Locale.US, PROFILE_URI_TEMPLATE, username)).buildUpon().build()
        } else {
            CrashlyticsHelper.logMessage("could not prepare profile Uri for TelegramNetworkUserProfile")
            null
        }
    }

    override fun buildIntent(context: Context, socialNetworkWebpageDetails: SocialNetworkWebPageDetails): Intent? {
        if (!DeviceInfo.isPackageInstalled(context, PACKAGE_NAME)) return null

        val intentData = when {
            // The user name wins when both a user name and a phone number are present.
            !socialNetworkWebpageDetails.socialNetworkUserName.isNullOrBlank() -> String.format(Locale.US, DOMAIN_FORMAT, socialNetworkWebpageDetails.socialNetworkUserName)
            // The template supplies the plus sign, so phone 123 becomes phone=+123.
            !socialNetworkWebpageDetails.phoneNumber.isNullOrBlank() -> String.format(Locale.US, PHONE_FORMAT, socialNetworkWebpageDetails.phoneNumber)
            else -> null
        }
        if (intentData == null) {
            CrashlyticsHelper.logMessage("could not prepare profile Intent for TelegramNetworkUserProfile")
            return null
        }

        val uri = Uri.parse(String.format(Locale.US, INTENT_URI_TEMPLATE, intentData))
        val intent = Intent(Intent.ACTION_VIEW, uri)
        // NEW_TASK allows starting from a non-activity context, and NO_HISTORY keeps the opened
        // screen off the back stack.
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY or
                Intent.FLAG_ACTIVITY_NEW_TASK or
                Intent.FLAG_ACTIVITY_MULTIPLE_TASK)
        // Being installed is not enough on its own, because this check confirms that some activity
        // actually accepts the URI.
        val activityTest = context.packageManager.resolveActivity(intent, 0)
        if (activityTest == null) {
            CrashlyticsHelper.logMessage("could not prepare profile Intent for TelegramNetworkUserProfile - app found, but can't handle the Intent")
            return null
        }

        return intent
    }

    private const val DOMAIN_FORMAT = "domain=%s"
    private const val PHONE_FORMAT = "phone=+%s"

    private const val INTENT_URI_TEMPLATE = "tg://resolve?%s&profile"
    private const val PROFILE_URI_TEMPLATE = "https://t.me/%s"

    private const val PACKAGE_NAME = "org.telegram.messenger"
}
