package com.dormezo.sn_managers.ln

import com.google.gson.annotations.SerializedName
import com.dormezo.sn_managers.ln.entities.LNFriendUser
import com.dormezo.sn_managers.ln.entities.LNUser
import com.dormezo.syncmeapp.config.categories.impl.ConfigsRemoteFile
import com.dormezo.utils.NamesHelper
import com.dormezo.utils.getGroupSafe
import java.io.Serializable
import java.util.regex.Matcher
import java.util.regex.Pattern

/**
 * Reads the signed-in user and the connections out of LinkedIn's web pages. The remote config's
 * regexes are tried first; without them the bundled defaults are used.
 */
object LNHtmlParser {

    /**
     * The connections found in one page and the total the page reports (-1 when it shows none).
     */
    class ConnectionsParseResult(val friends: Set<LNFriendUser>, val totalCount: Int)

    private val friendsRegexes: List<FindFriendsRegex> by lazy {
        ConfigsRemoteFile.getLNScrapeFriendsRegexes().takeUnless { it.isNullOrEmpty() } ?: defaultFriendsRegexes
    }

    /**
     * The user regexes, then the profile regexes: the signed-in user's own profile page shows the
     * user as a profile.
     */
    private val userRegexes: List<FindProfileRegex> by lazy {
        (ConfigsRemoteFile.getLNScrapeFindUserRegexes().orEmpty() + ConfigsRemoteFile.getLNScrapeFindProfileRegexes().orEmpty())
            .takeUnless { it.isEmpty() } ?: defaultUserRegexes
    }

    private val totalCountPattern = Pattern.compile("([\\d,.]+)\\s+[Cc]onnections")

    @JvmStatic
    fun findFriendsAndTotalCount(html: String?): ConnectionsParseResult {
        val friends = LinkedHashSet<LNFriendUser>()
        if (html == null) return ConnectionsParseResult(friends, -1)
        for (regex in friendsRegexes) {
            val matcher = Pattern.compile(regex.regex, Pattern.DOTALL).matcher(html)
            while (matcher.find()) {
                val user = LNUser()
                if (fill(user, matcher, regex.idIndex, regex.nameIndex, regex.firstNameIndex, regex.lastNameIndex, regex.photoUrlIndex, regex.photoUrlIndex, regex.occupationIndex)) {
                    user.setFriend(true)
                    friends.add(LNFriendUser(user))
                }
            }
            if (friends.isNotEmpty()) break
        }
        val countMatcher = totalCountPattern.matcher(html)
        val totalCount = if (countMatcher.find()) countMatcher.group(1)!!.replace(",", "").replace(".", "").toIntOrNull() ?: -1 else -1
        return ConnectionsParseResult(friends, totalCount)
    }

    /**
     * Fills [user] from the first match that has an id; fields the match lacks are left as they
     * were.
     */
    @JvmStatic
    fun findAndAddUserDetails(html: String?, user: LNUser) {
        if (html == null) return
        if (findWithIndexedRegex(html, user, ConfigsRemoteFile.lnFindUserRegex1, ConfigsRemoteFile.lnFindUserRegex1UidIndex,
                ConfigsRemoteFile.lnFindUserRegex1FirstNameIndex, ConfigsRemoteFile.lnFindUserRegex1LastNameIndex,
                ConfigsRemoteFile.lnFindUserRegex1PicFirstPartIndex, ConfigsRemoteFile.lnFindUserRegex1ThumbnailLastPartIndex,
                ConfigsRemoteFile.lnFindUserRegex1LargePicLastPartIndex, ConfigsRemoteFile.lnFindUserRegex1OccupationIndex)) return
        if (findWithIndexedRegex(html, user, ConfigsRemoteFile.lnFindUserRegex2, ConfigsRemoteFile.lnFindUserRegex2UidIndex,
                ConfigsRemoteFile.lnFindUserRegex2FirstNameIndex, ConfigsRemoteFile.lnFindUserRegex2LastNameIndex,
                ConfigsRemoteFile.lnFindUserRegex2PicFirstPartIndex, ConfigsRemoteFile.lnFindUserRegex2ThumbnailLastPartIndex,
                ConfigsRemoteFile.lnFindUserRegex2LargePicLastPartIndex, ConfigsRemoteFile.lnFindUserRegex2OccupationIndex)) return
        for (regex in userRegexes) {
            val matcher = Pattern.compile(regex.regex, Pattern.DOTALL).matcher(html)
            while (matcher.find()) {
                if (fill(user, matcher, regex.idIndex, regex.nameIndex, regex.firstNameIndex, regex.lastNameIndex,
                        regex.smallPhotoUrlIndex, regex.bigPhotoUrlIndex, regex.occupationIndex)) return
            }
        }
    }

