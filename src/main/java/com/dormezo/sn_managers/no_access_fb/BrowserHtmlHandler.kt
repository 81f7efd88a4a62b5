/*
 * Reads a whole HTML page from a stream, splits it with HtmlChunker and extracts the current user
 * and friends through FBHtmlParser. A user pass runs over the chunks first, and the friends pass
 * runs only if that pass yields both an id and a full name. The user and any friends found are
 * handed to NoAccessFBManager.INSTANCE. The caller gets Success with the friend count, or
 * ErrorParsing when no user is identified.
 */
package com.dormezo.sn_managers.no_access_fb

import com.dormezo.activities.base_scrape.BaseLoginScrapeActivity
import com.dormezo.sn_managers.fb.FBHtmlParser
import com.dormezo.sn_managers.fb.entities.FBCurrentUser
import com.dormezo.sn_managers.fb.entities.FBFriendUser
import com.dormezo.utils.analytics.AnalyticsService
import java.io.InputStream

class BrowserHtmlHandler {
    sealed class ParsingResult {
        class Success(val numberOfFoundFriends: Int) : ParsingResult()
        object ErrorParsing : ParsingResult()
    }

    companion object {

        fun parseBrowserHTML(inputStream: InputStream): ParsingResult {
            // The whole stream is read into memory, and use closes the reader even if reading
            // fails.
            val html = inputStream.bufferedReader().use { it.readText() }

            AnalyticsService.trackHtmlBrowserParserEvent(AnalyticsService.BrowserParserEvent.HTML_PARSER__STARTED_PARSING_HTML_CONTENT)

            val splittedHtmlParts: List<String> = BaseLoginScrapeActivity.HtmlChunker.chunk(html)

            //user

            // the same user object collects details across all html parts
            val user = FBCurrentUser()
            for (htmlPart in splittedHtmlParts)
                // Details found in earlier chunks stay on the shared user object, so the loop
                // stops at the first chunk after which id and name are both set.
                if (findUser(htmlPart, user)) break

            if (isUserFound(user)) {
                //friends

                val friends = HashSet<FBFriendUser>()

                for (htmlPart in splittedHtmlParts)
                    // Chunks where the parser returns null are skipped, and the HashSet drops
                    // duplicate friends according to FBFriendUser's equality.
                    findFriends(htmlPart)?.let { friends.addAll(it) }

                val size = friends.size

                // The manager is called only with a non-empty list, but a found user with zero
                // friends still yields Success(0).
                if (size > 0) NoAccessFBManager.INSTANCE.addWebViewFriends(ArrayList(friends))

                return ParsingResult.Success(size)
            } else
                return ParsingResult.ErrorParsing
        }

        private fun findUser(html: String, fbCurrentUser: FBCurrentUser): Boolean {
            FBHtmlParser.findAndAddUserDetails(html, fbCurrentUser)
            return if (isUserFound(fbCurrentUser)) {
                NoAccessFBManager.INSTANCE.setUser(fbCurrentUser)
                true
            } else
                false
        }

        private fun findFriends(html: String): Set<FBFriendUser>? = FBHtmlParser.findFriends(html)

        private fun isUserFound(fbCurrentUser: FBCurrentUser): Boolean = !fbCurrentUser.socialNetworkId.isNullOrEmpty() && !fbCurrentUser.fullName.isNullOrEmpty()
    }
}
