/*
 * Reads an Instagram user's id, name, username and picture URLs out of page HTML and writes them
 * onto the given IGUser. It tries four stages in order: a remotely configured pattern whose groups
 * hold JSON, then two more configured patterns read by configured group numbers, then a
 * FindUserRegex list from remote config or the bundled defaults. A stage runs only if no earlier
 * stage matched with a non-empty id. Within a stage, each later match overwrites the fields.
 */
package com.dormezo.activities.ig

import com.google.gson.Gson
import com.google.gson.annotations.SerializedName
import com.dormezo.entities.ContactNameHolder
import com.dormezo.sn_managers.ig.entities.IGUser
import com.dormezo.syncmeapp.config.categories.impl.ConfigsRemoteFile
import com.dormezo.utils.NamesHelper
import com.dormezo.utils.analytics.FireBaseAnalytics
import com.dormezo.utils.getGroupSafe
import org.apache.commons.text.StringEscapeUtils
import java.io.Serializable
import java.util.regex.Pattern
import kotlin.jvm.JvmStatic

object IGHtmlParser {
    /**
     * Deferred so the remote list is read on the first call that reaches the last stage, then
     * reused.
     */
    private val regexesLazy = lazy { getUserRegexes() }

    // Remote regexes take precedence; the bundled defaults are used when the config has none
    private fun getUserRegexes(): List<FindUserRegex> =
        ConfigsRemoteFile.getIGScrapeUserRegexes().let { serverRegexes ->
            if (serverRegexes.isNullOrEmpty())
                // This return leaves getUserRegexes, not only the let block; defaultRegexes is
                // already set by then because the lazy runs after object initialization.
                return defaultRegexes
            else serverRegexes
        }

    private val regexes: List<FindUserRegex> by regexesLazy

