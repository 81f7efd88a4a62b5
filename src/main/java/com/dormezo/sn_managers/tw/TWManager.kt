/*
 * Connects the app to Twitter for login, follow and share actions, and fetches the user's profile
 * and friends on top of SMSNManager's cache. loginAndWait blocks a worker thread on a Waiter until
 * TwitterAuthClient's callback saves the token in AppPreferences and dispatches a log-in event.
 * onActivityResult must pass the auth result to that same client, and on RESULT_OK it builds the
 * dormeZoTwitterApiClient that the user lookup and follow request use. Each data method turns an
 * asynchronous Twitter callback into a blocking call, maps the data with TwitterEntityMapper and
 * writes it to the light or heavy cache. When the network path throws, the method falls back to
 * the cached value. isActive reads the saved token, and logout clears the cache, the SDK session
 * and that token.
 */
package com.dormezo.sn_managers.tw

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.net.Uri
import androidx.annotation.UiThread
import androidx.annotation.WorkerThread
import androidx.fragment.app.FragmentActivity
import com.dormezo.general.enums.social_networks.SocialNetworkType
import com.dormezo.sn_managers.base.SMSNManager
import com.dormezo.sn_managers.base.api.IViralSocialNetwork
import com.dormezo.sn_managers.events.sn.managers.SNManagerEventLogIn
import com.dormezo.sn_managers.events.sn.managers.SNManagerEventLogOut
import com.dormezo.sn_managers.tw.api.ITWCachableMethods
import com.dormezo.sn_managers.tw.api.ITWMethods
import com.dormezo.sn_managers.tw.cache.TWCacheManager
import com.dormezo.sn_managers.tw.entities.TWCurrentUser
import com.dormezo.sn_managers.tw.entities.TWFriendUser
import com.dormezo.sn_managers.tw.entities.TWUser
import com.dormezo.sn_managers.tw.resources.TWMnagerResources
import com.dormezo.sn_managers.tw.responses.custom.TWResponseGetFriendsList
import com.dormezo.syncmeapp.R
import com.dormezo.syncmecore.concurrency.Waiter
import com.dormezo.utils.analytics.AnalyticsService
import com.twitter.sdk.android.core.Callback
import com.twitter.sdk.android.core.Result
import com.twitter.sdk.android.core.TwitterAuthToken
import com.twitter.sdk.android.core.TwitterCore
import com.twitter.sdk.android.core.TwitterException
import com.twitter.sdk.android.core.TwitterSession
import com.twitter.sdk.android.core.identity.TwitterAuthClient
import dialogs.DialogHelper
import io.reactivex.Completable
import io.reactivex.CompletableSource
import io.reactivex.schedulers.Schedulers
import j6.n_2
import unnamed.ErrorLogger
import managers.SocialNetworkManagers
import mapping.TwitterEntityMapper
import prefs.AppPreferences
import java.net.MalformedURLException
import java.util.Collections
import java.util.concurrent.CountDownLatch
import java.util.concurrent.atomic.AtomicReference

class TWManager private constructor() : SMSNManager<TWCacheManager, ITWCachableMethods, TWMnagerResources>(), ITWMethods, IViralSocialNetwork {
    companion object {
        @JvmField
        val INSTANCE = TWManager()

        /**
         * Keys for the friends list in the heavy cache and the current user in the light cache.
         */
        private const val GET_FRIENDS_KEY = "GET_FRIENDS_KEY"
        private const val GET_CURRENT_USER_KEY: String = "GET_CURRENT_USER_KEY"
    }

    /**
     * Created on the first loginAndWait and kept so onActivityResult can compare its requestCode;
     * while null, activity results are ignored.
     */
    private var twitterAuthClient: TwitterAuthClient? = null
    /**
     * Collects friends page by page during one getFriends run.
     */
    private var friendsList: java.util.ArrayList<TWFriendUser>? = null
    /**
     * Number of follow-up pages requested in the current getFriends run, checked against
     * MAX_PAGING_ALLOWED and reset to 0 after the wait.
     */
    private var friendsPagingTimes: Int = 0
    /**
     * Kept in a field so its success handler can enqueue itself again for the next page.
     */
    private lateinit var getFriendsListCallback: Callback<TWResponseGetFriendsList>
    private var isInitialized: Boolean = false

    /**
     * Assigned only in onActivityResult after a successful authorization.
     */
    private lateinit var dormeZoTwitterApiClient: DormeZoTwitterApiClient

