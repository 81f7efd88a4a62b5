package com.dormezo.sn_managers.gp.other_contacts_sync

import android.content.Intent
import androidx.fragment.app.FragmentActivity
import com.dormezo.general.enums.social_networks.SocialNetworkType
import com.dormezo.sn_managers.base.SMSNManager
import com.dormezo.sn_managers.base.api.ISMSNCachableMethods
import com.dormezo.sn_managers.gp.GooglePeopleAPIManager
import com.dormezo.sn_managers.gp.cache.GPCacheManager
import com.dormezo.sn_managers.gp.entities.GPFriendUser
import com.dormezo.sn_managers.gp.entities.GPUser
import unnamed.SocialNetworkManagers

/**
 * The Gmail "other contacts" as a network of their own. They come with the Google account: this
 * manager shares its login and cache, and its friends are the other contacts that the Google
 * manager has enriched and stored.
 */
object GoogleOtherContactsManager : GooglePeopleAPIManager() {
    private val google: GooglePeopleAPIManager
        get() = GooglePeopleAPIManager.INSTANCE

    override fun getNetworkType(): SocialNetworkType = SocialNetworkType.GMAIL

    /**
     * The Google manager's own cache, so both read and write the same file.
     */
    override fun createCacheManager(): GPCacheManager {
        google.init()
        return google.cache
    }

    override fun isActive(): Boolean = google.isActive

    override fun getAccessTokenState(): SMSNManager.TokenState = google.accessTokenState

    @Suppress("UNCHECKED_CAST")
    override fun getFriends(): ArrayList<GPFriendUser>? =
        google.cache.getValueFromCache(ISMSNCachableMethods.FRIENDS_CONTACT_API_KEY) as? ArrayList<GPFriendUser>

    override fun getBasicDataForGPUsers(userIds: List<String>): List<GPUser> =
        getFriends().orEmpty().filter { userIds.contains(it.id) }

    override fun loginAndWait(activity: FragmentActivity, requestCode: Int) = google.loginAndWait(activity, requestCode)

    override fun logout() = google.logout()

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) = google.onActivityResult(requestCode, resultCode, data)

    /**
     * The Google manager's prefetch fills the other contacts.
     */
    override fun prefetchCachableData(vararg dataTypes: SocialNetworkManagers.PrefetchDataType) {}
}
