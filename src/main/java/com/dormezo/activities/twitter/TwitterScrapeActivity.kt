/*
 * Scrapes the logged-in X user and the accounts they follow from a WebView session, supplying the
 * hooks BaseLoginScrapeActivity relies on. HTML snapshots go to parseHtml, which chunks them with
 * HtmlChunker. Depending on the base class's mode, TWHtmlParser either returns friends or fills
 * currentUser. Found friends go to NoAccessTWManager per chunk and again all together when
 * finishScraping runs. userSaved links parsing and finishing, so parsing hands the user to setUser
 * at most once and finishScraping is the fallback.
 */
package com.dormezo.activities.twitter

import android.app.Activity
import android.content.DialogInterface
import android.view.View
import android.webkit.WebView

import androidx.appcompat.app.AlertDialog

import com.dormezo.activities.base_scrape.BaseLoginScrapeActivity
import com.dormezo.activities.base_scrape.BaseLoginScrapeActivity.HtmlChunker
import com.dormezo.activities.base_scrape.BaseLoginScrapeActivity.ScrapeMode
import com.dormezo.general.enums.social_networks.SocialNetworkType
import com.dormezo.sn_managers.tw.NoAccessTWManager
import com.dormezo.sn_managers.tw.TWHtmlParser
import com.dormezo.sn_managers.tw.entities.TWCurrentUser
import com.dormezo.sn_managers.tw.entities.TWFriendUser
import com.dormezo.syncmeapp.R
import com.dormezo.utils.analytics.FireBaseAnalytics

import unnamed.SpacingType
import unnamed.applyInsetsToViewsDefault
import unnamed.logThrowable

class TwitterScrapeActivity : BaseLoginScrapeActivity() {
     /**
      * Guards parseHtml as a whole, serialising updates to currentUser and userSaved.
      */
     val lock = Any()

     /**
      * Deduplicated collection of followed accounts, filled on the UI thread by addFriends and
      * read by isFriendsListEmpty and finishScraping.
      */
     val friendUsers = HashSet<TWFriendUser>()
     var currentUser = TWCurrentUser()
     var userSaved = false

     companion object {

        /**
         * Used as the dialog's OnClickListener through a function reference; it only dismisses.
         */
        private fun dismissDialog(dialog: DialogInterface, id: Int) {
            dialog.dismiss()
        }

        private fun addFriends(activity: TwitterScrapeActivity, users: Set<TWFriendUser>) {
            activity.friendUsers.addAll(users)
        }

        private fun showProfilePicture(activity: TwitterScrapeActivity, url: String) {
            activity.updateSearchDialogUrl(url)
        }
    }

      override fun shouldInterceptUrl(url: String?): Boolean = when {
        url?.contains("accounts.google") == true -> true
        url?.startsWith("market://") == true -> true
        else -> false
    }

      override fun isLoggedInUrl(url: String): Boolean =
             url.contains("/home", true) || url.equals("https://x.com/", true)

      override fun getLayoutResId(): Int = R.layout.twitter_login_activity

      override fun getToolbarId(): Int = R.id.activity_manual_tw_match__toolbar

      override fun getLoginUrl(): String = "https://x.com/login"

      /**
       * Fixed URL, so unlike the TikTok profile path it does not depend on currentUser.
       */
      override fun getFriendsUrl(): String = "https://x.com/following"

      override fun canSubmitLogin(): Boolean = false

      override fun getSocialNetworkType(): SocialNetworkType = SocialNetworkType.TWITTER

      override fun shouldScrollFriends(): Boolean = true

      override fun getMaxFriendsSamples(): Int = 75

      override fun getMaxStableIterations(): Int = 20

      override fun getSampleDelayMs(): Int = 1000

      override fun getUserPhotoUrl(): String? = currentUser.smallImageUrl

      /**
       * True only when both idStr and firstName are non-empty; for example, idStr "12" with an
       * empty firstName is still not found.
       */
      override fun isUserFound(): Boolean {
        if (currentUser.idStr.isNullOrEmpty()) {
            return false
        }
        return if (currentUser.firstName.isNullOrEmpty()) {
            false
        } else true
    }