    /**
     * Checks the token of the active session
     *
     * @return the state of the active session's token
     */
    override fun getAccessTokenState(): TokenState {
        // Reads the SDK's active session, not the token in AppPreferences that isActive uses; no
        // session or no token gives UNKNOWN, and an expired token gives INVALID.
        return if(TwitterCore.getInstance().sessionManager.activeSession?.authToken != null) {
            if (TwitterCore.getInstance().sessionManager.activeSession.authToken.isExpired)
                TokenState.INVALID
            else
                TokenState.VALID
        } else TokenState.UNKNOWN
    }

    override fun init() {
        @Suppress("SYNCHRONIZED_BY_THIS")
        synchronized(this) {
            // Later calls return without running super.init() again; the flag is set inside the
            // lock, so concurrent callers see it.
            if(isInitialized) {
                return
            }

            super.init()

            isInitialized = true
        }
    }

    /**
     * Gets true if the manager active (the user is logged in to the SN)
     */
    override val isActive: Boolean
        get() {
            // Depends only on the saved token: a null or expired token means inactive.
            val token: TwitterAuthToken? = AppPreferences.getTwitterAuthToken()
            return token != null && !token.isExpired
        }

    /**
     * Does the provider support "viral" after login dialog
     */
    override fun isViralAfterLogin() = true

    /**
     * Shows the "viral" after login dialog, which offers to follow the app's account
     */
    override fun createDialogAfterLogin(activity: Activity): Dialog {
        AnalyticsService.trackPromoEvent(AnalyticsService.PromoEvent.TWITTER_SHOWED_PROMOTION_AFTER_LOGIN)

        val dialog = DialogHelper.createDialog(activity, R.string.twitter_login_promotion_title, R.string.twitter_login_promotion_body,
                R.string.dialog_option_ok, android.content.DialogInterface.OnClickListener { _, _ ->
                    AnalyticsService.trackPromoEvent(AnalyticsService.PromoEvent.TWITTER_LOGIN_PROMOTION_PRESSED_OK)

                    // The follow request runs on the IO scheduler, off the thread that delivers
                    // the click; request exceptions are logged inside the source, and the
                    // subscribe error handler logs anything else.
                    Completable.fromCallable {
                        Unit
                    }.andThen(
                        CompletableSource {
                            try {
                                dormeZoTwitterApiClient.friendShipService.follow("ExampleContactsApp").execute()
                            } catch (e: Exception) {
                                ErrorLogger.logException(e)
                            }
                        }
                    )
                    .subscribeOn(Schedulers.io())
                    .subscribe({}, {
                        ErrorLogger.logException(it)
                    })
                }, R.string.dialog_option_cancel, android.content.DialogInterface.OnClickListener { dialog, _ ->
                    AnalyticsService.trackPromoEvent(AnalyticsService.PromoEvent.TWITTER_LOGIN_PROMOTION_PRESSED_CANCEL)
                    dialog.dismiss()
        })
        return dialog
    }

    override fun createCacheManager() = TWCacheManager(SocialNetworkType.TWITTER)

    override fun createResources(): TWMnagerResources {
        return TWMnagerResources()
    }

    /**
     * The non-null assertion throws if cacheManager is still null.
     */
    override val cache: ITWCachableMethods
        get() = cacheManager!!

    @WorkerThread
    @Synchronized
    override fun logout() {
        // Returns early when there is no valid saved token, so logging out twice changes nothing.
        if (!isActive) return

        // The data is cleared and then the light cache is saved, so the emptied state is what
        // persists.
        cacheManager!!.clearData()
        cacheManager!!.forceSaveLightCache()
        TwitterCore.getInstance().sessionManager.clearActiveSession()

        SNManagerEventLogOut()
                .setManager(this)
                .dispatch()

        // The token is removed last, and from here on isActive returns false.
        AppPreferences.setTwitterAuthToken(null)
    }

