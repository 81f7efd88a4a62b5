/*
 * A serializable Telegram user that answers the current-user, friend and generic user interfaces
 * straight from its constructor values, and turns itself into the sync layer's SocialNetwork
 * record. UserData.toTelegramUser builds one from an external user object. toSocialNetwork copies
 * names, the image url and the friend flag, and builds phone and photo sync fields tagged with the
 * Telegram data source.
 */
package com.dormezo.sn_managers.tg.entity

import com.dormezo.general.enums.social_networks.SocialNetworkType
import com.dormezo.sn_managers.base.entities.ISMSNCurrentUser
import com.dormezo.sn_managers.base.entities.ISMSNFriendUser
import com.dormezo.sn_managers.base.entities.ISMSNUser
import com.dormezo.sync.sync_model.DataSource
import com.dormezo.sync.sync_model.Phone
import com.dormezo.sync.sync_model.PhoneSyncField
import com.dormezo.sync.sync_model.PhotoSyncField
import com.dormezo.sync.sync_model.SocialNetwork
import com.dormezo.utils.types.PhoneTypeUtils
import unnamed.UserData
import java.io.Serializable

/**
 * Every field is optional. mSmallImageUrl is the only mutable one, and toSocialNetwork reads it at
 * call time, so a change made after construction shows up in the next conversion.
 */
open class TelegramUser(
    val mId: String? = null,
    val mEmails: ArrayList<String>? = null,
    val mUserName: String? = null,
    val mFirstName: String? = null,
    val mMiddleName: String? = null,
    val mLastName: String? = null,
    var mSmallImageUrl: String? = null,
    val mIsFriend: Boolean = false,
    val mPhoneNumber: String? = null
) : ISMSNCurrentUser, ISMSNFriendUser, ISMSNUser, Serializable {

    override fun getId(): String? = mId

    override fun getEmails(): ArrayList<String>? = mEmails

    override fun getFirstName(): String? = mFirstName

    override fun getMiddleName(): String? = mMiddleName

    override fun getLastName(): String? = mLastName

    override fun getSmallImageUrl(): String? = mSmallImageUrl

    override fun isFriend(): Boolean = mIsFriend

    override fun getPhoneNumber(): String? = mPhoneNumber

    override fun getAPILevel(): Int = 0

    override fun isProfile(): Boolean = true

    /**
     * Returns the same value as getId, so the user id doubles as the social network id.
     */
    override fun getSocialNetworkId() = mId

    override fun getSocialNetworkUserName() = mUserName

    override fun getSocialNetworkTypeStr() = null

    override fun getSocialNetworkProfileUrl() = null

    /**
     * Wraps any non-null number as a mobile Phone without a blank check, and returns null only
     * when mPhoneNumber is null.
     */
    fun phoneNumber(): Phone? = mPhoneNumber?.let {
        Phone(it, PhoneTypeUtils.PhoneType.MOBILE)
    }

    /**
     * Reuses the small image url as the big photo. A null, empty or whitespace-only url gives null
     * instead of a PhotoSyncField.
     */
    private fun extractBigPhoto(): PhotoSyncField? =
        getSmallImageUrl()?.takeIf { it.isNotBlank() }?.let {
            PhotoSyncField(
                true,
                DataSource.TELEGRAM,
                it
            )
        }

    fun toSocialNetwork(): SocialNetwork = SocialNetwork().apply {
        setId(this@TelegramUser.mId)
        type = SocialNetworkType.TELEGRAM

        firstName = this@TelegramUser.mFirstName
        lastName = this@TelegramUser.mLastName
        middleName = this@TelegramUser.mMiddleName

        smallImageUrl = this@TelegramUser.mSmallImageUrl
        setIsFriend(this@TelegramUser.isFriend())

        // A null number leaves phones null rather than an empty list. A blank number such as "  "
        // still yields one phone entry, while phoneNumber below drops it to null.
        phones = this@TelegramUser.mPhoneNumber?.let {
            listOf(
                PhoneSyncField(true, DataSource.TELEGRAM, Phone(it, PhoneTypeUtils.PhoneType.MOBILE))
            )
        }

        bigPhoto = extractBigPhoto()
        userName = this@TelegramUser.getSocialNetworkUserName()
        phoneNumber = this@TelegramUser.mPhoneNumber?.takeIf { it.isNotBlank() }
    }
}

/**
 * Converts id with toString, so the numeric id becomes a string id. Emails and middle name stay
 * null and mIsFriend stays false.
 */
fun UserData.toTelegramUser(): TelegramUser =
    TelegramUser(
        mId = id.toString(),
        mUserName = username,
        mFirstName = firstName,
        mLastName = lastName,
        mSmallImageUrl = profilePhotoUrl,
        mPhoneNumber = phoneNumber,
    )
