/*
 * Drives a WebView login to TikTok and scrapes the signed-in user's profile and friends from page
 * HTML, filling in the hooks that BaseLoginScrapeActivity calls. Each HTML snapshot passed to
 * parseHtml is cut into chunks by HtmlChunker. Depending on the base class's mode, each chunk goes
 * to TikTokParser either to collect friends or to fill currentUser. Friends are stored through
 * NoAccessTikTokManager as soon as a chunk yields any, and again all together in finishScraping,
 * with userSaved making sure parsing hands the user to setUser at most once.
 */
package com.dormezo.activities.tiktok

import android.app.Activity
import android.content.DialogInterface
import android.view.View
import android.webkit.WebView

import androidx.appcompat.app.AlertDialog

import com.dormezo.activities.base_scrape.BaseLoginScrapeActivity
import com.dormezo.activities.base_scrape.BaseLoginScrapeActivity.HtmlChunker
import com.dormezo.activities.base_scrape.BaseLoginScrapeActivity.ScrapeMode
import com.dormezo.general.enums.social_networks.SocialNetworkType
import com.dormezo.sn_managers.tiktok.NoAccessTikTokManager
import com.dormezo.sn_managers.tiktok.TikTokParser
import com.dormezo.sn_managers.tiktok.entities.TikTokCurrentUser
import com.dormezo.sn_managers.tiktok.entities.TikTokFriendUser
import com.dormezo.syncmeapp.R
import com.dormezo.utils.analytics.FireBaseAnalytics

import unnamed.SpacingType
import unnamed.applyInsetsToViewsDefault

class NoAccessTikTokActivity : BaseLoginScrapeActivity() {
     /**
      * Monitor for parseHtml, so two snapshots never update currentUser and userSaved at the same
      * time.
      */
     val lock = Any()

     /**
      * Friends gathered across all snapshots; as a set, a friend seen in several snapshots is kept
      * once, as far as TikTokFriendUser equality allows. It is only written on the UI thread,
      * through addFriends.
      */
     val friendUsers = HashSet<TikTokFriendUser>()
     var currentUser  = TikTokCurrentUser()
     /**
      * Set once parsing has passed the user to setUser, so later chunks and finishScraping do not
      * save it again.
      */
     var userSaved = false

     companion object {

         /**
          * Its shape matches DialogInterface.OnClickListener, so it can be passed as
          * Companion::dismissDialog; the button id is ignored.
          */
         private fun dismissDialog(dialog: DialogInterface, id: Int) {
             dialog.dismiss()
         }

         private fun addFriends(activity: NoAccessTikTokActivity, users: Set<TikTokFriendUser>) {
             activity.friendUsers.addAll(users)
         }

         private fun showProfilePicture(activity: NoAccessTikTokActivity, url: String) {
             activity.updateSearchDialogUrl(url)
         }
     }

      /**
       * Substring match on the whole URL, so a URL that mentions one of these hosts anywhere, for
       * example in a redirect parameter, also matches; a null URL never matches.
       */
      override fun shouldInterceptUrl(url: String?): Boolean = when {
         url?.contains("accounts.google") == true -> true
         url?.contains("facebook") == true -> true
         url?.contains("twitter") == true -> true
         else -> false
     }

      override fun getLayoutResId(): Int = R.layout.twitter_login_activity

      override fun getToolbarId(): Int = R.id.activity_manual_tw_match__toolbar

      override fun getLoginUrl(): String = "https://tiktok.com/login"

      override fun getFriendsUrl(): String = String.format("https://tiktok.com/@%s", currentUser.id)

      override fun canSubmitLogin(): Boolean = false

      override fun getSocialNetworkType(): SocialNetworkType = SocialNetworkType.TIKTOK

      override fun shouldScrollFriends(): Boolean = true

      override fun getMaxFriendsSamples(): Int = 75

      override fun getMaxStableIterations(): Int = 20

      override fun getSampleDelayMs(): Int = 1000

      override fun getUserPhotoUrl(): String? = currentUser.smallImageUrl

      /**
       * The user counts as found only when both id and firstName are non-empty; id "abc" with a
       * null firstName still returns false, which keeps parseHtml in its user search.
       */
      override fun isUserFound(): Boolean {
        if (currentUser.id.isNullOrEmpty()) {
            return false
        }
        return if (currentUser.firstName.isNullOrEmpty()) {
            false
        } else true
    }