    override fun getBasicDataForTWUsers(publicSocialIds: List<String>): List<TWUser> {
        val twUsers = arrayListOf<TWUser>()

        // Returns an empty mutable list when no ids are given or no login has built the API client
        // yet.
        if (!publicSocialIds.isEmpty() && ::dormeZoTwitterApiClient.isInitialized) {
            try {
                val waiter = Waiter()

                // Joins the ids with commas and drops the trailing one, so ["12","34"] becomes
                // "12,34," and then "12,34"; the list is non-empty here, so length - 1 is never
                // negative.
                val commaSeparatedSnIds = StringBuilder()
                publicSocialIds.forEach { publicId -> commaSeparatedSnIds.append(publicId).append(",") }
                val commaSeparatedSnIdsNoLastComma =
                        StringBuilder(commaSeparatedSnIds.substring(0, commaSeparatedSnIds.length - 1))

                // Both callbacks signal the waiter, so the await below returns once the call
                // finishes, whatever the outcome.
                dormeZoTwitterApiClient.usersService.getUsersList(null,
                        commaSeparatedSnIdsNoLastComma.toString(), false)
                        .enqueue(object : Callback<List<n_2>>() {
                            override fun failure(e: TwitterException) {
                                ErrorLogger.logException(e)
                                waiter.signal()
                            }

                            override fun success(result: Result<List<n_2>>) {
                                val twitterData = result.data

                                // Each returned item is mapped to a TWFriendUser, with the mapper
                                // built with false.
                                val mapper = TwitterEntityMapper(false)
                                for (twitterDataItem in twitterData) {
                                    twUsers.add(mapper.map(twitterDataItem, TWFriendUser::class.java))
                                }
                                waiter.signal()
                            }
                        })

                // blocks until the callback has finished
                waiter.await()

                // A non-empty result is returned as a read-only view, and an empty one as
                // listOf().
                if(twUsers.isNotEmpty())
                    return Collections.unmodifiableList(twUsers)
                return listOf()
            } catch (e: Exception) {
                ErrorLogger.logException(e)
                // On an exception, whatever was collected so far is returned.
                return twUsers
            }
        }

        return twUsers
    }

    override fun getCurrentUser(): TWCurrentUser? {
        try {
            // Uses the SDK's default apiClient, not dormeZoTwitterApiClient, so this works without
            // onActivityResult having run.
            val call = TwitterCore.getInstance().apiClient.accountService.verifyCredentials(false, true, true)

            // Stays null on failure, so the latch still releases and the method falls through to
            // the cache.
            val result = AtomicReference<n_2>()
            val latch = CountDownLatch(1)
            call.enqueue(object : Callback<n_2>() {
                override fun success(userResult: Result<n_2>) {
                    result.set(userResult.data)
                    latch.countDown()
                }

                override fun failure(exception: TwitterException) {
                    latch.countDown()
                }
            })
            latch.await()

            val twResponse = result.get()
            if (twResponse != null) {
                val mapper = TwitterEntityMapper(true)
                val twCurrentUser = mapper.map(twResponse, TWCurrentUser::class.java)

                // Only a non-null mapping is cached, and a null mapping is returned as null rather
                // than falling back to the cached user.
                if (twCurrentUser != null)
                    cacheManager!!.putToLightCache(GET_CURRENT_USER_KEY, twCurrentUser)

                return twCurrentUser
            }
        } catch (e: Exception) {
        }

        // Reached when the response is null or anything throws; it returns the light-cache value,
        // which may also be null.
        return cache.getCurrentUser()
    }

    override fun getCurrentUserCacheTime(): Long? {
        return cache.getCurrentUserCacheTime()
    }

    @Synchronized
    override fun getFriends(): java.util.ArrayList<TWFriendUser> {
        try {
            // A cached user id avoids a network call; otherwise getCurrentUser is used, and if it
            // returns null the assertion throws and control goes to the cached fallback below.
            val currentUserId: Long = if (cache.getCurrentUser() != null)
                cache.getCurrentUser()!!.longId
            else
                getCurrentUser()!!.longId

            val waiter = Waiter()

            // requests the next page while there is a next cursor and the paging limit is not reached
            getFriendsListCallback = object : Callback<TWResponseGetFriendsList>() {
                override fun success(response: Result<TWResponseGetFriendsList>) {
                    val twResponseGetFriendsList = response.data
                    for (twUser in twResponseGetFriendsList.users) {
                        val mapper = TwitterEntityMapper(true)
                        friendsList!!.add(mapper.map(twUser, TWFriendUser::class.java))
                    }

                    // The counter starts at 0 and grows before each follow-up, so one run fetches
                    // the first page plus at most MAX_PAGING_ALLOWED more; the cursor is passed as
                    // nextCursorStr.
                    if (twResponseGetFriendsList.nextCursor > 0 && friendsPagingTimes < DormeZoTwitterApiClient.MAX_PAGING_ALLOWED) {
                        friendsPagingTimes++
                        DormeZoTwitterApiClient(TwitterCore.getInstance().sessionManager.activeSession as TwitterSession).friendService
                                .getFriendsList(currentUserId, null,
                                        twResponseGetFriendsList.nextCursorStr,
                                        DormeZoTwitterApiClient.MAX_PAGING_ROWS_ALLOWED,
                                        true, false)
                                .enqueue(getFriendsListCallback)
                    } else {
                        // The heavy cache is written only when at least one friend was collected,
                        // so an empty result leaves older cached friends in place.
                        if (friendsList != null && !friendsList!!.isEmpty()) {
                            cacheManager!!.putToHeavyCache(GET_FRIENDS_KEY, friendsList!!)
                        }
                        waiter.signal()
                    }
                }

                override fun failure(e: TwitterException) {
                    ErrorLogger.logException(e)
                    // A failure on any page drops the pages already gathered, so the caller gets
                    // an empty list and the cache is not written.
                    friendsList!!.clear()
                    waiter.signal()
                }
            }

            // A fresh list before the first request keeps pages from an earlier run out of this
            // one.
            friendsList = java.util.ArrayList()
            DormeZoTwitterApiClient(TwitterCore.getInstance().sessionManager.activeSession as TwitterSession).friendService
                    .getFriendsList(currentUserId, null, null, DormeZoTwitterApiClient.MAX_PAGING_ROWS_ALLOWED,
                            true, false).enqueue(getFriendsListCallback)

            waiter.await()
            friendsPagingTimes = 0

            return friendsList!!
        } catch (e: Exception) {
        }

        // Reached when anything above throws, for example when there is no active session to cast.
        return cache.getFriends()
    }

