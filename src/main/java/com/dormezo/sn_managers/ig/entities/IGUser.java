/*
 * Holds the profile fields shared by Instagram users: name parts, small and big picture URLs, id,
 * user name, website and a friend flag. It is a mutable bean with a setter for every field. The
 * fields are package-private, so IGCurrentUser and IGFriendUser read them directly in their
 * toString methods. A fixed serialVersionUID keeps serialized forms matching this class.
 */
package com.dormezo.sn_managers.ig.entities;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dormezo.sn_managers.base.entities.ISMSNUser;

import java.io.Serializable;

public class IGUser implements ISMSNUser, Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * These fields are package-private so subclasses in this package can read them directly, and
     * none of them is required to be non-null.
     */
    String mFirstName;
    String mMiddleName;
    String mLastName;
    String mSmallPictureUrl;
    String mBigPictureUrl;
    String mIdStr;
    String mUserName;
    String mWebsite;
    boolean mIsFriend;

    /**
     * The copy carries over first and last name, both picture URLs, id and user name; middle name
     * and website stay null and the friend flag stays false.
     */
    public IGUser(@NonNull IGUser igUser) {
        this(igUser.getFirstName(), igUser.getLastName(), igUser.getSmallImageUrl(), igUser.getBigPictureUrl(), igUser.getIdStr(), igUser.getUserName());
    }

    /**
     * Every argument may be null, and the fields not set here start as null or false.
     */
    public IGUser(@Nullable String mFirstName, @Nullable String mLastName, @Nullable String mSmallPictureUrl, @Nullable String mBigPictureUrl, @Nullable String mIdStr, @Nullable String mUserName) {
        super();
        this.mFirstName = mFirstName;
        this.mLastName = mLastName;
        this.mSmallPictureUrl = mSmallPictureUrl;
        this.mBigPictureUrl = mBigPictureUrl;
        this.mIdStr = mIdStr;
        this.mUserName = mUserName;
    }

    /**
     * Every field starts null and the friend flag false; the friends converter fills an instance
     * in through setters.
     */
    public IGUser() {
    }

    public String getBigPictureUrl() {
        return mBigPictureUrl;
    }

    public String getFirstName() {
        return mFirstName;
    }

    public String getIdStr() {
        return mIdStr;
    }

    public String getLastName() {
        return mLastName;
    }

    public String getMiddleName() {
        return mMiddleName;
    }

    /**
     * Returns the value stored by setSmallPictureUrl, under a different name.
     */
    public String getSmallImageUrl() {
        return mSmallPictureUrl;
    }

    public String getUserName() {
        return mUserName;
    }

    public String getWebsite() {
        return mWebsite;
    }

    /**
     * This is false unless setFriend(true) was called, since neither constructor sets it.
     */
    @Override
    public boolean isFriend() {
        return mIsFriend;
    }

    public void setBigPictureUrl(String bigPictureUrl) {
        this.mBigPictureUrl = bigPictureUrl;
    }

    public void setFirstName(String firstName) {
        this.mFirstName = firstName;
    }

    public void setFriend(boolean isFriend) {
        this.mIsFriend = isFriend;
    }

    public void setIdStr(String idStr) {
        this.mIdStr = idStr;
    }

    public void setLastName(String lastName) {
        this.mLastName = lastName;
    }

    public void setMiddleName(String middleName) {
        this.mMiddleName = middleName;
    }

    public void setSmallPictureUrl(String smallPictureUrl) {
        this.mSmallPictureUrl = smallPictureUrl;
    }

    public void setUserName(String userName) {
        this.mUserName = userName;
    }

    public void setWebsite(String website) {
        this.mWebsite = website;
    }

    @Override
    @NonNull
    public String toString() {
        // Middle name, id, user name, website and the friend flag are left out of this text.
        return "IGUser [mFirstName=" + mFirstName + ", mLastName=" + mLastName + ", mSmallPictureUrl=" + mSmallPictureUrl + ", mBigPictureUrl=" + mBigPictureUrl + "]";
    }
}
