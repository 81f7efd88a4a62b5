package com.dormezo.sync.sync_model

import android.text.TextUtils
import com.google.gson.annotations.SerializedName
import com.dormezo.general.enums.Gender
import com.dormezo.general.enums.social_networks.SocialNetworkType
import com.dormezo.sn_managers.gp.entities.GPUserHeader
import com.dormezo.sn_managers.gp.entities.GPUserHeader.Type
import com.dormezo.utils.NamesHelper
import unnamed.SocialNetworkWebPageDetails

class SocialNetwork : SyncFieldsContainer(), SocialNetworkWebPageDetails {

    /**
     * The serialized names keep the old "m"-prefixed JSON keys, so renaming these properties does
     * not change stored data.
     */
    @SerializedName("mId")
    private var uId: String? = null

    @SerializedName("mUserName")
    private var userName: String? = null

    private var mFirstName: String? = null

    private var mLastName: String? = null

    private var mMiddleName: String? = null

    @SerializedName("mGender")
    private var gender: Gender? = null

    @SerializedName("mDeviceInsertTimestamp")
    private var deviceInsertTimestamp: Long = 0

    private var mFullName: String? = null

    private var mNetworkType: SocialNetworkType? = null

    private var smallImageUrl: String? = null

    @SerializedName("mIsFriend")
    private var isFriend: Boolean = false

    @SerializedName("mProfileUrl")
    private var profileUrl: String? = null

    @SerializedName("mEntityType")
    private var entityType: Type? = null

    @SerializedName("mInternalId")
    private var internalId: String? = null

    private var mPhoneNumber: String? = null

    private var mAPILevel: Int = 0

    /**
     * The result is cached on first call, including an empty string. Later name setters do not
     * change what this returns. Falls back to userName when the joined name is empty.
     */
    fun getFullName(): String {
        if (mFullName != null) return mFullName!!

        var result = NamesHelper.getFullName(mFirstName, mMiddleName, mLastName)

        if (TextUtils.isEmpty(result)) {
            result = userName
        }

        if (result == null) {
            result = ""
        }

        mFullName = result

        return result
    }

    /**
     * Sets the value returned by getDeviceInsertTimestamp().
     */
    fun setLastDataUpdateTimestamp(timestamp: Long) {
        deviceInsertTimestamp = timestamp
    }

    fun getDeviceInsertTimestamp(): Long {
        return deviceInsertTimestamp
    }

    fun getGender(): Gender? {
        return gender
    }

    fun setGender(gender: Gender?) {
        this.gender = gender
    }

    /**
     * Google entities that are not profiles are identified by internalId; all other cases use uId.
     */
    override fun getSocialNetworkId(): String? {
        return if (mNetworkType === SocialNetworkType.GOOGLE) {
            if (entityType === Type.PROFILE)
                uId
            else
                internalId
        } else
            uId
    }

    override fun getSocialNetworkProfileUrl() = profileUrl

    override fun getSocialNetworkTypeStr() = mNetworkType?.socialNetworkTypeStr

    override fun getSmallImageUrl() = smallImageUrl

    fun setSmallImageUrl(url: String?) {
        smallImageUrl = url
    }

    override fun getSocialNetworkUserName(): String? = userName

    fun getUserName(): String? = userName

    /**
     * Throws if no type was set.
     */
    fun getType(): SocialNetworkType = mNetworkType!!

    fun setType(value: SocialNetworkType) {
        mNetworkType = value
    }

    fun setId(id: String?) {
        this.uId = id
    }

    fun getUId(): String? = uId

    fun setUserName(userName: String?) {
        this.userName = userName
    }

    fun setFirstName(firstName: String?) {
        mFirstName = firstName
    }

    override fun getFirstName(): String? = mFirstName

    fun setMiddleName(middleName: String?) {
        mMiddleName = middleName
    }

    override fun getMiddleName(): String? = mMiddleName

    fun setLastName(lastName: String?) {
        mLastName = lastName
    }

    override fun getLastName(): String? = mLastName

    fun setIsFriend(isFriend: Boolean) {
        this.isFriend = isFriend
    }

    fun isFriend(): Boolean = isFriend

    fun setProfileUrl(profileUrl: String?) {

        this.profileUrl = profileUrl
    }

    fun getProfileUrl(): String? {

        return profileUrl
    }

    //region equals hashcode

    override fun equals(other: Any?): Boolean {
        // Identity is uId plus network type. Names, image and URLs are ignored.
        return if (other is SocialNetwork) {
            TextUtils.equals(uId, other.uId) && mNetworkType === other.mNetworkType
        } else false
    }

    override fun hashCode(): Int = uId?.hashCode() ?: (smallImageUrl?.hashCode() ?: super.hashCode())

    //endregion

    fun setEntityType(entityType: Type?) {
        this.entityType = entityType
    }

    fun getEntityType(): Type? {
        return entityType
    }

    fun getInternalId(): String? {
        return internalId
    }

    override fun isProfile() = getEntityType() == GPUserHeader.Type.PROFILE

    fun setPhoneNumber(phoneNumber: String?) {
        this.mPhoneNumber = phoneNumber
    }

    override fun getPhoneNumber(): String? {

        return mPhoneNumber
    }

    fun setInternalId(internalId: String?) {
        this.internalId = internalId
    }

    override fun getAPILevel(): Int {

        return mAPILevel
    }

    fun setAPILevel(apiLevel: Int) {
        this.mAPILevel = apiLevel
    }

    /**
     * Calling getFullName() here fills the cached full name as a side effect.
     */
    override fun toString(): String {
        return "SocialNetwork{" +
                "mNetworkType=" + mNetworkType +
                ", mFullName='" + getFullName() + '\''.toString() +
                ", mEntityType=" + entityType +
                ", bigPhoto=" + getBigPhoto() +
                '}'.toString()
    }

    companion object {

        /**
         * Changing this value makes instances written by Java serialization with the old value
         * unreadable.
         */
        private const val serialVersionUID = 2L
    }
}