    /**
     * One of the remote config's numbered user regexes, whose picture addresses come in two parts:
     * a shared first part and the thumbnail's or the large picture's last part.
     */
    private fun findWithIndexedRegex(html: String, user: LNUser, regex: String, uidIndex: Int, firstNameIndex: Int, lastNameIndex: Int,
                                     picFirstPartIndex: Int, thumbnailLastPartIndex: Int, largePicLastPartIndex: Int, occupationIndex: Int): Boolean {
        if (regex.isBlank()) return false
        val matcher = Pattern.compile(regex).matcher(html)
        while (matcher.find()) {
            val uid = matcher.getGroupSafe(uidIndex)?.trim()
            if (uid.isNullOrEmpty()) continue
            user.setPublicUid(uid)
            matcher.getGroupSafe(firstNameIndex)?.let { user.setFirstName(NamesHelper.normalizeName(unescape(it)).trim()) }
            matcher.getGroupSafe(lastNameIndex)?.let { user.setLastName(NamesHelper.normalizeName(unescape(it)).trim()) }
            val picFirstPart = matcher.getGroupSafe(picFirstPartIndex)
            if (picFirstPart != null) {
                matcher.getGroupSafe(thumbnailLastPartIndex)?.let { user.setSmallPictureUrl(unescape(picFirstPart + it)) }
                matcher.getGroupSafe(largePicLastPartIndex)?.let { user.setBigPictureUrl(unescape(picFirstPart + it)) }
            }
            matcher.getGroupSafe(occupationIndex)?.let { user.setUserJob(LNUser.LNUserJob(unescape(it).trim(), null)) }
            return true
        }
        return false
    }

    private fun fill(user: LNUser, matcher: Matcher, idIndex: Int?, nameIndex: Int?, firstNameIndex: Int?, lastNameIndex: Int?,
                     smallPhotoIndex: Int?, bigPhotoIndex: Int?, occupationIndex: Int?): Boolean {
        val id = matcher.getGroupSafe(idIndex)?.trim()
        if (id.isNullOrEmpty()) return false
        user.setPublicUid(id)
        val name = matcher.getGroupSafe(nameIndex)?.let { unescape(it).trim() }
        if (!name.isNullOrEmpty()) {
            val nameHolder = NamesHelper.generateContactName(NamesHelper.normalizeName(name))
            user.setFirstName(nameHolder.firstName)
            user.setLastName(listOfNotNull(nameHolder.middleName, nameHolder.lastName).joinToString(" ").ifEmpty { null })
        }
        matcher.getGroupSafe(firstNameIndex)?.let { user.setFirstName(unescape(it).trim()) }
        matcher.getGroupSafe(lastNameIndex)?.let { user.setLastName(unescape(it).trim()) }
        matcher.getGroupSafe(smallPhotoIndex)?.let { user.setSmallPictureUrl(unescape(it)) }
        matcher.getGroupSafe(bigPhotoIndex)?.let { user.setBigPictureUrl(unescape(it)) }
        matcher.getGroupSafe(occupationIndex)?.let { user.setUserJob(LNUser.LNUserJob(unescape(it).trim(), null)) }
        return true
    }

    private fun unescape(value: String): String =
        value.replace("\\u002F", "/").replace("\\u0026", "&").replace("&amp;", "&").replace("\\/", "/")

    /**
     * A regex for one connection. Each index is a capture group number; null means the regex does
     * not capture that field. The serialized names are the keys of the remote config.
     */
    data class FindFriendsRegex(@field:SerializedName("regex")
                                val regex: String,
                                @field:SerializedName("id_index")
                                val idIndex: Int? = null,
                                @field:SerializedName("name_index")
                                val nameIndex: Int? = null,
                                @field:SerializedName("first_name_index")
                                val firstNameIndex: Int? = null,
                                @field:SerializedName("last_name_index")
                                val lastNameIndex: Int? = null,
                                @field:SerializedName("photo_url_index")
                                val photoUrlIndex: Int? = null,
                                @field:SerializedName("occupation_index")
                                val occupationIndex: Int? = null) : Serializable {
        companion object {
            private const val serialVersionUID = -90000051L
        }
    }

    /**
     * A regex for a profile (the signed-in user's included), with the capture groups of its fields.
     */
    data class FindProfileRegex(@field:SerializedName("regex")
                                val regex: String,
                                @field:SerializedName("id_index")
                                val idIndex: Int? = null,
                                @field:SerializedName("name_index")
                                val nameIndex: Int? = null,
                                @field:SerializedName("first_name_index")
                                val firstNameIndex: Int? = null,
                                @field:SerializedName("last_name_index")
                                val lastNameIndex: Int? = null,
                                @field:SerializedName("small_photo_url_index")
                                val smallPhotoUrlIndex: Int? = null,
                                @field:SerializedName("big_photo_url_index")
                                val bigPhotoUrlIndex: Int? = null,
                                @field:SerializedName("occupation_index")
                                val occupationIndex: Int? = null) : Serializable {
        companion object {
            private const val serialVersionUID = -90000052L
        }
    }

    private val defaultFriendsRegexes: List<FindFriendsRegex> = listOf(
        FindFriendsRegex("\"firstName\":\"([^\"]*)\",\"lastName\":\"([^\"]*)\"[^{}]*?\"occupation\":\"([^\"]*)\"[^{}]*?\"publicIdentifier\":\"([^\"]+)\"",
            firstNameIndex = 1, lastNameIndex = 2, occupationIndex = 3, idIndex = 4))

    private val defaultUserRegexes: List<FindProfileRegex> = listOf(
        FindProfileRegex("\"firstName\":\"([^\"]*)\",\"lastName\":\"([^\"]*)\"[^{}]*?\"occupation\":\"([^\"]*)\"[^{}]*?\"publicIdentifier\":\"([^\"]+)\"",
            firstNameIndex = 1, lastNameIndex = 2, occupationIndex = 3, idIndex = 4))
}
