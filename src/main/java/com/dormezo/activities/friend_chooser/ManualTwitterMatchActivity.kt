/*
 * Lets the user browse Twitter in a scraping web view to pick a contact's profile, while
 * collecting the accounts the user follows along the way. Each scraped page is parsed on the
 * executor, and friend sets found there are merged into a shared set on the UI thread. Scraping of
 * the following page stops once three non-empty rounds in a row add no one. When a profile page
 * yields an id and a non-empty first name while the chooser is hidden, any earlier dialog is
 * removed and a match dialog opens for that profile. Cancelling hands the collected friends to the
 * Twitter manager.
 */
package com.dormezo.activities.friend_chooser

import android.content.Context
import android.content.Intent
import com.dormezo.activities.base_scrape.BaseManualMatchScrapeActivity
import com.dormezo.general.enums.social_networks.SocialNetworkType
import com.dormezo.sn_managers.tw.NoAccessTWManager
import com.dormezo.sn_managers.tw.TWHtmlParser
import com.dormezo.sn_managers.tw.entities.TWFriendUser
import com.dormezo.sn_managers.tw.entities.TWUser
import com.dormezo.sync.sync_model.SocialNetwork
import com.dormezo.syncmeapp.R
import com.dormezo.utils.analytics.FireBaseAnalytics
import unnamed.SocialNetworkManagers
import unnamed.TwitterUserConverter
import java.util.Collections
import java.util.concurrent.ConcurrentHashMap

class ManualTwitterMatchActivity() : BaseManualMatchScrapeActivity() {

    /**
     * Concurrent set because the UI thread adds to it in mergeFriends while the executor checks
     * and copies it in handlePage.
     */
    val friends = Collections.newSetFromMap(ConcurrentHashMap<TWFriendUser, Boolean>())
    var scrapeEnabled: Boolean = true
    /**
     * Consecutive non-empty rounds that added nothing; new friends reset it to 0. Rounds new,
     * same, same, same give 0, 1, 2, 3, and scraping stops at 3.
     */
    var unchangedRounds: Int = 0

    override fun isResultPage(address: String): Boolean {
        return false
    }

    override val searchUrl: String
        get() = "https://x.com/following"

    override val layoutResId: Int
        get() = R.layout.activity_manual_ltwitter_match

    override val toolbarId: Int
        get() = R.id.activity_manual_twitter_match__toolbar

    override fun onHtmlScraped(
        html: String,
        url: String?
    ) {
        // Parsing runs off the UI thread; only the merge and the dialog are posted back to it.
        executor.execute {
            handlePage(this, url, html)
        }
    }

    override fun onScrapeCancelled() {
        (SocialNetworkManagers.getManager(SocialNetworkType.TWITTER) as NoAccessTWManager).addWebViewFriends(
            ArrayList(friends)
        )
    }

    companion object {
        private fun handlePage(
            activity: ManualTwitterMatchActivity,
            url: String?,
            html: String
        ) {
            // Friends are read only from the exact following URL, and only until scraping is
            // switched off.
            if (activity.scrapeEnabled && (url == activity.searchUrl)) {
                val scrapedFriends: Set<TWFriendUser> = TWHtmlParser.findFriends(html)
                activity.runOnUiThread { mergeFriends(scrapedFriends, activity) }
            }
            var profile: TWFriendUser? = null
            // Profile parsing is skipped for the root of either domain and for any home or
            // following page.
            if (url != null &&
                (
                        url != "https://twitter.com/" && url != "https://twitter.com" &&
                                url != "https://x.com/" && url != "https://x.com" &&
                                !url.contains("/home") && !url.contains("/following")
                        )
            ) {
                profile = TWHtmlParser.findProfile(html)
            }
            if (profile?.id != null && profile.firstName != null && profile.firstName!!.length != 0) {
                if (activity.isChooserHidden()) {
                    FireBaseAnalytics.trackScraperEvent(FireBaseAnalytics.ScraperEvent.TW_FOUND_PROFILE_MANUAL_MATCH)
                    // The friends collected so far go to the manager only when the matched profile
                    // is not among them.
                    if (!activity.friends.contains(profile)) {
                        (SocialNetworkManagers.getManager(SocialNetworkType.TWITTER) as NoAccessTWManager).addWebViewFriends(
                            ArrayList(activity.friends)
                        )
                    }
                    activity.runOnUiThread { finishWithProfile(activity, profile) }
                }
            }
        }

        private fun mergeFriends(
            scrapedFriends: Set<TWFriendUser>,
            activity: ManualTwitterMatchActivity
        ) {
            // An empty scrape changes nothing, so it neither counts as unchanged nor resets the
            // counter.
            if (scrapedFriends.isNotEmpty()) {
                activity.scrapeEnabled = true
                if (activity.friends.containsAll(scrapedFriends)) {
                    ++activity.unchangedRounds
                    // stop scraping once the friend list has stopped growing
                    if (activity.unchangedRounds > 2) {
                        activity.scrapeEnabled = false
                        activity.dismissProgressDialog()
                    }
                } else {
                    activity.friends.addAll(scrapedFriends)
                    activity.unchangedRounds = 0
                }
            }
        }

        private fun finishWithProfile(
            activity: ManualTwitterMatchActivity,
            profile: TWFriendUser?
        ) {
            val fragment: ContactMatchDialogFragment? =
                activity.supportFragmentManager.findFragmentByTag(ContactMatchDialogFragment.tag) as ContactMatchDialogFragment?
            fragment?.let { activity.supportFragmentManager.beginTransaction().remove(it).commitNow() }
            val twUser: TWUser = profile as TWUser
            // The converter's result is forced non-null, so a profile it cannot convert throws
            // here.
            val user: SocialNetwork = TwitterUserConverter(0L).convertFirst(twUser)!!
            activity.showManualMatchDialog(user)
        }

        fun createIntent(
            context: Context,
            userId: String,
            contactName: String?
        ): Intent {
            // The contact name may be null and is stored as given.
            val intent: Intent = Intent(context, ManualTwitterMatchActivity::class.java)
            intent.putExtra("extra_user_id", userId)
            intent.putExtra("extra_user_name", contactName)
            return intent
        }
    }
}
