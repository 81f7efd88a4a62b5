/*
 * Holds a user's profile data as plain mutable fields with a getter and setter pair for most of
 * them, implementing ISMSNUser and Serializable so instances can go through Java serialization.
 * The fields are package-private, so classes in the same package can read or write them directly.
 * No setter validates its input, so null is stored as given.
 */
package com.dormezo.sn_managers.tiktok.entities;

import androidx.annotation.NonNull;

import com.dormezo.sn_managers.base.entities.ISMSNUser;

import java.io.Serializable;

public class TikTokUser implements ISMSNUser, Serializable {
	/**
	 * Fixed at 1, so Java serialization only reads back stored objects while the field layout
	 * stays compatible with what was written.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * The id is kept as a String here, unlike the Twitter user classes, which also carry a long
	 * id.
	 */
	String mId;
	String mPublicUid;

	String mFirstName;
	String mLastName;
	String mDisplayName;
	String mUserName;

	String mSmallPictureUrl;
	String mCoverImageUrl;
	String mBigPictureUrl;

	String mProfileUrl;

	String mEmail;
	String mMiddleName;
	boolean mIsFriend;

	public String getId() {
		return mId;
	}

	public String getFirstName() {
		return mFirstName;
	}

	public String getLastName() {
		return mLastName;
	}

	public String getDisplayName() {
		return mDisplayName;
	}

	public String getUserName() {
		return mUserName;
	}

	public String getEmail() {
		return mEmail;
	}

	public String getMiddleName() {
		return mMiddleName;
	}

	/**
	 * Returns the value stored by setSmallPictureUrl; the getter and setter names differ.
	 */
	public String getSmallImageUrl() {
		return mSmallPictureUrl;
	}

	public String getBigPictureUrl() {
		return mBigPictureUrl;
	}

	/**
	 * Stays false until setFriend(true) is called.
	 */
	@Override
	public boolean isFriend() {
		return mIsFriend;
	}

	public void setId(String id) {
		mId = id;
	}

	public void setFirstName(String firstName) {
		mFirstName = firstName;
	}

	public void setLastName(String lastName) {
		mLastName = lastName;
	}

	public void setDisplayName(String displayName) {
		mDisplayName = displayName;
	}

	public void setUserName(String userName) {
		mUserName = userName;
	}

	public void setEmail(String email) {
		mEmail = email;
	}

	public void setMiddleName(String middleName) {
		mMiddleName = middleName;
	}

	public void setSmallPictureUrl(String smallPictureUrl) {
		mSmallPictureUrl = smallPictureUrl;
	}

	public void setBigPictureUrl(String bigPictureUrl) {
		mBigPictureUrl = bigPictureUrl;
	}

	public void setProfileUrl(String profileUrl) {
		mProfileUrl = profileUrl;
	}

	public void setFriend(boolean isFriend) {
		mIsFriend = isFriend;
	}

	@NonNull
    @Override
	public String toString() {
		// Only the names, the two picture URLs and mPublicUid appear; id, user name and email are
		// left out.
		return "TikTokUser [mFirstName=" + mFirstName + ", mLastName=" + mLastName + ", mSmallPictureUrl=" + mSmallPictureUrl + ", mBigPictureUrl=" + mBigPictureUrl + ", mPublicUid=" + mPublicUid + "]";
	}
}
