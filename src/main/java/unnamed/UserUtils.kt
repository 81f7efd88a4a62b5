/*
 * Helpers for user records. They build a display name from the first and last names, rewrite a
 * leading /data/data/ path prefix to /data/user/0/, and convert a TDLib TdApi.User into UserData.
 */
@file:JvmName("UserUtils")

package unnamed

import org.drinkless.tdlib.TdApi

fun UserData.displayName(): String {
    val first = this.firstName ?: ""
    val last = this.lastName ?: ""

    // Blank counts as missing: first "Ann" with last " " gives "Ann", and two blank names give an
    // empty string.
    return when {
        first.isNotBlank() && last.isNotBlank() -> "$first $last"
        first.isNotBlank() -> first
        last.isNotBlank() -> last
        else -> ""
    }
}

fun fixDataPath(originalPath: String): String {
    return try {
        var fixedPath = originalPath
        // Only a leading prefix is replaced, so /data/data/app/files becomes
        // /data/user/0/app/files and every other path is returned unchanged.
        if (fixedPath.startsWith("/data/data/")) {
            fixedPath = fixedPath.replaceFirst("/data/data/", "/data/user/0/")
        }
        fixedPath
    } catch (e: Exception) {
        e.printStackTrace()
        originalPath
    }
}

fun TdApi.User.fromTdUser(): UserData {
    val profilePhoto = this.profilePhoto
     // The mapper runs only when the user has a profile photo; otherwise photo stays null.
     val photo = profilePhoto?.let {
         ProfilePhotoMapper.fromProfilePhoto(it)
     }

    // isFake, isVerified and isScam are always false, and profilePhotoUrl and restrictionReason
    // are always null, whatever the TDLib user holds. username is the first active username, or
    // null when there is none.
    val userData = UserData(
        id = this.id,
        firstName = this.firstName,
        lastName = this.lastName,
        phoneNumber = this.phoneNumber,
        isContact = this.isContact,
        isFake = false,
        languageCode = this.languageCode,
        profilePhoto = photo,
        profilePhotoUrl = null,
        username = this.usernames?.activeUsernames?.getOrNull(0),
        accentColorId = this.accentColorId,
        backgroundCustomEmojiId = this.backgroundCustomEmojiId,
        profileAccentColorId = this.profileAccentColorId,
        profileBackgroundCustomEmojiId = this.profileBackgroundCustomEmojiId,
        isMutualContact = this.isMutualContact,
        isCloseFriend = this.isCloseFriend,
        isVerified = false,
        isPremium = this.isPremium,
        isSupport = this.isSupport,
        restrictionReason = null,
        isScam = false,
        hasActiveStories = this.hasActiveStories,
        hasUnreadActiveStories = this.hasUnreadActiveStories,
        restrictsNewChats = this.restrictsNewChats,
        haveAccess = this.haveAccess,
        addedToAttachmentMenu = this.addedToAttachmentMenu,
        minithumbnail = this.profilePhoto?.minithumbnail?.data)

    userData.userType = this.type

    return userData
}
