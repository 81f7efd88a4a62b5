/*
 * Holds one user's profile as a value that can be written with Java serialization, compared by
 * content and printed as text. Every constructor parameter takes part in equals, hashCode and
 * toString, in the same order. The userType field, set after construction, takes part in none of
 * them. The thumbnail bytes are compared, hashed and printed by content rather than by array
 * identity. profilePhotoUrl is the one mutable constructor property, and because it feeds
 * hashCode, reassigning it changes the hash of an instance already kept in a hash-based
 * collection.
 */
package unnamed

import org.drinkless.tdlib.TdApi
import java.io.Serializable

/**
 * Optional attributes default to null, zero or false, so callers must pass only id, the names,
 * phone number, the contact and fake flags, language code, profilePhoto, profilePhotoUrl and
 * username. Java serialization writes each non-transient property, so a non-null ProfilePhoto must
 * itself be serializable for writing to succeed.
 */
class UserData(
    val id: Long,
    val firstName: String?,
    val lastName: String?,
    val phoneNumber: String?,
    val isContact: Boolean,
    val isFake: Boolean,
    val languageCode: String?,
    val profilePhone: String? = null,
    val profilePhoto: ProfilePhoto?,
    var profilePhotoUrl: String?,
    val username: String?,
    val accentColorId: Int = 0,
    val backgroundCustomEmojiId: Long = 0,
    val profileAccentColorId: Int = 0,
    val profileBackgroundCustomEmojiId: Long = 0,
    val isMutualContact: Boolean = false,

    val isCloseFriend: Boolean = false,

    val isVerified: Boolean = false,
    val isPremium: Boolean = false,
    val isSupport: Boolean = false,
    val restrictionReason: String? = null,
    val isScam: Boolean = false,
    val hasActiveStories: Boolean = false,
    val hasUnreadActiveStories: Boolean = false,
    val restrictsNewChats: Boolean = false,
    val haveAccess: Boolean = false,
    val addedToAttachmentMenu: Boolean = false,
    val minithumbnail: ByteArray? = null,

    ) : Serializable {
    /**
     * Marked transient, so Java serialization skips it and a deserialized copy has it null. It is
     * assigned after construction and is ignored by equals, hashCode and toString.
     */
    @Transient
    var userType: TdApi.UserType? = null

    /**
     * Checks fields one at a time and returns false at the first difference, so two users that
     * differ only in userType are still equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is UserData) return false
        if (id != other.id) return false
        if (firstName != other.firstName) return false
        if (lastName != other.lastName) return false
        if (phoneNumber != other.phoneNumber) return false
        if (isContact != other.isContact) return false
        if (isFake != other.isFake) return false
        if (languageCode != other.languageCode) return false
        if (profilePhone != other.profilePhone) return false
        // Relies on ProfilePhoto's own equals, so two photos count as the same only as far as that
        // class decides.
        if (profilePhoto != other.profilePhoto) return false
        if (profilePhotoUrl != other.profilePhotoUrl) return false
        if (username != other.username) return false
        if (accentColorId != other.accentColorId) return false
        if (backgroundCustomEmojiId != other.backgroundCustomEmojiId) return false
        if (profileAccentColorId != other.profileAccentColorId) return false
        if (profileBackgroundCustomEmojiId != other.profileBackgroundCustomEmojiId) return false
        if (isMutualContact != other.isMutualContact) return false
        if (isCloseFriend != other.isCloseFriend) return false
        if (isVerified != other.isVerified) return false
        if (isPremium != other.isPremium) return false
        if (isSupport != other.isSupport) return false
        if (restrictionReason != other.restrictionReason) return false
        if (isScam != other.isScam) return false
        if (hasActiveStories != other.hasActiveStories) return false
        if (hasUnreadActiveStories != other.hasUnreadActiveStories) return false
        if (restrictsNewChats != other.restrictsNewChats) return false
        if (haveAccess != other.haveAccess) return false
        if (addedToAttachmentMenu != other.addedToAttachmentMenu) return false
        // contentEquals compares the bytes, so two users whose thumbnails hold the same bytes in
        // separate arrays are equal.
        if (!minithumbnail.contentEquals(other.minithumbnail)) return false

        return true
    }

    /**
     * Folds each field into the running value with the multiply-by-31 step, with null fields
     * adding 0 and Int overflow wrapping silently. For id 5 and a null firstName, the first two
     * steps give 5 and then 31 * 5 + 0 = 155.
     */
    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + (firstName?.hashCode() ?: 0)
        result = 31 * result + (lastName?.hashCode() ?: 0)
        result = 31 * result + (phoneNumber?.hashCode() ?: 0)
        // Boolean hash codes are 1231 for true and 1237 for false, so each flag changes the result
        // even when it is false.
        result = 31 * result + isContact.hashCode()
        result = 31 * result + isFake.hashCode()
        result = 31 * result + (languageCode?.hashCode() ?: 0)
        result = 31 * result + (profilePhone?.hashCode() ?: 0)
        result = 31 * result + (profilePhoto?.hashCode() ?: 0)
        result = 31 * result + (profilePhotoUrl?.hashCode() ?: 0)
        result = 31 * result + (username?.hashCode() ?: 0)
        result = 31 * result + accentColorId.hashCode()
        result = 31 * result + backgroundCustomEmojiId.hashCode()
        result = 31 * result + profileAccentColorId.hashCode()
        result = 31 * result + profileBackgroundCustomEmojiId.hashCode()
        result = 31 * result + isMutualContact.hashCode()
        result = 31 * result + isCloseFriend.hashCode()
        result = 31 * result + isVerified.hashCode()
        result = 31 * result + isPremium.hashCode()
        result = 31 * result + isSupport.hashCode()
        result = 31 * result + (restrictionReason?.hashCode() ?: 0)
        result = 31 * result + isScam.hashCode()
        result = 31 * result + hasActiveStories.hashCode()
        result = 31 * result + hasUnreadActiveStories.hashCode()
        result = 31 * result + restrictsNewChats.hashCode()
        result = 31 * result + haveAccess.hashCode()
        result = 31 * result + addedToAttachmentMenu.hashCode()
        // contentHashCode gives arrays with the same bytes the same hash, which stays consistent
        // with the content check in equals.
        result = 31 * result + (minithumbnail?.contentHashCode() ?: 0)
        return result
    }

    /**
     * The text starts with TUser rather than the class name. The thumbnail is printed as its list
     * of bytes, or as null when absent, instead of as an array reference.
     */
    override fun toString(): String {
        return "TUser(id=$id, firstName=$firstName, lastName=$lastName, phoneNumber=$phoneNumber, isContact=$isContact, isFake=$isFake, languageCode=$languageCode, profilePhone=$profilePhone, profilePhoto=$profilePhoto, profilePhotoUrl=$profilePhotoUrl, username=$username, accentColorId=$accentColorId, backgroundCustomEmojiId=$backgroundCustomEmojiId, profileAccentColorId=$profileAccentColorId, profileBackgroundCustomEmojiId=$profileBackgroundCustomEmojiId, isMutualContact=$isMutualContact, isCloseFriend=$isCloseFriend, isVerified=$isVerified, isPremium=$isPremium, isSupport=$isSupport, restrictionReason=$restrictionReason, isScam=$isScam, hasActiveStories=$hasActiveStories, hasUnreadActiveStories=$hasUnreadActiveStories, restrictsNewChats=$restrictsNewChats, haveAccess=$haveAccess, addedToAttachmentMenu=$addedToAttachmentMenu, minithumbnail=${minithumbnail.contentToString()})"
    }


}