    override fun getFriendsCacheTime(): Long? {
        return cache.getFriendsCacheTime()
    }

    override fun getNetworkType() = SocialNetworkType.TWITTER

    @UiThread
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Only results whose requestCode matches the client's are handled, and they go to the SDK
        // first so the session exists before activeSession is read.
        if (twitterAuthClient != null && requestCode == twitterAuthClient!!.requestCode) {
            twitterAuthClient!!.onActivityResult(requestCode, resultCode, data)
            if(resultCode == Activity.RESULT_OK) {
                TwitterCore.getInstance().sessionManager?.activeSession?.let {
                    dormeZoTwitterApiClient = DormeZoTwitterApiClient(it)
                }
            }
        }
    }

    @WorkerThread
    override fun loginAndWait(activity: FragmentActivity, requestCode: Int) {
        // One client is kept across logins so onActivityResult can reach it.
        if (twitterAuthClient == null) twitterAuthClient = TwitterAuthClient()

        val waiter = Waiter()

        twitterAuthClient!!.authorize(activity, object : Callback<TwitterSession>() {
            override fun success(result: Result<TwitterSession>) {
                // This saved token is what isActive and logout check.
                AppPreferences.setTwitterAuthToken(result.data.authToken)

                AnalyticsService.trackSocialNetworksEvent(AnalyticsService.SocialNetworks.LoginToTwitter)

                // The event carries the manager looked up from SocialNetworkManagers for TWITTER,
                // not this directly.
                SNManagerEventLogIn()
                    .setManager(SocialNetworkManagers.getManager(SocialNetworkType.TWITTER))
                    .dispatch()

                ErrorLogger.logMessage("TW login Finished")
                waiter.signal()
            }

            override fun failure(exception: TwitterException) {
                ErrorLogger.logWarning("TW login Canceled")
                waiter.signal()
            }
        })

        // Blocks the calling worker thread until either callback signals.
        waiter.await()
    }

    @Synchronized
    override fun prefetchCachableData(vararg dataTypes: SocialNetworkManagers.DataType) {
        // Runs only when logged in; ME is handled before FRIENDS, so when both are asked for, the
        // current user is cached before getFriends reads its id.
        if(isActive) {
            listOf(*dataTypes).apply {
                if (contains(SocialNetworkManagers.DataType.ME))
                    getCurrentUser()
                if (contains(SocialNetworkManagers.DataType.FRIENDS))
                    getFriends()
            }
        }
    }

    fun showTweetDialog(activity: Activity, text: String?, url: String?, imageUri: Uri?) {
        val builder = TweetComposer.Builder(activity)

        // A null or empty text or url is skipped, and a malformed url is printed while the
        // composer still opens without it.
        if(text != null && text.isNotEmpty()) {
            builder.text(text)
        }

        if(url != null && url.isNotEmpty()) {
            try {
                val urlObj = java.net.URL(url)
                builder.url(urlObj)
            } catch (e: MalformedURLException) {
                e.printStackTrace()
            }
        }

        if(imageUri != null) {
            builder.image(imageUri)
        }

        builder.show()
    }
}
