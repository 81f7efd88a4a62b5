/*
 * Runs the Twitter integration without an SDK login: a scraping activity collects the signed-in
 * user and the followed accounts, and this singleton caches them. setUser stores the current user
 * in the light cache and announces a login, while addWebViewFriends merges scraped friends into
 * the heavy cache on a background thread and announces the change. The twLoggedInWithoutSdk
 * preference is the shared switch behind isActive and the token state; loginAndWait sets it only
 * once the scrape has produced a current user, and logout clears it. getFriendsForServer converts
 * the cached friends for upload, and getUpdateIntentIfNeeded asks for a fresh scrape after enough
 * days.
 */
package com.dormezo.sn_managers.tw

import android.content.Context
import android.content.Intent
import androidx.annotation.WorkerThread
import androidx.fragment.app.FragmentActivity
import com.dormezo.activities.twitter.TwitterScrapeActivity
import com.dormezo.general.enums.social_networks.SocialNetworkType
import com.dormezo.general.objects.NetworkObject
import com.dormezo.sn_managers.base.SMSNManager
import com.dormezo.sn_managers.base.api.INoAccessManager
import com.dormezo.sn_managers.base.api.IServerRestorable
import com.dormezo.sn_managers.base.no_access.NoAccessManagerCommon
import com.dormezo.sn_managers.events.sn.managers.SNManagerEventLogIn
import com.dormezo.sn_managers.events.sn.tw.TWEventType
import com.dormezo.sn_managers.tw.api.ITWCachableMethods
import com.dormezo.sn_managers.tw.api.ITWMethods
import com.dormezo.sn_managers.tw.cache.TWCacheManager
import com.dormezo.sn_managers.tw.entities.TWCurrentUser
import com.dormezo.sn_managers.tw.entities.TWFriendUser
import com.dormezo.sn_managers.tw.entities.TWUser
import com.dormezo.sn_managers.tw.resources.TWManagerResources
import com.dormezo.sync.sync_model.SocialNetwork
import com.dormezo.utils.analytics.FireBaseAnalytics
import unnamed.DateUtils2
import unnamed.EventBase
import unnamed.EventType
import unnamed.LoginWaiter
import unnamed.Logger13
import unnamed.PrefsStore
import unnamed.SocialNetworkConverter
import unnamed.SocialNetworkManagers
import unnamed.TWFriendConverter

object NoAccessTWManager : SMSNManager<TWCacheManager, ITWCachableMethods, TWManagerResources>(), ITWMethods, IServerRestorable, INoAccessManager {
    /**
     * Waiter for the login in progress; loginAndWait replaces it on each call and onActivityResult
     * releases it.
     */
    private var waitNotifier: LoginWaiter? = null

    /**
     * Serializes merges so two concurrent addWebViewFriends threads can't both start from the same
     * cached list and drop each other's additions when writing back.
     */
    private val friendsMergeLock = Any()

    const val FRIENDS_URL = "https://x.com/following"
    const val LOGIN_URL = "https://x.com/login"

    /**
     * Merges in the background: unknown ids are appended, and known ids are replaced only when
     * isUpdate is set. With cache [A with image, B without] and input [A without image, B with
     * image, C], isUpdate true gives [A, B', C]; isUpdate false gives [A, B, C].
     */
    fun addWebViewFriends(friends: ArrayList<TWFriendUser>, isUpdate: Boolean) {
        if (friends.isEmpty()) {
            return
        }
        // Stamped for any non-empty input, even if the merge later finds nothing new, so the
        // 20-day clock in getUpdateIntentIfNeeded restarts.
        PrefsStore.twitterLastTimeFriendsUpdated = System.currentTimeMillis()
        object : Thread() {
            override fun run() { synchronized(friendsMergeLock) {
                val cachedFriends: ArrayList<TWFriendUser>? = cache.friends
                val allFriends: ArrayList<TWFriendUser> = arrayListOf()
                if (cachedFriends != null && !cachedFriends.isEmpty()) {
                    allFriends.addAll(cachedFriends)
                }
                val newUsers: ArrayList<TWFriendUser> = arrayListOf()
                for (webFriend in friends) {
                    val existedFriend = allFriends.firstOrNull { friendUser -> friendUser.id == webFriend.id }
                    if (existedFriend == null) {
                        newUsers.add(webFriend)
                    } else if (isUpdate) {
                        // an update without an image doesn't replace a cached friend that has one
                        if (existedFriend.smallImageUrl == null || webFriend.smallImageUrl != null) {
                            allFriends.remove(existedFriend)
                            newUsers.add(webFriend)
                        }
                    }
                }
                // Nothing new or replaced means nothing to write, so neither the cache nor the
                // listeners are touched; this return only leaves run.
                if (newUsers.isEmpty() == true) {
                    return
                }
                allFriends.addAll(newUsers)
                // The whole merged list replaces the stored one, and replaced friends end up after
                // the untouched ones.
                cacheManager.putToHeavyCache("GET_FRIENDS_KEY", allFriends)
                // Dispatched only after the cache write, so listeners reading the friends see the
                // merged list.
                TWFriendsUpdatedEvent().dispatch()
            } }
        }.start()
    }

