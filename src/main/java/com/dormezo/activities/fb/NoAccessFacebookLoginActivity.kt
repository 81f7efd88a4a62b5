/*
 * Drives a WebView-based Facebook login that reads the signed-in user's profile and friends list
 * from page HTML, which the base scrape activity hands to parseHtml on a worker thread. parseHtml
 * runs under a private lock and acts on the base class's mode. In SEARCH_USER it fills
 * currentUser, saves it through NoAccessFBManager and can reload the page once with a wide
 * viewport. In SEARCH_FRIENDS it records the page's total friend count once and passes each batch
 * to the UI thread, where the batch is merged into a set until that total is reached.
 * finishScraping saves whatever was gathered, logs analytics sized by friend count, returns
 * RESULT_OK and closes the activity.
 */
package com.dormezo.activities.fb

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import androidx.annotation.IdRes
import androidx.annotation.LayoutRes
import androidx.annotation.UiThread
import androidx.annotation.WorkerThread
import com.dormezo.activities.base_scrape.BaseLoginScrapeActivity
import com.dormezo.general.enums.social_networks.SocialNetworkType
import com.dormezo.sn_managers.fb.FBHtmlParser
import com.dormezo.sn_managers.fb.entities.FBCurrentUser
import com.dormezo.sn_managers.fb.entities.FBFriendUser
import com.dormezo.sn_managers.no_access_fb.NoAccessFBManager
import com.dormezo.syncmeapp.App
import com.dormezo.syncmeapp.R
import com.dormezo.syncmeapp.config.categories.impl.ConfigsRemoteFile
import com.dormezo.utils.analytics.FireBaseAnalytics
import unnamed.DeviceInfo
import unnamed.DimensionUtils2
import unnamed.LogTag
import unnamed.Logger12
import unnamed.SpacingType
import unnamed.applyInsetsToViewsDefault
import java.util.HashSet
import java.util.regex.Pattern

/**
 * Facebook login activity to scrape user's friends
 */
class NoAccessFacebookLoginActivity : BaseLoginScrapeActivity() {
    override fun getSocialNetworkType() = SocialNetworkType.FACEBOOK
    /**
     * The login URL and the friends URL are the same page, so once login succeeds the page that
     * loads is already the friends list.
     */
    override fun getLoginUrl(): String = "https://www.facebook.com/me/friends"
    override fun getFriendsUrl(): String = "https://www.facebook.com/me/friends"
    override fun getFallbackUrl(): String = "https://m.facebook.com/friends/center/friends"

    /**
     * Returned to the base class as the sampling delay, in milliseconds.
     */
    override fun getSampleDelayMs(): Int = 1200
    override fun getFriendsCount(): Int = friends.size

    override fun canSubmitLogin() = true

    /**
     * The same remote flag decides both whether the base class scrolls and whether
     * onWebViewCreated makes the WebView taller, and finishScraping uses it to choose the "scroll
     * enabled" analytics events.
     */
    override fun shouldScrollFriends() = ConfigsRemoteFile.isFbLoginScrollModeEnabled

    @IdRes
    override fun getToolbarId(): Int = R.id.activity_manual_facebook_match__toolbar

    @LayoutRes
    override fun getLayoutResId(): Int = R.layout.activity_no_access_facebook_login

    /**
     * Accumulated friends; being a set, it skips a friend already held under FBFriendUser's
     * equality, so repeated samples of one page do not inflate the count. Only
     * addFriendsAndCheckDone adds to it, on the UI thread.
     */
    private val friends = HashSet<FBFriendUser>()
    /**
     * Filled in step by step by FBHtmlParser across parses, or replaced whole by isExistingUser
     * when a stored user has an id.
     */
    private var currentUser = FBCurrentUser()
    /**
     * Set after the first save in parseHtml, so finishScraping does not save the same user again.
     */
    private var userSaved = false
    /**
     * Makes sure the big image is sent to the search dialog only once, even though later parses
     * keep finding the same URL.
     */
    private var bigImageShown = false
    /**
     * Keeps the wide viewport reload from happening more than once.
     */
    private var wideViewportReloaded = false

