package com.dormezo.sync.sync_model;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;
import com.dormezo.general.enums.Gender;
import com.dormezo.general.enums.social_networks.SocialNetworkType;
import com.dormezo.sn_managers.gp.entities.GPUserHeader;
import com.dormezo.sn_managers.gp.entities.GPUserHeader.Type;
import com.dormezo.utils.NamesHelper;

import unnamed.SocialNetworkWebPageDetails;

public class SocialNetwork extends SyncFieldsContainer implements SocialNetworkWebPageDetails {

    /**
     * The serialized names keep the old "m"-prefixed JSON keys, so renaming these properties does
     * not change stored data.
     */
    @SerializedName("mId")
    private String uId = null;

    @SerializedName("mUserName")
    private String userName = null;

    private String mFirstName = null;

    private String mLastName = null;

    private String mMiddleName = null;

    @SerializedName("mGender")
    private Gender gender = null;

    @SerializedName("mDeviceInsertTimestamp")
    private long deviceInsertTimestamp = 0;

    private String mFullName = null;

    private SocialNetworkType mNetworkType = null;

    private String smallImageUrl = null;

    @SerializedName("mIsFriend")
    private boolean isFriend = false;

    @SerializedName("mProfileUrl")
    private String profileUrl = null;

    @SerializedName("mEntityType")
    private Type entityType = null;

    @SerializedName("mInternalId")
    private String internalId = null;

    private String mPhoneNumber = null;

    private int mAPILevel = 0;

    /**
     * The result is cached on first call, including an empty string. Later name setters do not
     * change what this returns. Falls back to userName when the joined name is empty.
     */
    @NonNull
    public String getFullName() {
        if (mFullName != null) return mFullName;

        String result = NamesHelper.getFullName(mFirstName, mMiddleName, mLastName);

        if (TextUtils.isEmpty(result)) {
            result = userName;
        }

        if (result == null) {
            result = "";
        }

        mFullName = result;

        return result;
    }

    /**
     * Sets the value returned by getDeviceInsertTimestamp().
     */
    public void setLastDataUpdateTimestamp(long timestamp) {
        deviceInsertTimestamp = timestamp;
    }

    public long getDeviceInsertTimestamp() {
        return deviceInsertTimestamp;
    }

    public Gender getGender() {
        return gender;
    }

    public void setGender(Gender gender) {
        this.gender = gender;
    }

    /**
     * Google entities that are not profiles are identified by internalId; all other cases use uId.
     */
    @Override
    public String getSocialNetworkId() {
        if (mNetworkType == SocialNetworkType.GOOGLE) {
            if (entityType == Type.PROFILE)
                return uId;
            else
                return internalId;
        } else
            return uId;
    }

    @Override
    public String getSocialNetworkProfileUrl() {
        return profileUrl;
    }

    @Override
    public String getSocialNetworkTypeStr() {
        return mNetworkType == null ? null : mNetworkType.getSocialNetworkTypeStr();
    }

    @Override
    public String getSmallImageUrl() {
        return smallImageUrl;
    }

    public void setSmallImageUrl(String url) {
        smallImageUrl = url;
    }

    @Override
    public String getSocialNetworkUserName() {
        return userName;
    }

    public String getUserName() {
        return userName;
    }

    /**
     * Throws if no type was set.
     */
    @NonNull
    public SocialNetworkType getType() {
        if (mNetworkType == null) throw new NullPointerException("no network type");
        return mNetworkType;
    }

    public void setType(@NonNull SocialNetworkType value) {
        mNetworkType = value;
    }

    public void setId(String id) {
        this.uId = id;
    }

    public String getUId() {
        return uId;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setFirstName(String firstName) {
        mFirstName = firstName;
    }

    @Override
    public String getFirstName() {
        return mFirstName;
    }

    public void setMiddleName(String middleName) {
        mMiddleName = middleName;
    }

    @Override
    public String getMiddleName() {
        return mMiddleName;
    }

    public void setLastName(String lastName) {
        mLastName = lastName;
    }

    @Override
    public String getLastName() {
        return mLastName;
    }

    public void setIsFriend(boolean isFriend) {
        this.isFriend = isFriend;
    }

    public boolean isFriend() {
        return isFriend;
    }

    public void setProfileUrl(String profileUrl) {

        this.profileUrl = profileUrl;
    }

    public String getProfileUrl() {

        return profileUrl;
    }

    //region equals hashcode

    @Override
    public boolean equals(Object other) {
        // Identity is uId plus network type. Names, image and URLs are ignored.
        if (other instanceof SocialNetwork) {
            return TextUtils.equals(uId, ((SocialNetwork) other).uId) && mNetworkType == ((SocialNetwork) other).mNetworkType;
        } else return false;
    }

    @Override
    public int hashCode() {
        return 31 * (uId != null ? uId.hashCode() : 0) + (mNetworkType != null ? mNetworkType.hashCode() : 0);
    }

    //endregion

    public void setEntityType(Type entityType) {
        this.entityType = entityType;
    }

    public Type getEntityType() {
        return entityType;
    }

    public String getInternalId() {
        return internalId;
    }

    @Override
    public boolean isProfile() {
        return getEntityType() == GPUserHeader.Type.PROFILE;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.mPhoneNumber = phoneNumber;
    }

    @Override
    public String getPhoneNumber() {

        return mPhoneNumber;
    }

    public void setInternalId(String internalId) {
        this.internalId = internalId;
    }

    @Override
    public int getAPILevel() {

        return mAPILevel;
    }

    public void setAPILevel(int apiLevel) {
        this.mAPILevel = apiLevel;
    }

    /**
     * Calling getFullName() here fills the cached full name as a side effect.
     */
    @NonNull
    @Override
    public String toString() {
        return "SocialNetwork{" +
                "mNetworkType=" + mNetworkType +
                ", mFullName='" + getFullName() + '\'' +
                ", mEntityType=" + entityType +
                ", bigPhoto=" + getBigPhoto() +
                '}';
    }

    /**
     * Changing this value makes instances written by Java serialization with the old value
     * unreadable.
     */
    private static final long serialVersionUID = 2L;
}