      /**
       * Loads any user stored by NoAccessTWManager into currentUser and reports whether there was
       * one.
       */
      override fun isExistingUser(): Boolean {
        val user = NoAccessTWManager.getCurrentUser()
        if (user != null) {
            currentUser = user
            return true
        }
        return false
    }

      /**
       * Always sets the same mobile Chrome user agent string.
       */
      override fun onWebViewConfigured(webView: WebView) {
        webView.settings.apply {
            userAgentString = "Mozilla/5.0 (Linux; Android 8.0.0; Nexus 5X Build/OPR4.170623.006) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/116.0.0.0 Mobile Safari/537.36"
        }
    }

     /**
      * Shows the blocking message whatever URL was passed; the url argument itself is not used.
      */
     override fun handleUrlOverride(url: String?): Boolean {
        AlertDialog.Builder(this).apply {
            setMessage(R.string.twitter_block_google_login_message)
            setPositiveButton(R.string.com_dormezo_dialog_option_ok, Companion::dismissDialog)
        }.create().show()

        //don't allow the webview to perform that url
        return true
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
      * Each chunk runs in its own try, so a parser exception is sent to analytics and logged, and
      * the loop continues with the next chunk.
      */
     override fun parseHtml(html: String) {
        synchronized(lock) {
            val chunks = HtmlChunker.chunk(html)
            for (chunk in chunks) {
                try {
                    when {
                        mode == ScrapeMode.SEARCH_FRIENDS -> TWHtmlParser.findFriends(chunk).also {
                          if(it.isNotEmpty()) {
                              // The set is only mutated on the UI thread, while the manager gets
                              // this batch right away from the calling thread.
                              runOnUiThread {
                                  addFriends(this, it)
                              }

                              //save the friends internally
                              NoAccessTWManager.addWebViewFriends(ArrayList(it), true)
                          }
                        }

                        //search for user data
                        (mode == ScrapeMode.SEARCH_USER && !isUserFound()) -> {
                            // Updates currentUser in place, so fields found in different chunks
                            // accumulate until isUserFound turns true and this branch stops
                            // matching.
                            TWHtmlParser.findAndAddUserDetails(chunk, currentUser)

                            if(!userSaved && !currentUser.idStr.isNullOrEmpty() && !currentUser.firstName.isNullOrEmpty()) {
                                // setUser receives a new TWCurrentUser built from currentUser, not
                                // the instance that parsing keeps changing.
                                NoAccessTWManager.setUser(TWCurrentUser(currentUser))
                                userSaved = true

                                // A null bigPictureUrl still counts as saved; only the dialog
                                // update is skipped.
                                val url = currentUser.bigPictureUrl
                                if (url != null) {
                                    runOnUiThread {
                                        showProfilePicture(this, url)
                                    }
                                }
                            }
                        }
                        else -> {
                        }
                    }
                } catch (error: Exception) {
                    FireBaseAnalytics.trackException("TwitterRegexFindUser", error)
                    logThrowable(error)
                }
            }
        }
    }

      /**
       * Sets RESULT_OK when an idStr or any friend was collected, then always finishes; with
       * neither, no result is set here.
       */
      override fun finishScraping() {
        if (!currentUser.idStr.isNullOrEmpty()) {
            // Covers a user with an idStr but no firstName, which parsing never saved.
            if (!userSaved) {
                NoAccessTWManager.setUser(TWCurrentUser(currentUser))
            }
            setResult(Activity.RESULT_OK)
        }
        if (friendUsers.isNotEmpty()) {
            // Re-sends every collected friend as one list, on top of the per-chunk saves in
            // parseHtml.
            NoAccessTWManager.addWebViewFriends(ArrayList(friendUsers), true)
            setResult(Activity.RESULT_OK)
        }
        finish()
    }

      override fun initViews() {
        FireBaseAnalytics.trackSyncEvent(FireBaseAnalytics.SyncEvent.NO_SDK_TW_LOGIN_STARTED)
    }

      override fun isSearchingFriends(): Boolean = true

      override fun isFriendsListEmpty(): Boolean = friendUsers.isEmpty()
}