    override fun initViews() {
        FireBaseAnalytics.trackSyncEvent(FireBaseAnalytics.SyncEvent.NO_SDK_LOGIN_STARTED)
    }

    override fun applyInsetsToContent() {
        applyInsetsToViewsDefault(
            findViewById<View>(R.id.appBarLayout),
            findViewById<View>(R.id.web_view),
            SpacingType.Padding,
            SpacingType.Padding
        )
    }

    /**
     * When the manager already holds a user with a social network id, that user becomes
     * currentUser. A null user or an empty id is logged to analytics and reported as not existing.
     */
    override fun isExistingUser(): Boolean {
        val user = NoAccessFBManager.INSTANCE.getCurrentUser()
        return if (user == null || user.socialNetworkId.isNullOrEmpty()) {
            FireBaseAnalytics.trackScraperEvent(FireBaseAnalytics.ScraperEvent.FB_USER_PRELOADED_BUT_NO_USER_ID)
            false
        } else {
            currentUser = user; true
        }
    }

    /**
     * Needs both the id and the full name; an id alone is not enough.
     */
    override fun isUserFound(): Boolean = !currentUser.socialNetworkId.isNullOrEmpty() && !currentUser.fullName.isNullOrEmpty()

    override fun isVerificationUrl(url: String) =
        url.contains("facebook.com/checkpoint") || url.contains("two_step_verification") || url.contains("auth_platform")

    /**
     * A URL counts as logged in when it names no login.php and does contain "friends"; for
     * example, the fallback URL passes this check.
     */
    override fun isLoggedInUrl(url: String) = !url.contains("login.php") && url.contains("friends")

    override fun isFriendsListEmpty() = friends.isEmpty()

    override fun isSearchingFriends() = true