    @JvmStatic
    fun findAndAddUserDetails(html: String?, igCurrentUser: IGUser) {
        // Set by any stage that accepts a match, which makes every later stage skip.
        var foundData = false

        val gson= Gson()
        val findUserRegex3Pattern = Pattern.compile(ConfigsRemoteFile.igFindUserRegex3)
        var matcher = findUserRegex3Pattern.matcher(html)

        // All matches are processed, so when there are several user objects the last one carrying
        // an id wins.
        while (matcher.find()) {
            val group1 = matcher.group(1)
            val group2 = matcher.group(2)
            var userJson: UserJson? = null
            // Group 2 is tried only if group 1 fails to parse or gives null; parse errors are
            // swallowed.
            try {
                userJson = gson.fromJson(group1, UserJson::class.java)
            }catch (e:Exception){

            }

            if(userJson == null){
                try {
                    userJson = gson.fromJson(group2, UserJson::class.java)
                }catch (e:Exception){

                }
            }

            // A parsed object without an id is skipped and leaves foundData unchanged.
            if(userJson != null && !userJson.id.isNullOrEmpty()){
                val nameHolder: ContactNameHolder = NamesHelper.generateContactName(userJson.fullName)

                igCurrentUser.firstName = nameHolder.firstName
                igCurrentUser.middleName = nameHolder.middleName
                igCurrentUser.lastName = nameHolder.lastName
                igCurrentUser.setSmallPictureUrl(userJson.smallProfilePic)
                igCurrentUser.bigPictureUrl = userJson.bigProfilePic
                igCurrentUser.userName = userJson.userName
                igCurrentUser.idStr = userJson.id
                foundData = true
            }
        }

        if (!foundData) {
            // This stage reads its groups by the igFindUserRegex1 index settings, so its pattern
            // must use the same group positions.
            val findUserRegex2Pattern = Pattern.compile(ConfigsRemoteFile.igFindUserRegex2)
            matcher = findUserRegex2Pattern.matcher(html)

            while (matcher.find()) {
                val size = matcher.group(ConfigsRemoteFile.igFindUserRegex1FullNameIndex)
                val fullName= NamesHelper.normalizeName(size)
                val uid = matcher.group(ConfigsRemoteFile.igFindUserRegex1UidIndex)

                if (uid != null && uid.isNotEmpty()) {
                    val smallPhotoUrl = matcher.group(ConfigsRemoteFile.igFindUserRegex1SmallPhotoIndex)
                    // Captured URLs are still JSON-escaped, so they are unescaped; a missing group
                    // stays null.
                    val smallPhotoUrlUnescaped: String? = if (smallPhotoUrl == null) null else unescapeUrl(smallPhotoUrl)

                    val bigPhotoUrl = matcher.group(ConfigsRemoteFile.igFindUserRegex1BigPhotoIndex)
                    val bigPhotoUrlUnescaped: String? = if (bigPhotoUrl == null) null else unescapeUrl(bigPhotoUrl)
                    val userName = matcher.group(ConfigsRemoteFile.igFindUserRegex1UserNameIndex)

                    // An empty or null normalized full name falls back to the username, so a
                    // capture with no name but username abc yields a contact name built from abc.
                    val name = if (fullName == null || fullName.isEmpty()) userName else fullName
                    val nameHolder: ContactNameHolder = NamesHelper.generateContactName(name)

                    igCurrentUser.firstName = nameHolder.firstName
                    igCurrentUser.middleName = nameHolder.middleName
                    igCurrentUser.lastName = nameHolder.lastName
                    igCurrentUser.setSmallPictureUrl(smallPhotoUrlUnescaped)
                    igCurrentUser.bigPictureUrl = bigPhotoUrlUnescaped
                    igCurrentUser.userName = userName
                    igCurrentUser.idStr = uid
                    foundData = true
                }
            }
        }

        if (!foundData) {
            val findUserRegex1Pattern = Pattern.compile(ConfigsRemoteFile.igFindUserRegex1)
            matcher = findUserRegex1Pattern.matcher(html)

            while (matcher.find()) {
                // Each match is guarded: an exception, such as a configured group number the
                // pattern lacks, is sent to analytics and the next match is tried.
                try {
                    val size = matcher.group(ConfigsRemoteFile.igFindUserRegex1FullNameIndex)
                    val fullName= NamesHelper.normalizeName(size)
                    val uid = matcher.group(ConfigsRemoteFile.igFindUserRegex1UidIndex)
                    val smallPhotoUrl = matcher.group(ConfigsRemoteFile.igFindUserRegex1SmallPhotoIndex)
                    val bigPhotoUrl = matcher.group(ConfigsRemoteFile.igFindUserRegex1BigPhotoIndex)
                    val userName = matcher.group(ConfigsRemoteFile.igFindUserRegex1UserNameIndex)

                    if (uid != null && uid.isNotEmpty()) {
                        val name = if (fullName == null || fullName.isEmpty()) userName else fullName
                        val nameHolder: ContactNameHolder = NamesHelper.generateContactName(name)

                        igCurrentUser.firstName = nameHolder.firstName
                        igCurrentUser.middleName = nameHolder.middleName
                        igCurrentUser.lastName = nameHolder.lastName
                        igCurrentUser.setSmallPictureUrl(if (smallPhotoUrl == null) null else unescapeUrl(smallPhotoUrl))
                        igCurrentUser.bigPictureUrl = if (bigPhotoUrl == null) null else unescapeUrl(bigPhotoUrl)
                        igCurrentUser.userName = userName
                        igCurrentUser.idStr = uid
                        foundData = true
                    }
                } catch (e: Exception) {
                    FireBaseAnalytics.trackException("instagram findAndAddUserDetails", e)
                }

            }
        }

        if (!foundData) {
            for (findUserRegex: FindUserRegex in regexes) {
                // DOTALL lets the lazy .*? gaps span line breaks in the HTML.
                val pattern = Pattern.compile(findUserRegex.regex, Pattern.DOTALL)
                matcher = pattern.matcher(html)
                while (matcher.find()) {
                    val id = matcher.getGroupSafe(findUserRegex.idIndex)?.trim()
                    val smallUrl = matcher.getGroupSafe(findUserRegex.smallPhotoUrlIndex)
                    val bigUrl = matcher.getGroupSafe(findUserRegex.bigPhotoUrlIndex)
                    val fullName = matcher.getGroupSafe(findUserRegex.nameIndex)?.trim()?.let { NamesHelper.normalizeName(it) }?.trim()
                    val username = matcher.getGroupSafe(findUserRegex.userNameIndex)?.trim()

                    if (!id.isNullOrEmpty()) {
                        igCurrentUser.idStr = id
                        foundData = true

                        // Names change only when a name was captured, while the URLs and username
                        // below are always overwritten, possibly with null, and are not unescaped
                        // here.
                        if (fullName != null) {
                            val nameHolder = NamesHelper.generateContactName(fullName)

                            igCurrentUser.firstName = nameHolder.firstName
                            igCurrentUser.lastName = nameHolder.lastName
                            igCurrentUser.middleName = nameHolder.middleName
                        }

                        igCurrentUser.setSmallPictureUrl(smallUrl)
                        igCurrentUser.bigPictureUrl = bigUrl
                        igCurrentUser.userName = username
                    }
                }
                // The first entry in list order that yields an id ends the search.
                if (foundData) break
            }
        }
    }

    private fun unescapeUrl(url: String): String {
        return StringEscapeUtils.unescapeJson(url).replace("\\u0026", "&").replace("\\/", "/")
    }

    /**
     * One fallback pattern with the group number of each field, null where it captures none; the
     * annotations give the JSON keys. The first default captures hd picture, full name, id,
     * picture and username as groups 1 to 5, hence id 3, name 2, small photo 4, big photo 1,
     * username 5.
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

            private const val serialVersionUID = -90000021L
        }
    }


    /**
     * Gson target for stage one; absent JSON keys leave fields null.
     */
    class UserJson{
        @SerializedName("id")
        var id: String? = null

        @SerializedName("full_name")
        var fullName: String? = null

        @SerializedName("username")
        var userName: String? = null

        @SerializedName("profile_pic_url")
        var smallProfilePic: String? = null

        @SerializedName("profile_pic_url_hd")
        var bigProfilePic: String? = null
    }

    /**
     * Used only when remote config gives no list, ordered from the fullest pattern down to ones
     * yielding only an id, or a name and id.
     */
    private val defaultRegexes: List<FindUserRegex> = listOf(
            FindUserRegex("profile_pic_url_hd\\\":\\\"(.*?)\\\".*?full_name\\\":\\\"(.*?)\\\",\\\"id\\\":\\\"(.*?)\\\".*?\\\"profile_pic_url\\\":\\\"(.*?)\\\".*?\\\"username\\\":\\\"(.*?)\\\"", 3, 2, 4, 1, 5),
            FindUserRegex("\"viewerId\":\"(.*?)\"", idIndex = 1),
            FindUserRegex("full_name\":\"(.*?)\",\"id\":\"(.*?)\"", nameIndex = 1, idIndex = 2))
}
