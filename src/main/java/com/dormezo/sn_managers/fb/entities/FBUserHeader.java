/*
 * Lightweight serializable Facebook user holding name parts, full name, uid, small picture URL,
 * profile link and a friend flag; FBUser extends it with full profile data. Fields change only
 * through plain setters. The copy constructor reads the source through its getters, so an FBUser
 * source contributes its overridden, resolved values.
 */
package com.dormezo.sn_managers.fb.entities;

import androidx.annotation.NonNull;

import com.dormezo.sn_managers.base.entities.ISMSNUser;

import java.io.Serializable;

public class FBUserHeader implements Serializable, ISMSNUser {

    private static final long serialVersionUID = 1L;

    /**
     * Reported by isFriend for the ISMSNUser contract. It defaults to false and is not copied by
     * the copy constructor.
     */
    private boolean mIsFriend;

    private String mFirstName;
    private String mLastName;
    private String mMiddleName;
    private String mFullName;

    private String mUid;
    private String mSmallImageUrl;
    private String mProfileLink;

    /**
     * Small photo URL kept apart from mSmallImageUrl; the copy constructor leaves it null.
     */
    private String mSmallPhotoBeforeScrape;

    public FBUserHeader() {
    }

    /**
     * Middle name, full name and profile link are copied as stored, since FBUser does not override
     * their getters.
     */
    public FBUserHeader(@NonNull FBUserHeader user) {
        setFirstName(user.getFirstName());
        setLastName(user.getLastName());
        setMiddleName(user.getMiddleName());
        setFullName(user.getFullName());
        setSmallImageUrl(user.getSmallImageUrl());
        setUid(user.getUid());
        setProfileLink(user.getProfileLink());
    }

    public String getFirstName() {
        return mFirstName;
    }

    public String getFullName() {
        return mFullName;
    }

    public String getLastName() {
        return mLastName;
    }

    public String getMiddleName() {
        return mMiddleName;
    }

    public String getProfileLink() {
        return mProfileLink;
    }

    public String getSmallImageBeforeScrapeUrl() {
        return mSmallPhotoBeforeScrape;
    }

    public String getSmallImageUrl() {
        return mSmallImageUrl;
    }

    public String getUid() {
        return mUid;
    }

    @Override
    public boolean isFriend() {
        return mIsFriend;
    }

    public void setFirstName(String firstName) {
        mFirstName = firstName;
    }

    public void setFriend(boolean isFriend) {
        mIsFriend = isFriend;
    }

    public void setFullName(String fullName) {
        mFullName = fullName;
    }

    public void setLastName(String lastName) {
        mLastName = lastName;
    }

    public void setMiddleName(String middleName) {
        mMiddleName = middleName;
    }

    public void setProfileLink(String profileLink) {
        mProfileLink = profileLink;
    }

    public void setSmallImageBeforeScrapeUrl(String smallPhotoBeforeScrape) {
        mSmallPhotoBeforeScrape = smallPhotoBeforeScrape;
    }

    public void setSmallImageUrl(String smallImageUrl) {
        mSmallImageUrl = smallImageUrl;
    }

    public void setUid(String uid) {
        mUid = uid;
    }

    @NonNull
    @Override
    public String toString() {
        // Prints the raw header fields; middle name, full name and the friend flag are left out.
        return "FBUser [mFirstName=" + mFirstName + ", mLastName=" + mLastName
                + ", mSmallImageUrl=" + mSmallImageUrl + ", mUid=" + mUid + ", mProfileLink=" + mProfileLink;
    }

}