    fun addWebViewFriends(friends: ArrayList<TWFriendUser>) {
        addWebViewFriends(friends, false)
    }

    override fun createCacheManager(): TWCacheManager {
        return TWCacheManager(SocialNetworkType.TWITTER)
    }

    override fun createResources(): TWManagerResources {
        return TWManagerResources()
    }

    override fun getAccessTokenState(): TokenState {
            return if (PrefsStore.twLoggedInWithoutSdk) {
                TokenState.VALID
            } else {
                TokenState.UNKNOWN
            }
        }

    override fun getBasicDataForTWUsers(publicSocialIds: List<String>): List<TWUser> {
        return emptyList()
    }

    override fun getCache(): TWCacheManager = cacheManager

    override fun getCurrentUser(): TWCurrentUser? {
        return cache.currentUser
    }

    override fun getCurrentUserCacheTime(): Long? {
        return cache.currentUserCacheTime
    }

    override fun getFriends(): ArrayList<TWFriendUser>? {
        return cache.friends
    }

    override fun getFriendsCacheTime(): Long? {
        return cache.friendsCacheTime
    }

    override fun getFriendsForServer(): List<NetworkObject>? {
        try {
            // Yields null when no friends are cached; the return inside the block leaves the
            // function with the converted list.
            cacheManager.friends?.also {
                // A missing current-user cache time falls back to 0 for the converter.
                val currentUserCacheTime: Long = cache.currentUserCacheTime ?: 0
                val allFriends: ArrayList<SocialNetwork> = TWFriendConverter(currentUserCacheTime).convertFirst(it)
                return SocialNetworkConverter().convertFirst(allFriends)
            }
        } catch (e: Exception) {
            Logger13.logThrowable(e)
            FireBaseAnalytics.trackException("NoAccessTWManager::getFriendsForServer()", e)
        }

        return null
    }

    override fun getNetworkType(): SocialNetworkType = SocialNetworkType.TWITTER

    override fun getUpdateIntentIfNeeded(context: Context): Intent? {
        // Uses the absolute gap in days since the last stamped scrape: stamped 5 days ago gives
        // null, while 20 days or more gives the scrape intent.
        return if (DateUtils2.absoluteDurationIn(System.currentTimeMillis(), PrefsStore.twitterLastTimeFriendsUpdated, DateUtils2.LegacyTimeUnit.DAYS) < 20) {
            null
        } else {
            Intent(context, TwitterScrapeActivity::class.java).apply {
                // Carries the extra_open_friends_directly flag, which the intent started by
                // loginAndWait leaves unset.
                this.putExtra("extra_open_friends_directly", true)
            }
        }
    }


    override fun isActive(): Boolean {
        return PrefsStore.twLoggedInWithoutSdk
    }

    /**
     * Starts the scrape activity and waits on a fresh waiter that onActivityResult releases. The
     * flag is then set only if a current user is cached by then, which setUser is what stores
     * here, so a scrape that yields no user leaves the manager inactive.
     */
    override fun loginAndWait(activity: FragmentActivity, requestCode: Int) {
        waitNotifier = LoginWaiter()
        activity.startActivityForResult(Intent(activity, TwitterScrapeActivity::class.java), requestCode)
        waitNotifier!!.await()

        if (getCurrentUser() != null) {
            PrefsStore.twLoggedInWithoutSdk = true
        }
    }

    override fun logout() {
        // The shared logout runs first, then the flag is cleared so isActive returns false and
        // getAccessTokenState returns UNKNOWN.
        NoAccessManagerCommon.logout(this)
        PrefsStore.twLoggedInWithoutSdk = false
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Releases whatever the request or result code is; the ?. covers a result arriving when no
        // login has been started.
        waitNotifier?.release()
    }

    @WorkerThread
    override fun prefetchCachableData(vararg dataTypes: SocialNetworkManagers.PrefetchDataType?) {
    }

    fun setUser(user: TWCurrentUser) {
        // The user goes to the light cache and friends to the heavy one; the login event follows
        // the write so listeners can read the user.
        cacheManager.putToLightCache("GET_CURRENT_USER_KEY", user)
        SNManagerEventLogIn().setManager(this).dispatch()
    }

    /**
     * Event sent after each merge that changes the cached friends.
     */
    class TWFriendsUpdatedEvent : EventBase() {
        override val type: EventType
            get() = TWEventType.TWITTER_FRIENDS_UPDATED
    }
}
