/*
 * Singleton manager for TikTok accounts that are linked through NoAccessTikTokActivity rather than
 * an SDK. loginAndWait starts that activity and blocks the calling thread on a LoginWaiter until
 * onActivityResult releases it. It then sets the login flag only if a current user has been cached
 * by that point, which setUser does. Friend lists passed to addWebViewFriends are merged with the
 * cached list on a background thread under friendsMergeLock, written to the heavy cache, and
 * announced with TikTokFriendsUpdatedEvent. isActive and getAccessTokenState both read
 * PrefsStore.tiktokLoggedInWithoutSdk, and getUpdateIntentIfNeeded reopens the activity once the
 * last friends update is at least 20 days old.
 */
package com.dormezo.sn_managers.tiktok

import android.content.Context
import android.content.Intent
import androidx.fragment.app.FragmentActivity
import com.dormezo.activities.tiktok.NoAccessTikTokActivity
import com.dormezo.general.enums.social_networks.SocialNetworkType
import com.dormezo.general.objects.NetworkObject
import com.dormezo.sn_managers.base.SMSNManager
import com.dormezo.sn_managers.base.api.INoAccessManager
import com.dormezo.sn_managers.base.api.IServerRestorable
import com.dormezo.sn_managers.base.no_access.NoAccessManagerCommon
import com.dormezo.sn_managers.events.sn.managers.SNManagerEventLogIn
import com.dormezo.sn_managers.tiktok.api.ITikTokCachableMethods
import com.dormezo.sn_managers.tiktok.api.ITikTokMethods
import com.dormezo.sn_managers.tiktok.cache.TikTokCacheManager
import com.dormezo.sn_managers.tiktok.entities.TikTokCurrentUser
import com.dormezo.sn_managers.tiktok.entities.TikTokFriendUser
import com.dormezo.sn_managers.tiktok.entities.TikTokUser
import com.dormezo.sn_managers.tiktok.resources.TikTokManagerResources
import com.dormezo.utils.analytics.FireBaseAnalytics
import unnamed.DateUtils2
import unnamed.EventBase
import unnamed.EventType
import unnamed.LoginWaiter
import unnamed.PrefsStore
import unnamed.SocialNetworkConverter
import unnamed.SocialNetworkManagers
import unnamed.TikTokFriendConverter