      /**
       * Restores a user saved earlier by NoAccessTikTokManager, replacing currentUser so
       * getFriendsUrl and getUserPhotoUrl use it.
       */
      override fun isExistingUser(): Boolean {
        val user = NoAccessTikTokManager.getCurrentUser()
        if (user != null) {
            currentUser = user
            return true
        }
        return false
    }

      /**
       * Clicks the element tagged followers-count on the loaded page; if no such element exists,
       * the script fails inside the page and nothing is thrown on the Kotlin side.
       */
      override fun onBeforeScroll(webView: WebView) {
         webView.loadUrl("javascript:document.querySelector(\"[data-e2e='followers-count']\").click();")
     }

      /**
       * Picks one of two desktop browser user agents at random each time the WebView is
       * configured.
       */
      override fun onWebViewConfigured(webView: WebView) {
         val webSettings = webView.settings

         val userAgentTemplates: List<String> = listOf(
                 "Mozilla/5.0 (X11; Linux x86_64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/51.0.2704.106 Safari/537.36 OPR/38.0.2220.41",
                 "Mozilla/5.0 (X11; Linux x86_64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/51.0.2704.103 Safari/537.36")

         // set random user agent
         webSettings.setUserAgentString(userAgentTemplates.random())
    }

     override fun handleUrlOverride(url: String?): Boolean {
        // A new dialog is built and shown on every call, so repeated blocked URLs stack dialogs.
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
      * Each chunk is parsed in its own try, so an exception from one chunk is reported and the
      * remaining chunks are still parsed.
      */
     override fun parseHtml(html: String) {
        synchronized(lock) {
            val chunks = HtmlChunker.chunk(html)
            for (chunk in chunks) {
                try {
                    when {
                        mode == ScrapeMode.SEARCH_FRIENDS -> TikTokParser.findFriends(chunk).also {
                          if(it.isNotEmpty()) {
                              // friendUsers is only changed on the UI thread, while the manager
                              // gets the same batch immediately from the calling thread.
                              runOnUiThread {
                                  addFriends(this, it)
                              }

                              //save the friends internally
                              NoAccessTikTokManager.addWebViewFriends(ArrayList(it), true)
                          }
                        }

                        //search for user data
                        (mode == ScrapeMode.SEARCH_USER && !isUserFound()) -> {
                            // Fills currentUser in place; once both id and firstName are set,
                            // isUserFound turns true and later chunks skip this branch.
                            TikTokParser.findAndAddUserDetails(chunk, currentUser)

                            // Saves at most once, at the first chunk that completes id and
                            // firstName, then pushes the large picture into the search dialog.
                            if(!userSaved && !currentUser.id.isNullOrEmpty() && !currentUser.firstName.isNullOrEmpty()) {
                                NoAccessTikTokManager.setUser(currentUser)
                                userSaved = true

                                val url = currentUser.bigPictureUrl!!
                                runOnUiThread {
                                    showProfilePicture(this, url)
                                }
                            }
                        }
                        else -> {
                        }
                    }
                } catch (error: Exception) {
                    FireBaseAnalytics.trackException("TikTokRegexFindUser", error)
                }
            }
        }
    }

      /**
       * RESULT_OK is set if a user id or any friend was found; with neither, no result is set
       * here. The activity finishes in every case.
       */
      override fun finishScraping() {
        // Only the id is required here, so a user that lacks firstName and was never saved by
        // parsing is still stored.
        if (!currentUser.id.isNullOrEmpty()) {
            if (!userSaved) {
                NoAccessTikTokManager.setUser(currentUser)
            }
            setResult(Activity.RESULT_OK)
        }
        if (friendUsers.isNotEmpty()) {
            // Stores every collected friend again as one list, including those already sent chunk
            // by chunk in parseHtml.
            NoAccessTikTokManager.addWebViewFriends(ArrayList(friendUsers), true)
            setResult(Activity.RESULT_OK)
        }
        finish()
    }

      override fun initViews() {
        FireBaseAnalytics.trackSyncEvent(FireBaseAnalytics.SyncEvent.NO_SDK_TIKTOK_LOGIN_STARTED)
    }

      override fun isSearchingFriends(): Boolean = true

      override fun isFriendsListEmpty(): Boolean = friendUsers.isEmpty()
}
