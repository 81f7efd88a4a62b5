package unnamed

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import com.dormezo.syncmeapp.R
import com.dormezo.tools.SharedData

/**
 * Sends the invitation text (the app's invitation and its download link) to the app the user
 * picked. A target app that is not installed falls back to the share chooser. A null activity does
 * nothing.
 */
object InviteFriendsUtils {

    private const val PACKAGE_WHATSAPP = "com.whatsapp"
    private const val PACKAGE_MESSENGER = "com.facebook.orca"
    private const val PACKAGE_FACEBOOK = "com.facebook.katana"
    private const val PACKAGE_LINKEDIN = "com.linkedin.android"
    private const val PACKAGE_TWITTER = "com.twitter.android"

    /**
     * Opens the share chooser. The referral URL, when given, stands in for the download link;
     * requestCode is handed to startActivityForResult.
     */
    fun share(activity: Activity?, referralUrl: String?, requestCode: Int) {
        activity ?: return
        val chooser = Intent.createChooser(
            textIntent(activity, referralUrl),
            activity.getString(R.string.activity_invite_friends__invite_via__dialog_title)
        )
        try {
            activity.startActivityForResult(chooser, requestCode)
        } catch (e: ActivityNotFoundException) {
            Logger.logException(e)
        }
    }

    fun shareOnWhatsapp(activity: Activity?) = shareWithPackage(activity, PACKAGE_WHATSAPP)

    fun shareOnMessenger(activity: Activity?) = shareWithPackage(activity, PACKAGE_MESSENGER)

    fun shareOnFacebook(activity: Activity?) = shareWithPackage(activity, PACKAGE_FACEBOOK)

    fun shareOnLinkedin(activity: Activity?) = shareWithPackage(activity, PACKAGE_LINKEDIN)

    fun shareOnTwitter(activity: Activity?) = shareWithPackage(activity, PACKAGE_TWITTER)

    /** The system's own share sheet, with no title of ours. */
    fun shareOnAndroid(activity: Activity?) {
        activity ?: return
        start(activity, Intent.createChooser(textIntent(activity, null), null))
    }

    fun shareOnEmail(activity: Activity?) {
        activity ?: return
        val intent = Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"))
            .putExtra(Intent.EXTRA_SUBJECT, activity.getString(R.string.app_name))
            .putExtra(Intent.EXTRA_TEXT, invitationText(activity, null))
        start(activity, intent)
    }

    fun shareOnSms(activity: Activity?) {
        activity ?: return
        val intent = Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:"))
            .putExtra("sms_body", invitationText(activity, null))
        start(activity, intent)
    }

    private fun shareWithPackage(activity: Activity?, packageName: String) {
        activity ?: return
        val intent = textIntent(activity, null).setPackage(packageName)
        if (intent.resolveActivity(activity.packageManager) == null) {
            share(activity, null, 0)
        } else {
            start(activity, intent)
        }
    }

    private fun start(activity: Activity, intent: Intent) {
        try {
            activity.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            Logger.logException(e)
        }
    }

    private fun textIntent(activity: Activity, referralUrl: String?): Intent =
        Intent(Intent.ACTION_SEND)
            .setType("text/plain")
            .putExtra(Intent.EXTRA_SUBJECT, activity.getString(R.string.app_name))
            .putExtra(Intent.EXTRA_TEXT, invitationText(activity, referralUrl))

    private fun invitationText(activity: Activity, referralUrl: String?): String {
        val link = if (referralUrl.isNullOrEmpty()) SharedData.DOWNLOAD_LINK else referralUrl
        return activity.getString(R.string.friend_invitation, activity.getString(R.string.app_name)) + " " + link
    }
}
