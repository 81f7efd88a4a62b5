package com.dormezo.sn_managers.tiktok

import com.google.gson.annotations.SerializedName
import com.dormezo.sn_managers.tiktok.entities.TikTokCurrentUser
import com.dormezo.sn_managers.tiktok.entities.TikTokFriendUser
import com.dormezo.syncmeapp.config.categories.impl.ConfigsRemoteFile
import com.dormezo.utils.NamesHelper
import com.dormezo.utils.getGroupSafe
import java.io.Serializable
import java.util.regex.Pattern

/**
 * Reads the user and the followers out of TikTok's web pages. The regexes come from the remote
 * config; without them the bundled defaults are used. They match the user objects embedded in the
 * page's JSON.
 */
object TikTokParser {
    private val userRegexes: List<FindUserRegex> by lazy {
        ConfigsRemoteFile.getTikTokScrapeUserRegexes().takeUnless { it.isNullOrEmpty() } ?: defaultUserRegexes
    }

    private val friendsRegexes: List<FindFriendsRegex> by lazy {
        ConfigsRemoteFile.getTikTokScrapeFriendsRegexes().takeUnless { it.isNullOrEmpty() } ?: defaultFriendsRegexes
    }

    /**
     * Fills [user] from the first regex match that has an id. Fields the match does not capture are
     * left as they were, so details may build up over several chunks.
     */
    @JvmStatic
    fun findAndAddUserDetails(html: String?, user: TikTokCurrentUser) {
        if (html == null) return
        for (findUserRegex in userRegexes) {
            val matcher = Pattern.compile(findUserRegex.regex, Pattern.DOTALL).matcher(html)
            while (matcher.find()) {
                val id = matcher.getGroupSafe(findUserRegex.idIndex)?.trim()
                if (id.isNullOrEmpty()) continue
                user.setId(id)
                matcher.getGroupSafe(findUserRegex.userNameIndex)?.trim()?.takeIf { it.isNotEmpty() }?.let {
                    user.setUserName(it)
                    user.setProfileUrl(String.format(NoAccessTikTokManager.FRIENDS_URL, it))
                }
                val name = matcher.getGroupSafe(findUserRegex.nameIndex)?.let { unescape(it).trim() }
                    ?.takeIf { it.isNotEmpty() } ?: user.userName
                if (!name.isNullOrEmpty()) {
                    val nameHolder = NamesHelper.generateContactName(NamesHelper.normalizeName(name))
                    user.setDisplayName(name)
                    user.setFirstName(nameHolder.firstName)
                    user.setMiddleName(nameHolder.middleName)
                    user.setLastName(nameHolder.lastName)
                }
                matcher.getGroupSafe(findUserRegex.smallPhotoUrlIndex)?.let { user.setSmallPictureUrl(unescape(it)) }
                matcher.getGroupSafe(findUserRegex.bigPhotoUrlIndex)?.let { user.setBigPictureUrl(unescape(it)) }
                if (user.bigPictureUrl == null) {
                    user.setBigPictureUrl(user.smallImageUrl)
                }
                return
            }
        }
    }

    /**
     * Every follower found in the chunk, once per id.
     */
    @JvmStatic
    fun findFriends(html: String?): Set<TikTokFriendUser> {
        val friends = LinkedHashSet<TikTokFriendUser>()
        if (html == null) return friends
        for (findFriendsRegex in friendsRegexes) {
            val matcher = Pattern.compile(findFriendsRegex.regex, Pattern.DOTALL).matcher(html)
            while (matcher.find()) {
                val id = matcher.getGroupSafe(findFriendsRegex.idIndex)?.trim()
                if (id.isNullOrEmpty()) continue
                val friend = TikTokFriendUser()
                friend.setId(id)
                friend.setFriend(true)
                val userName = matcher.getGroupSafe(findFriendsRegex.userNameIndex)?.trim()
                if (!userName.isNullOrEmpty()) {
                    friend.setUserName(userName)
                    friend.setProfileUrl(String.format(NoAccessTikTokManager.FRIENDS_URL, userName))
                }
                val name = matcher.getGroupSafe(findFriendsRegex.nameIndex)?.let { unescape(it).trim() }
                    ?.takeIf { it.isNotEmpty() } ?: userName
                if (!name.isNullOrEmpty()) {
                    val nameHolder = NamesHelper.generateContactName(NamesHelper.normalizeName(name))
                    friend.setDisplayName(name)
                    friend.setFirstName(nameHolder.firstName)
                    friend.setMiddleName(nameHolder.middleName)
                    friend.setLastName(nameHolder.lastName)
                }
                matcher.getGroupSafe(findFriendsRegex.photoUrlIndex)?.let {
                    friend.setSmallPictureUrl(unescape(it))
                    friend.setBigPictureUrl(unescape(it))
                }
                friends.add(friend)
            }
            if (friends.isNotEmpty()) break
        }
        return friends
    }

    private fun unescape(value: String): String =
        value.replace("\\u002F", "/").replace("\\u0026", "&").replace("\\/", "/")

    /**
     * A regex for the user object. Each index is a capture group number; null means the regex does
     * not capture that field. The serialized names are the keys of the remote config.
     */
    data class FindUserRegex(@field:SerializedName("regex")
                             val regex: String,
                             @field:SerializedName("id_index")
                             val idIndex: Int? = null,
                             @field:SerializedName("name_index")
                             val nameIndex: Int? = null,
                             @field:SerializedName("small_photo_url_index")
                             val smallPhotoUrlIndex: Int? = null,
                             @field:SerializedName("big_photo_url_index")
                             val bigPhotoUrlIndex: Int? = null,
                             @field:SerializedName("username_index")
                             val userNameIndex: Int? = null) : Serializable {
        companion object {
            private const val serialVersionUID = -90000031L
        }
    }

    /**
     * A regex for one follower in the followers list, with the capture groups of its fields.
     */
    data class FindFriendsRegex(@field:SerializedName("regex")
                                val regex: String,
                                @field:SerializedName("id_index")
                                val idIndex: Int? = null,
                                @field:SerializedName("name_index")
                                val nameIndex: Int? = null,
                                @field:SerializedName("photo_url_index")
                                val photoUrlIndex: Int? = null,
                                @field:SerializedName("username_index")
                                val userNameIndex: Int? = null) : Serializable {
        companion object {
            private const val serialVersionUID = -90000032L
        }
    }

    private val defaultUserRegexes: List<FindUserRegex> = listOf(
        FindUserRegex("\"user\":\\{\"id\":\"(\\d+)\".*?\"uniqueId\":\"(.*?)\".*?\"nickname\":\"(.*?)\".*?\"avatarLarger\":\"(.*?)\".*?\"avatarThumb\":\"(.*?)\"",
            idIndex = 1, userNameIndex = 2, nameIndex = 3, bigPhotoUrlIndex = 4, smallPhotoUrlIndex = 5),
        FindUserRegex("\"uid\":\"(\\d+)\".*?\"nickName\":\"(.*?)\".*?\"uniqueId\":\"(.*?)\"", idIndex = 1, nameIndex = 2, userNameIndex = 3))

    private val defaultFriendsRegexes: List<FindFriendsRegex> = listOf(
        FindFriendsRegex("\"id\":\"(\\d+)\"[^{}]*?\"uniqueId\":\"([^\"]+)\"[^{}]*?\"nickname\":\"([^\"]*)\"[^{}]*?\"avatarThumb\":\"([^\"]+)\"",
            idIndex = 1, userNameIndex = 2, nameIndex = 3, photoUrlIndex = 4))
}