    @UiThread
    override fun onWebViewCreated(webView: WebView) {
        // In scroll mode the web view gets a fixed height of 2000dp
        if (ConfigsRemoteFile.isFbLoginScrollModeEnabled) {
            // Reuses the existing layout params when there are any and only changes the height.
            // Otherwise it builds new ones with MATCH_PARENT width. The 2000dp value is turned
            // into pixels for this device.
            var layoutParams = webView.layoutParams
            if (layoutParams == null) {
                layoutParams = ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    DimensionUtils2.convertDpToPixels(this, 2000f).toInt()
                )
            } else {
                layoutParams.height = DimensionUtils2.convertDpToPixels(this, 2000f).toInt()
            }
            webView.layoutParams = layoutParams
        }
    }

    @UiThread
    override fun onWebViewConfigured(webView: WebView) {
        // A user agent is picked at random from userAgents each time the WebView is configured.
        webView.settings.userAgentString = userAgents.random()
    }

    /**
     * this function is running on background thread!
     */
    @WorkerThread
    @Suppress("MagicNumber")
    override fun parseHtml(htmlStr: String) {
        // Parses of successive HTML samples are serialized on lock, so two worker calls never
        // update currentUser, userSaved or totalFriendCount at the same time.
        synchronized(lock) {
            val startTime = System.currentTimeMillis()
            Logger12.i(LogTag.WEB_VIEW, { buildParseStartMessage(htmlStr, this) })

            try {
                when (mode) {
                    ScrapeMode.SEARCH_FRIENDS -> {
                        val result = FBHtmlParser.findFriendsAndTotalCount(htmlStr)

                        // The total is taken only from the first parse that reports a positive
                        // count; later parses never overwrite it, and while none has come it stays
                        // -1.
                        if (totalFriendCount < 0 && result.totalCount > 0) {
                            totalFriendCount = result.totalCount
                        }

                        val friendsFound = result.friends
                        Logger12.i(LogTag.WEB_VIEW, { buildSearchFriendsMessage(friendsFound, this) })

                        if (friendsFound.isNotEmpty()) {
                            if (fallbackLoaded) {
                                FireBaseAnalytics.trackNoAccessLoginEvent(FireBaseAnalytics.NoAccessLoginEvent.FB_LOGIN_REDIRECT_FALLBACK_HELPED, null, 0L)
                            }
                            // The friends set is changed only on the UI thread; the worker thread
                            // just hands the batch over.
                            runOnUiThread { addFriendsAndCheckDone(this, friendsFound) }
                        }
                    }

                    ScrapeMode.SEARCH_USER -> {
                        // User parsing stops once the id, the name and at least one image URL are
                        // all known, so later samples in SEARCH_USER mode cost only the check.
                        if (!isUserFound() || !hasUserImage()) {
                            Logger12.i(LogTag.WEB_VIEW, { buildSearchUserMessage() })

                            // When the "manage cookies" popup is on the page, reload the web view
                            // with wide viewport mode, which displays the page in a zoomed-out view.
                            if (!wideViewportReloaded && Pattern.compile("""<div[^>]*aria-labelledby="manage_cookies_title"[^>]*>""").matcher(htmlStr).find()) {
                                // The flag is set before the reload is posted, so a parse that
                                // runs before the reload finishes does not post a second reload.
                                wideViewportReloaded = true
                                runOnUiThread { reloadWithWideViewport(this) }
                            }

                            // Adds whatever details this HTML shows to currentUser.
                            FBHtmlParser.findAndAddUserDetails(htmlStr, currentUser)

                            if (!currentUser.socialNetworkId.isNullOrEmpty() && !currentUser.fullName.isNullOrEmpty()) {
                                // The first time the id and name are both present the user is
                                // saved, even with no image. After that it is saved again on every
                                // parse that has an image URL, so a later save can carry an image
                                // found after the first one.
                                if (!userSaved || hasUserImage()) {
                                    NoAccessFBManager.INSTANCE.setUser(currentUser)
                                    userSaved = true
                                }
                                val bigImageUrl = currentUser.bigImageUrl
                                if (!bigImageShown && !bigImageUrl.isNullOrEmpty()) {
                                    bigImageShown = true
                                    runOnUiThread { setBigImage(this, bigImageUrl) }
                                }
                            }
                        }
                    }

                    else -> {}
                }
            } catch (e: Exception) {
                Logger12.logException(LogTag.WEB_VIEW, { buildParseExceptionMessage() }, e)
                FireBaseAnalytics.trackException("find friends facebook", e)
            }

            Logger12.i(LogTag.WEB_VIEW, { buildParseDoneMessage(startTime, this) })
        }
    }

    /**
     * Either image size counts.
     */
    private fun hasUserImage() = !currentUser.smallImageUrl.isNullOrEmpty() || !currentUser.bigImageUrl.isNullOrEmpty()


    @UiThread
    override fun finishScraping() {
        // Covers a user who has an id but was never saved in parseHtml, such as one who never got
        // a full name.
        if (!currentUser.socialNetworkId.isNullOrEmpty() && !userSaved) {
            NoAccessFBManager.INSTANCE.setUser(currentUser)
        }

        val count = friends.size
        Logger12.i(LogTag.WEB_VIEW, { buildFinishMessage(count) })

        // The remote flag is read once here, so all events sent from this call use the same value.
        val usingConfigForAllUsers = shouldScrollFriends()

        if (friends.isNotEmpty()) {
            NoAccessFBManager.INSTANCE.addWebViewFriends(ArrayList(friends))
            FireBaseAnalytics.trackNoAccessLoginEvent(
                if (usingConfigForAllUsers) FireBaseAnalytics.NoAccessLoginEvent.FB_LOGIN_SUCCESS_SCROLL_ENABLED
                else FireBaseAnalytics.NoAccessLoginEvent.FB_LOGIN_SUCCESS,
                openFriendsDirectly.toString(),
                count.toLong()
            )
            // Buckets by final count. This branch runs only for a non-empty set, so the last case
            // means more than 300. For example, 250 friends sends the 201–300 event, plus the
            // general success event sent above.
            when {
                count in 1..50 ->
                    FireBaseAnalytics.trackNoAccessLoginEvent(
                        if (usingConfigForAllUsers) FireBaseAnalytics.NoAccessLoginEvent.FB_LOGIN_SUCCESS_1_TO_50_SCROLL_ENABLED
                        else FireBaseAnalytics.NoAccessLoginEvent.FB_LOGIN_SUCCESS_1_TO_50,
                        label = null,
                        value = count.toLong()
                    )

                count in 51..100 ->
                    FireBaseAnalytics.trackNoAccessLoginEvent(
                        if (usingConfigForAllUsers) FireBaseAnalytics.NoAccessLoginEvent.FB_LOGIN_SUCCESS_51_TO_100_SCROLL_ENABLED
                        else FireBaseAnalytics.NoAccessLoginEvent.FB_LOGIN_SUCCESS_51_TO_100,
                        label = null,
                        value = count.toLong()
                    )

                count in 101..200 ->
                    FireBaseAnalytics.trackNoAccessLoginEvent(
                        if (usingConfigForAllUsers) FireBaseAnalytics.NoAccessLoginEvent.FB_LOGIN_SUCCESS_101_TO_200_SCROLL_ENABLED
                        else FireBaseAnalytics.NoAccessLoginEvent.FB_LOGIN_SUCCESS_101_TO_200,
                        label = null,
                        value = count.toLong()
                    )

                count in 201..300 ->
                    FireBaseAnalytics.trackNoAccessLoginEvent(
                        if (usingConfigForAllUsers) FireBaseAnalytics.NoAccessLoginEvent.FB_LOGIN_SUCCESS_201_TO_300_SCROLL_ENABLED
                        else FireBaseAnalytics.NoAccessLoginEvent.FB_LOGIN_SUCCESS_201_TO_300,
                        label = null,
                        value = count.toLong()
                    )

                else ->
                    FireBaseAnalytics.trackNoAccessLoginEvent(
                        if (usingConfigForAllUsers) FireBaseAnalytics.NoAccessLoginEvent.FB_LOGIN_SUCCESS_300_PLUS_SCROLL_ENABLED
                        else FireBaseAnalytics.NoAccessLoginEvent.FB_LOGIN_SUCCESS_300_PLUS,
                        label = null,
                        value = count.toLong()
                    )
            }
        } else {
            FireBaseAnalytics.trackNoAccessLoginEvent(
                if (usingConfigForAllUsers) FireBaseAnalytics.NoAccessLoginEvent.FB_LOGIN_FRIENDS_NOT_FOUND_SCROLL_ENABLED
                else FireBaseAnalytics.NoAccessLoginEvent.FB_LOGIN_FRIENDS_NOT_FOUND,
                openFriendsDirectly.toString(),
                0
            )
        }

        // The result is OK even when no friends were found; that case is reported only through the
        // not-found event.
        setResult(Activity.RESULT_OK)

        finish()
    }

    /**
     * how many samples we want to do in order to fetch all the friends from the page
     */
    override fun getMaxFriendsSamples(): Int {
        // Keep a conservative max limit (at least 60 percent of the total friends number)
        return if (totalFriendCount > 0) {
            (((totalFriendCount / 10) * 6).coerceAtLeast(ConfigsRemoteFile.maxScrapeSamplesFacebook)
                .also { Logger12.i(LogTag.WEB_VIEW, { buildMaxSampleMessage(this, it) }) })
        } else {
            // While the total is unknown (-1) the remote config limit is used. With a known total
            // the branch above computes (total/10)*6 with integer division and raises it to the
            // config limit if that is larger. For example, 455 friends gives 45*6=270, and 270 is
            // used if the config value is smaller.
            ConfigsRemoteFile.maxScrapeSamplesFacebook
        }
    }

    /**
     * Only the big image URL is used here; the small one is ignored.
     */
    override fun getUserPhotoUrl() = currentUser.bigImageUrl


    /**
     * Decided once, when the activity is constructed: low-memory devices get 14 stable iterations
     * and others get 7.
     */
    private val maxScrolls = if (DeviceInfo.isLowMemoryDevice(App.instance)) 14 else 7
    override fun getMaxStableIterations() = maxScrolls

    /**
     * -1 means no count has been parsed yet. Every check here compares it with 0 before using it.
     */
    private var totalFriendCount = -1

    /**
     * The helpers take the activity as a parameter and read or change its state directly. The
     * message builders are passed as lambdas to Logger12.
     */
    companion object {
        private fun buildParseStartMessage(htmlStr: String, activity: NoAccessFacebookLoginActivity): String {
            // Integer division by 1024 twice turns bytes into whole megabytes, rounding down.
            val memoryAvailable = Runtime.getRuntime().freeMemory() / 1024 / 1024
            return "[FB_SCRAPE] parseHTML start: htmlSize=${htmlStr.length}, mode=${activity.mode}, freeMem=${memoryAvailable}MB"
        }

        private fun buildSearchFriendsMessage(
            friendsFound: Set<FBFriendUser>,
            activity: NoAccessFacebookLoginActivity
        ) = "[FB_SCRAPE] parseHTML SEARCH_FRIENDS: found=${friendsFound.size}, total=${activity.totalFriendCount}, accumulated=${activity.friends.size}"

        /**
         * Runs on the UI thread with batches posted from parseHtml.
         */
        private fun addFriendsAndCheckDone(
            activity: NoAccessFacebookLoginActivity,
            friendsFound: Set<FBFriendUser>
        ) {
            activity.friends.addAll(friendsFound)
            Logger12.i(LogTag.WEB_VIEW, { buildFriendsAddedMessage(activity) })

            // With no known total there is no progress and no early finish, so scraping then ends
            // only through the base class.
            if (activity.totalFriendCount > 0) {
                activity.updateSearchProgress(activity.friends.size, activity.totalFriendCount)

                // Uses >= because the merged set can end up larger than the total the page
                // reported. For example, a total of 120 with 80 held and 45 new friends gives 125,
                // which calls finishScraping.
                if (activity.friends.size >= activity.totalFriendCount) {
                    activity.finishScraping()
                }
            }
        }

        private fun buildFriendsAddedMessage(activity: NoAccessFacebookLoginActivity) =
            "[FB_SCRAPE] friends added, total=${activity.friends.size}"

        private fun buildSearchUserMessage() = "[FB_SCRAPE] parseHTML SEARCH_USER"

        /**
         * Both settings are set before reload, so the reloaded page is laid out zoomed out. The
         * safe calls do nothing if the base class's webView is null.
         */
        private fun reloadWithWideViewport(activity: NoAccessFacebookLoginActivity) {
            activity.webView?.settings?.useWideViewPort = true
            activity.webView?.settings?.loadWithOverviewMode = true
            activity.webView?.reload()
        }

        /**
         * Sends the big image URL to the search dialog shown by the base class.
         */
        private fun setBigImage(
            activity: NoAccessFacebookLoginActivity,
            bigImageUrl: String
        ) {
            activity.updateSearchDialogUrl(bigImageUrl)
        }

        private fun buildParseExceptionMessage() = "[FB_SCRAPE] parseHTML exception"

        private fun buildParseDoneMessage(
            startTime: Long,
            activity: NoAccessFacebookLoginActivity
        ): String {
            val memoryAvailableAfter = Runtime.getRuntime().freeMemory() / 1024 / 1024
            return "[FB_SCRAPE] parseHTML done: totalTime=${System.currentTimeMillis() - startTime}ms, totalFriends=${activity.friends.size}, freeMem=${memoryAvailableAfter}MB"
        }

        private fun buildFinishMessage(count: Int): String {
            return "[FB_SCRAPE] finishScraping: friends=$count"
        }

        private fun buildMaxSampleMessage(
            activity: NoAccessFacebookLoginActivity,
            maxSamples: Int
        ): String {
            return "[FB_SCRAPE] getMaxSampleForFetchingFriends (by total=${activity.totalFriendCount}) = $maxSamples"
        }
    }


    /**
     * The list is built when the activity is constructed; onWebViewConfigured picks one entry from
     * it.
     */
    private val userAgents = mutableListOf<String>().apply {
        add("Mozilla/5.0 (X11; Linux x86_64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/141.0.6778.39 Safari/537.36 OPR/116.0.0.0")
        add("Mozilla/5.0 (X11; Linux x86_64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/141.0.7390.44 Safari/537.36")
    }
    /**
     * The monitor parseHtml synchronizes on. It is created at construction, before any parse can
     * run.
     */
    private val lock = Object()
}
