/*
 * Connects the app to Telegram as a social network source through a login flow, a cached friends
 * list and an export of friends for the server. Login starts TelegramLoginActivity and then waits
 * on a LoginWaiter. onActivityResult stores the returned user in the cache and releases that
 * waiter. Friends come from three layers, checked in order: an in-memory session list, the cached
 * list, and a blocking fetch through TelegramClient. A one-week freshness timestamp kept in the
 * cache decides which layer is used. getFriendsForServer and prefetchCachableData both go through
 * getFriends.
 */
package com.dormezo.sn_managers.tg

import android.app.Activity
import android.content.Intent
import android.os.Build
import android.text.format.DateUtils
import androidx.annotation.WorkerThread
import androidx.fragment.app.FragmentActivity
import com.dormezo.general.enums.social_networks.SocialNetworkType
import com.dormezo.general.objects.NetworkObject
import com.dormezo.sn_managers.base.SMSNManager
import com.dormezo.sn_managers.base.api.ISMSNCachableMethods
import com.dormezo.sn_managers.base.api.IServerRestorable
import com.dormezo.sn_managers.base.resources.SMSNManagerResources
import com.dormezo.sn_managers.events.sn.managers.SNManagerEventLogIn
import com.dormezo.sn_managers.tg.entity.TelegramUser
import com.dormezo.sn_managers.tg.entity.toTelegramUser
import com.dormezo.syncmeapp.App
import com.dormezo.utils.analytics.EventToProvider
import com.dormezo.utils.analytics.FireBaseAnalytics
import me.sync.tg.ui.login.TelegramLoginActivity
import unnamed.AppLogger
import unnamed.CrashlyticsHelper
import unnamed.Logger
import unnamed.Logger7
import unnamed.LogTag
import unnamed.LoginWaiter
import unnamed.SocialNetworkConverter
import unnamed.SocialNetworkManagers
import unnamed.TelegramClient
import unnamed.Result2
import unnamed.TelegramToSocialConverter
import unnamed.UserData
import unnamed.fixDataPath
import kotlinx.coroutines.runBlocking
import unnamed.sizeOrZero

