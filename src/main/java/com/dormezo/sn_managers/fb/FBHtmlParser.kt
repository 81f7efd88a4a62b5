package com.dormezo.sn_managers.fb

import com.dormezo.sn_managers.fb.entities.FBCurrentUser
import com.dormezo.sn_managers.fb.entities.FBFriendUser
import com.dormezo.sn_managers.fb.entities.FBUserHeader
import com.dormezo.utils.NamesHelper
import java.util.regex.Pattern

/**
 * Reads the signed-in user, the friends and the friend count out of Facebook's web pages, from the
 * user objects embedded in the page's JSON.
 */
object FBHtmlParser {

    /**
     * The friends found in one page and the total friend count the page reports (-1 when it shows
     * none).
     */
    class FriendsParseResult(val friends: Set<FBFriendUser>, val totalCount: Int)

    private val currentUserIdPattern = Pattern.compile("\"USER_ID\":\"(\\d+)\"")
    private val currentUserNamePattern = Pattern.compile("\"USER_ID\":\"\\d+\".*?\"NAME\":\"([^\"]+)\"", Pattern.DOTALL)
    private val profilePicturePattern = Pattern.compile("\"profilePicLarge\":\\{\"uri\":\"([^\"]+)\"")
    private val smallPicturePattern = Pattern.compile("\"profilePicSmall\":\\{\"uri\":\"([^\"]+)\"")
    private val friendPattern = Pattern.compile(
        "\"__typename\":\"User\",\"id\":\"(\\d+)\",\"name\":\"([^\"]+)\".*?\"profile_picture\":\\{\"uri\":\"([^\"]+)\"",
        Pattern.DOTALL,
    )
    private val friendUrlPattern = Pattern.compile("\"url\":\"(https:\\\\/\\\\/www\\.facebook\\.com\\\\/[^\"]+)\"")
    private val totalCountPattern = Pattern.compile("\"friends\":\\{\"count\":(\\d+)")

    /**
     * Fills the id, the name and the pictures of [user] from what the page holds; what the page
     * lacks is left as it was.
     */
    @JvmStatic
    fun findAndAddUserDetails(html: String?, user: FBCurrentUser) {
        if (html == null) return
        var matcher = currentUserIdPattern.matcher(html)
        if (matcher.find()) {
            val id = matcher.group(1)
            // "0" is the id pages show before anyone signs in
            if (!id.isNullOrEmpty() && id != "0") user.setUid(id)
        }
        matcher = currentUserNamePattern.matcher(html)
        if (matcher.find()) {
            val name = unescape(matcher.group(1)!!).trim()
            if (name.isNotEmpty()) setName(user, name)
        }
        matcher = smallPicturePattern.matcher(html)
        if (matcher.find()) user.setSmallImageUrl(unescape(matcher.group(1)!!))
        matcher = profilePicturePattern.matcher(html)
        if (matcher.find()) user.setBigImageUrl(unescape(matcher.group(1)!!))
    }

    /**
     * Every friend found in the page, once per id.
     */
    @JvmStatic
    fun findFriends(html: String?): Set<FBFriendUser> {
        val friends = LinkedHashSet<FBFriendUser>()
        if (html == null) return friends
        val matcher = friendPattern.matcher(html)
        while (matcher.find()) {
            val friend = FBFriendUser()
            friend.setUid(matcher.group(1))
            setName(friend, unescape(matcher.group(2)!!).trim())
            val picture = unescape(matcher.group(3)!!)
            friend.setSmallImageUrl(picture)
            friend.setBigImageUrl(picture)
            // The profile address, where the match holds one, follows the user's fields
            val urlMatcher = friendUrlPattern.matcher(matcher.group(0)!!)
            if (urlMatcher.find()) friend.setProfileLink(unescape(urlMatcher.group(1)!!))
            friend.setFriend(true)
            friends.add(friend)
        }
        return friends
    }

    @JvmStatic
    fun findFriendsAndTotalCount(html: String?): FriendsParseResult {
        val totalCount = html?.let { totalCountPattern.matcher(it) }?.takeIf { it.find() }?.group(1)?.toIntOrNull() ?: -1
        return FriendsParseResult(findFriends(html), totalCount)
    }

    private fun setName(user: FBUserHeader, name: String) {
        val nameHolder = NamesHelper.generateContactName(NamesHelper.normalizeName(name))
        user.setFullName(name)
        user.setFirstName(nameHolder.firstName)
        user.setMiddleName(nameHolder.middleName)
        user.setLastName(nameHolder.lastName)
    }

    private fun unescape(value: String): String =
        value.replace("\\u0025", "%").replace("\\u0026", "&").replace("\\/", "/")
}