object NoAccessTikTokManager :
    SMSNManager<TikTokCacheManager, ITikTokCachableMethods, TikTokManagerResources>(),
    ITikTokMethods,
    IServerRestorable,
    INoAccessManager {

    const val LOGIN_URL = "https://tiktok.com/login"
    const val FRIENDS_URL = "https://tiktok.com/@%s"

    /**
     * A new waiter is created by each loginAndWait call and released by onActivityResult; it is
     * null before the first login.
     */
    private var waitNotifier: LoginWaiter? = null

    /**
     * Serializes the merge threads so that two overlapping calls cannot read the same cached list
     * and overwrite each other's additions.
     */
    private val friendsMergeLock = Any()

    class TikTokFriendsUpdatedEvent : EventBase() {
        override val type: EventType
            get() = TikTokEventType.TIKTOK_FRIENDS_UPDATED
    }

    /**
     * Stores the user in the light cache, which loginAndWait later checks through
     * cache.getCurrentUser, then dispatches a log-in event for this manager.
     */
    fun setUser(user: TikTokCurrentUser) {
        cacheManager.putToLightCache("GET_CURRENT_USER_KEY", user)
        SNManagerEventLogIn()
            .setManager(this@NoAccessTikTokManager)
            .dispatch()
    }

    /**
     * Plain add: friends whose ids are already cached keep their cached data.
     */
    fun addWebViewFriends(friends: ArrayList<TikTokFriendUser>) {
        addWebViewFriends(friends, false)
    }

    /**
     * An empty list returns at once, before the update timestamp is touched.
     */
    fun addWebViewFriends(friends: ArrayList<TikTokFriendUser>, isUpdate: Boolean) {
        if (friends.isEmpty()) {
            return
        }

        // The timestamp is set on the caller's thread before the merge runs, and it stays set even
        // when the merge finds nothing to store.
        PrefsStore.tiktokLastTimeFriendsUpdated = System.currentTimeMillis()
        object : Thread() {
            override fun run() { synchronized(friendsMergeLock) {
                val cachedFriends = cache.getFriends()

                // Merge new friends (from webview) with existing ones; existing ones are replaced only when updating
                val updatedFriends = arrayListOf<TikTokFriendUser>()
                if (cachedFriends != null && !cachedFriends.isEmpty()) {
                    updatedFriends.addAll(cachedFriends)
                }

                // Collects the entries to append: friends whose id is not yet cached and, when
                // isUpdate is true, replacements for cached ones.
                val friendsToOverwrite: ArrayList<TikTokFriendUser> = ArrayList()
                for (friend in friends) {
                    var existingFriend: TikTokFriendUser? = null
                    for (userFriend in updatedFriends) {
                        if (friend.id == userFriend.id) {
                            existingFriend = userFriend
                            break
                        }
                    }

                    if (existingFriend == null) {
                        friendsToOverwrite.add(friend)
                    } else if (isUpdate) {
                        // Example: the cached friend has an image url and the incoming copy has
                        // none, so the cached entry stays and the incoming one is dropped. In
                        // every other update case the cached entry is removed and the incoming one
                        // appended.
                        if (existingFriend.smallImageUrl != null && friend.smallImageUrl == null) {
                            // We already have this user data
                        } else {
                            updatedFriends.remove(existingFriend)
                            friendsToOverwrite.add(friend)
                        }
                    }
                }

                // When nothing is new or replaced, there is no cache write and no event.
                if (friendsToOverwrite.isEmpty()) {
                    return
                }

                // Replaced friends move to the end of the list, because they are appended after
                // the entries that were kept.
                updatedFriends.addAll(friendsToOverwrite)
                cacheManager.putToHeavyCache("GET_FRIENDS_KEY", updatedFriends)

                TikTokFriendsUpdatedEvent().dispatch()
            } }
        }.start()
    }

    override fun createCacheManager(): TikTokCacheManager {
        return TikTokCacheManager()
    }

    override fun createResources(): TikTokManagerResources {
        return TikTokManagerResources()
    }

    override fun getAccessTokenState(): TokenState {
        return if (PrefsStore.tiktokLoggedInWithoutSdk) TokenState.VALID else TokenState.UNKNOWN
    }

    /**
     * Returns an empty list for any ids, and no lookup is made.
     */
    override fun getBasicDataForTikTokUsers(publicSocialIds: List<String>): List<TikTokUser> {
        return emptyList()
    }

    override fun getCache(): TikTokCacheManager {
        return cacheManager
    }

    override fun getCurrentUser(): TikTokCurrentUser? {
        return cache.getCurrentUser()
    }

    override fun getCurrentUserCacheTime(): Long? {
        return cache.currentUserCacheTime
    }

    override fun getFriends(): ArrayList<TikTokFriendUser>? {
        return cache.getFriends()
    }

    override fun getFriendsCacheTime(): Long? {
        return cache.friendsCacheTime
    }

    /**
     * Converts the cached friends in two steps. TikTokFriendConverter gets the current user's
     * cache time, or 0 when it is absent. Any exception is reported to analytics and, like an
     * empty cache, yields null.
     */
    override fun getFriendsForServer(): List<NetworkObject>? {
        try {
            val friends = cacheManager.getFriends()
            if (friends != null) {
                val list = TikTokFriendConverter(cache.currentUserCacheTime ?: 0L).convertFirst(friends)
                return SocialNetworkConverter().convertFirst(list)
            }
        } catch (e: Exception) {
            FireBaseAnalytics.trackException("NoAccessTikTokManager::getFriendsForServer()", e)
        }

        return null
    }

    override fun getNetworkType() = SocialNetworkType.TIKTOK

    override fun getUpdateIntentIfNeeded(context: Context): Intent? {
        val now = System.currentTimeMillis()
        val timeSinceLastUpdate = PrefsStore.tiktokLastTimeFriendsUpdated
        // Counts whole days between now and the last friends update. Example: 19 days returns
        // null, while 20 or more returns an intent that opens the friends screen directly.
        val diff = DateUtils2.absoluteDurationIn(now, timeSinceLastUpdate, DateUtils2.LegacyTimeUnit.DAYS)
        if (diff < 20L) {
            return null
        }

        val intent = Intent(context, NoAccessTikTokActivity::class.java)
        intent.putExtra("extra_open_friends_directly", true)
        return intent
    }

    override fun isActive(): Boolean {
        return PrefsStore.tiktokLoggedInWithoutSdk
    }

    /**
     * Blocks the calling thread until onActivityResult runs. Because that ignores the result code,
     * a cancelled login also unblocks here, and success is judged only by whether a current user
     * is cached.
     */
    override fun loginAndWait(activity: FragmentActivity, requestCode: Int) {
        waitNotifier = LoginWaiter()
        val loginIntent = Intent(activity, NoAccessTikTokActivity::class.java)
        activity.startActivityForResult(loginIntent, requestCode)
        // Blocks until onActivityResult releases the waiter
        waitNotifier!!.await()
        if (cache.getCurrentUser() != null) {
            PrefsStore.tiktokLoggedInWithoutSdk = true
        }
    }

    /**
     * Clears the common no-access state first, then the flag that isActive and getAccessTokenState
     * read.
     */
    override fun logout() {
        NoAccessManagerCommon.logout(this)
        PrefsStore.tiktokLoggedInWithoutSdk = false
    }

    /**
     * Releases the waiter for any request or result code; does nothing if no login is pending.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        waitNotifier?.release()
    }

    override fun prefetchCachableData(vararg dataTypes: SocialNetworkManagers.PrefetchDataType) {}
}
