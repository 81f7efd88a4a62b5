package com.dormezo.activities.missed_call

import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import com.dormezo.caller_id.ICEContact
import com.dormezo.syncmeapp.App
import unnamed.SocialNetworkTypeBase

/**
 * A way to answer a missed call from the sheet: a messaging app (by its package) or a social
 * network on which the caller has a profile.
 */
enum class MissedCallNetwork(
    @JvmField val mAppPackageName: String?,
    @JvmField val mSocialNetworkTypeBase: SocialNetworkTypeBase?,
) {
    WHATSAPP("com.whatsapp", null),
    FACEBOOK_MESSENGER("com.facebook.orca", null),
    VIBER("com.viber.voip", null),
    SKYPE("com.skype.raider", null),
    FACEBOOK(null, SocialNetworkTypeBase.FACEBOOK),
    VK(null, SocialNetworkTypeBase.VK),
    INSTAGRAM(null, SocialNetworkTypeBase.INSTAGRAM),
    TWITTER(null, SocialNetworkTypeBase.TWITTER),
    LINKEDIN(null, SocialNetworkTypeBase.LINKEDIN),
    GOOGLE_PLUS(null, SocialNetworkTypeBase.GOOGLE_PLUS);

    /**
     * The sheet's item for this caller, or null when the app isn't installed or the caller has no
     * profile on the network. An app's item writes to the caller's number in that app.
     */
    fun generateMissedCallNetworkItem(contact: ICEContact, callTime: String, installedPackages: Set<String>): MissedCallNetworkItem? {
        val appPackage = mAppPackageName
        if (appPackage != null) {
            val number = contact.contactPhoneNumber ?: return null
            if (appPackage !in installedPackages) return null
            val applicationInfo = try {
                App.INSTANCE.packageManager.getApplicationInfo(appPackage, 0)
            } catch (e: PackageManager.NameNotFoundException) {
                return null
            }
            val launcher = MissedCallNetworkItem.Launcher { activity ->
                activity.startActivity(Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:$number")).setPackage(appPackage))
            }
            return MissedCallNetworkItem(this, launcher, null, applicationInfo, callTime)
        }
        val profile = contact.socialNetworks
            ?.firstOrNull { it.getSocialNetworkTypeStr() == mSocialNetworkTypeBase?.networkTypeStr }
            ?: return null
        return MissedCallNetworkItem(this, null, profile, null, callTime)
    }
}