object TelegramSyncManager : SMSNManager<TelegramCacheManager, ISMSNCachableMethods<TelegramUser, TelegramUser>, SMSNManagerResources>(),
        ISMSNCachableMethods<TelegramUser, TelegramUser>,
        IServerRestorable {

    @Volatile
    private var friendsInThisSession: ArrayList<TelegramUser>? = null

    /**
     * Written under the same key that TelegramCacheManager.getCurrentUser reads.
     */
    private fun saveCurrentUser(userData: TelegramUser) {
        cacheManager.putToLightCache("GET_CURRENT_USER_KEY", userData)
    }

    override fun createCacheManager() = TelegramCacheManager()

    override fun createResources(): SMSNManagerResources = object : SMSNManagerResources {}

    override fun getAccessTokenState(): SMSNManager.TokenState? = SMSNManager.TokenState.UNKNOWN

    /**
     * The cast holds because createCacheManager supplies a TelegramCacheManager.
     */
    override fun getCache(): TelegramCacheManager = cacheManager as TelegramCacheManager

    override fun getCurrentUser(): TelegramUser? = cache.getCurrentUser()

    override fun getCurrentUserCacheTime(): Long? = cache.getCurrentUserCacheTime()

    @WorkerThread
    @Synchronized
    override fun getFriends(): ArrayList<TelegramUser>? {
        AppLogger.log(LogTag.LOGIN, { "getFriends" })
        // For example, if the timestamp is eight days old, the difference exceeds WEEK_IN_MILLIS,
        // so both the session list and the cached list are skipped and the list is fetched again.
        val lastTimeUpdated = cache.getValueFromCache("LAST_TIME_UPDATED_FRIENDS_KEY") as Long?
        val currentTimeMillis = System.currentTimeMillis()
        // friends are fetched again from Telegram when the cached list is older than a week
        val shouldUpdateCache =
            lastTimeUpdated == null || (currentTimeMillis - lastTimeUpdated) > DateUtils.WEEK_IN_MILLIS

        AppLogger.log(LogTag.LOGIN, { "Telegram getFriends called" })

        val sessionFriends = friendsInThisSession
        if (!shouldUpdateCache && sessionFriends != null && sessionFriends.isNotEmpty()) {
            AppLogger.log(LogTag.LOGIN, { "return friends in this session count=${sessionFriends.size}" })
            return sessionFriends
        }

        try {
            // This flag is only set after a fetch that returned at least one user.
            val isFriendsFetchedAtLeastOnce = cache.getValueFromCache("IS_FRIENDS_FETCHED_FIRST_TIME_KEY") != null
            val cachedAllFriends: ArrayList<TelegramUser>?
            if (isFriendsFetchedAtLeastOnce) {
                // The as? cast gives null when the key is missing or holds another type.
                cachedAllFriends = cacheManager.getValueFromCache("GET_FRIENDS_KEY") as? ArrayList<TelegramUser>
            } else {
                cachedAllFriends = null
            }
            AppLogger.log(LogTag.LOGIN, { "cachedAllFriends = ${cachedAllFriends.sizeOrZero}" })

            if (isFriendsFetchedAtLeastOnce && !shouldUpdateCache && cachedAllFriends != null) {
                friendsInThisSession = cachedAllFriends
                return cachedAllFriends
            }

            if (isFriendsFetchedAtLeastOnce && shouldUpdateCache) {
                val fetchFrom = Logger7.SyncLogTag.GOOGLE_SYNC
            }

            val users: List<TelegramUser>

            val telegramClient = TelegramClient.getInstance()
            // runBlocking holds the calling thread until the contact fetch and every photo fetch
            // finish, which is why the method is marked @WorkerThread.
            runBlocking {
                val contacts = telegramClient.fetchItems()
                // Any non-success result counts as no users, which leads to the cached fallback
                // below.
                if (contacts !is Result2.Success) {
                    users = emptyList()
                    return@runBlocking
                }
                users = contacts.value
                    .map {
                        val user = it.toTelegramUser()
                        // Photos are fetched one contact at a time. A failed fetch only leaves the
                        // image url unset and keeps the contact.
                        val file = telegramClient.delegate.fetch(it)
                        if (file.isSuccess) {
                            file.getOrThrow().path?.let { path ->
                                user.mSmallImageUrl = fixDataPath(path)
                            }
                        }
                        return@map user
                    }
            }

            AppLogger.log(LogTag.LOGIN, { "got ${users.size} items from main contacts" })

            // An empty fetch overwrites nothing and returns the cached list, possibly null. The
            // timestamp stays old, so the next call fetches again.
            if (users.isEmpty()) {
                if (cachedAllFriends != null) {
                    friendsInThisSession = cachedAllFriends
                }
                return cachedAllFriends
            } else {
                // The flag and the timestamp go to the light cache and the list to the heavy
                // cache, and all three are written only on a non-empty fetch.
                cacheManager.putToLightCache("IS_FRIENDS_FETCHED_FIRST_TIME_KEY", true)
                cacheManager.putToLightCache("LAST_TIME_UPDATED_FRIENDS_KEY", currentTimeMillis)
                cacheManager.putToHeavyCache("GET_FRIENDS_KEY", ArrayList(users))
                // The session list is a separate copy from the one put in the cache.
                friendsInThisSession = ArrayList(users)
                return friendsInThisSession
            }

        } catch (e: Exception) {
            CrashlyticsHelper.recordError("failed fetching friends from Telegram", e)
            // On any exception the last session list is returned, which may be null.
            return friendsInThisSession
        }
    }

    override fun getFriendsCacheTime(): Long? = cache.getFriendsCacheTime()

    /**
     * Releases the Telegram client and clears this manager's cached data.
     */
    override fun logout() {
        AppLogger.log(LogTag.DEBUG, { "TelegramSyncManager - logout()" })
        TelegramClient.getInstance().release()
        cacheManager.clearData()
    }

    /**
     * Turns friends into SocialNetwork objects, stamped with the current user's cache time or 0
     * when there is none. It then converts them to NetworkObjects and keeps only those whose first
     * phone is non-blank. Returns null when there are no friends or when a step throws.
     */
    override fun getFriendsForServer(): List<NetworkObject>? {
        try {
            return getFriends()?.let {
                TelegramToSocialConverter(cache.getCurrentUserCacheTime() ?: 0L)
                        .convertFirst(it)
                        .let { sn -> SocialNetworkConverter().convertFirst(sn) }
                        .filter { it.phones?.firstOrNull()?.isNotBlank() == true }
            }
        } catch (e: Exception) {
            Logger.logException(e)
            FireBaseAnalytics.trackException("TelegramSyncManager::getFriendsForServer()", e)
        }

        return null
    }

    override fun getNetworkType() = SocialNetworkType.TELEGRAM

    override fun isActive(): Boolean = TelegramClient.getInstance().isLoaded

    /**
     * Shared between loginAndWait, which creates and awaits it, and onActivityResult, which
     * releases it.
     */
    private var mWaitNotifier: LoginWaiter? = null

    /**
     * A new waiter is created on each call before the activity starts, so the release in
     * onActivityResult targets this call's waiter.
     */
    override fun loginAndWait(activity: FragmentActivity, requestCode: Int) {
        App.getInstance().analytics.track(EventToProvider.Telegram_login_attempted)

        mWaitNotifier = LoginWaiter()

        AppLogger.log(LogTag.DEBUG, { "TelegramSyncManager - loginAndWait()" })

        activity.startActivityForResult(Intent(activity, TelegramLoginActivity::class.java), requestCode)

        mWaitNotifier?.await()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        AppLogger.log(LogTag.DEBUG, { "TelegramSyncManager - onActivityResult(). Result: ${resultCode == Activity.RESULT_OK}" })

        if (resultCode == Activity.RESULT_OK) {
            if (data != null) {
                // Newer SDKs use the typed getSerializableExtra and older ones the untyped call
                // with a safe cast. runCatching turns any exception into a null user.
                val user = if (Build.VERSION.SDK_INT > Build.VERSION_CODES.TIRAMISU) {
                    data.runCatching { getSerializableExtra("KEY_EXTRA_TELEGRAM_USER", UserData::class.java) }.getOrNull()
                } else {
                    @Suppress("DEPRECATION")
                    data.runCatching { getSerializableExtra("KEY_EXTRA_TELEGRAM_USER") as? UserData }.getOrNull()
                }?.toTelegramUser()

                if (user != null) {
                    saveCurrentUser(user)
                }
            }

            // The login event is dispatched on RESULT_OK even if no user could be read from the
            // extras.
            SNManagerEventLogIn()
                    .setManager(this)
                    .dispatch()
        }

        // The release runs for every result code, cancel included, so the caller waiting in
        // loginAndWait is let go either way.
        mWaitNotifier?.release()
    }

    /**
     * Only FRIENDS triggers any work, and the list getFriends returns is discarded, so the call
     * only fills the session list and the cache.
     */
    override fun prefetchCachableData(vararg dataTypes: SocialNetworkManagers.PrefetchDataType) {
        AppLogger.log(LogTag.DEBUG, { "TelegramSyncManager - prefetchCachableData()" })

        val dataTypesHashSet = hashSetOf(*dataTypes)
        if (dataTypesHashSet.contains(SocialNetworkManagers.PrefetchDataType.FRIENDS)) {
            getFriends()
        }
    }
}
