package com.dormezo.sn_managers.tw

import com.google.gson.annotations.SerializedName
import com.dormezo.sn_managers.tw.entities.TWFriendUser
import com.dormezo.sn_managers.tw.entities.TWUser
import com.dormezo.syncmeapp.config.categories.impl.ConfigsRemoteFile
import com.dormezo.utils.NamesHelper
import com.dormezo.utils.getGroupSafe
import java.io.Serializable
import java.util.regex.Matcher
import java.util.regex.Pattern

/**
 * Reads the user, the followed accounts and a single profile out of Twitter's web pages. The
 * regexes come from the remote config; without them the bundled defaults are used. They match the
 * user objects embedded in the page's JSON.
 */
object TWHtmlParser {
    private val userRegexes: List<FindUserRegex> by lazy {
        ConfigsRemoteFile.getTWScrapeUserRegexes().takeUnless { it.isNullOrEmpty() } ?: defaultUserRegexes
    }

    private val friendsRegexes: List<FindFriendsRegex> by lazy {
        ConfigsRemoteFile.getTWScrapeFriendsRegexes().takeUnless { it.isNullOrEmpty() } ?: defaultFriendsRegexes
    }

    private val profileRegexes: List<FindProfileRegex> by lazy {
        ConfigsRemoteFile.getTWScrapeFindProfileRegexes().takeUnless { it.isNullOrEmpty() } ?: defaultProfileRegexes
    }

    /**
     * Fills [user] from the first match that has an id. Fields the match does not capture are left
     * as they were.
     */
    @JvmStatic
    fun findAndAddUserDetails(html: String?, user: TWUser) {
        if (html == null) return
        for (regex in userRegexes) {
            val matcher = Pattern.compile(regex.regex, Pattern.DOTALL).matcher(html)
            while (matcher.find()) {
                if (fill(user, matcher, regex.idIndex, regex.nameIndex, regex.userNameIndex, regex.smallPhotoUrlIndex, regex.bigPhotoUrlIndex)) return
            }
        }
    }

    /**
     * Every followed account found in the html, once per id.
     */
    @JvmStatic
    fun findFriends(html: String?): Set<TWFriendUser> {
        val friends = LinkedHashSet<TWFriendUser>()
        if (html == null) return friends
        for (regex in friendsRegexes) {
            val matcher = Pattern.compile(regex.regex, Pattern.DOTALL).matcher(html)
            while (matcher.find()) {
                val friend = TWFriendUser()
                if (fill(friend, matcher, regex.idIndex, regex.nameIndex, regex.userNameIndex, regex.photoUrlIndex, null)) {
                    friend.setFriend(true)
                    friends.add(friend)
                }
            }
            if (friends.isNotEmpty()) break
        }
        return friends
    }

    /**
     * The profile a profile page shows, or null when the page holds none.
     */
    @JvmStatic
    fun findProfile(html: String?): TWFriendUser? {
        if (html == null) return null
        for (regex in profileRegexes) {
            val matcher = Pattern.compile(regex.regex, Pattern.DOTALL).matcher(html)
            while (matcher.find()) {
                val profile = TWFriendUser()
                if (fill(profile, matcher, regex.idIndex, regex.nameIndex, regex.userNameIndex, regex.photoUrlIndex, null)) return profile
            }
        }
        return null
    }

    private fun fill(user: TWUser, matcher: Matcher, idIndex: Int?, nameIndex: Int?, userNameIndex: Int?, smallPhotoIndex: Int?, bigPhotoIndex: Int?): Boolean {
        val id = matcher.getGroupSafe(idIndex)?.trim()
        if (id.isNullOrEmpty()) return false
        user.setIdStr(id)
        id.toLongOrNull()?.let { user.setId(it) }
        val userName = matcher.getGroupSafe(userNameIndex)?.trim()
        if (!userName.isNullOrEmpty()) {
            user.setUserName(userName)
            user.setProfileUrl(PROFILE_URL + userName)
        }
        val name = matcher.getGroupSafe(nameIndex)?.let { unescape(it).trim() }?.takeIf { it.isNotEmpty() } ?: userName
        if (!name.isNullOrEmpty()) {
            val nameHolder = NamesHelper.generateContactName(NamesHelper.normalizeName(name))
            user.setDisplayName(name)
            user.setFirstName(nameHolder.firstName)
            user.setMiddleName(nameHolder.middleName)
            user.setLastName(nameHolder.lastName)
        }
        matcher.getGroupSafe(smallPhotoIndex)?.let { unescape(it) }?.let { small ->
            user.setSmallPictureUrl(small)
            // The page lists the small "_normal" size; the same path without it is the full picture
            user.setBigPictureUrl(small.replace("_normal.", "."))
        }
        matcher.getGroupSafe(bigPhotoIndex)?.let { user.setBigPictureUrl(unescape(it)) }
        return true
    }

    private fun unescape(value: String): String =
        value.replace("\\u002F", "/").replace("\\u0026", "&").replace("\\/", "/")

    private const val PROFILE_URL = "https://x.com/"

    /**
     * A regex for the signed-in user. Each index is a capture group number; null means the regex
     * does not capture that field. The serialized names are the keys of the remote config.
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
            private const val serialVersionUID = -90000041L
        }
    }

    /**
     * A regex for one followed account, with the capture groups of its fields.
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
            private const val serialVersionUID = -90000042L
        }
    }

    /**
     * A regex for the profile shown on a profile page, with the capture groups of its fields.
     */
    data class FindProfileRegex(@field:SerializedName("regex")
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
            private const val serialVersionUID = -90000043L
        }
    }

    private const val USER_OBJECT =
        "\"rest_id\":\"(\\d+)\"[^{}]*?\"legacy\":\\{.*?\"name\":\"([^\"]*)\".*?\"profile_image_url_https\":\"([^\"]+)\".*?\"screen_name\":\"([^\"]+)\""

    private val defaultUserRegexes: List<FindUserRegex> = listOf(
        FindUserRegex(USER_OBJECT, idIndex = 1, nameIndex = 2, smallPhotoUrlIndex = 3, userNameIndex = 4))

    private val defaultFriendsRegexes: List<FindFriendsRegex> = listOf(
        FindFriendsRegex(USER_OBJECT, idIndex = 1, nameIndex = 2, photoUrlIndex = 3, userNameIndex = 4))

    private val defaultProfileRegexes: List<FindProfileRegex> = listOf(
        FindProfileRegex(USER_OBJECT, idIndex = 1, nameIndex = 2, photoUrlIndex = 3, userNameIndex = 4))
}
