/*
 * The base Twitter user record: package-private mutable fields that TWCurrentUser and TWFriendUser
 * read directly. The copy constructor routes through the eight-argument constructor, so only the
 * names, picture URLs, public uid, user name and both ids carry over. Cover image, profile URL,
 * email, display name, middle name and the friend flag start at their defaults. The long id and
 * the string id are set independently.
 */
package com.dormezo.sn_managers.tw.entities;

import androidx.annotation.NonNull;

import com.dormezo.sn_managers.base.entities.ISMSNUser;

import java.io.Serializable;

public class TWUser implements ISMSNUser, Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * mId and mIdStr are not kept in sync: setId(long) and setIdStr each change only one of them.
	 */
	long mId;
	String mIdStr;
	String mPublicUid;

	String mFirstName;
	String mLastName;
	String mUserName;

	String mSmallPictureUrl;
	String mCoverImageUrl;
	String mBigPictureUrl;

	String mProfileUrl;

	String mEmail;
	String mDisplayName;
	String mMiddleName;

	boolean mIsFriend;

	public TWUser() {
	}

	/**
	 * For example, copying a source with an email set gives a copy whose mEmail is null, so
	 * TWCurrentUser.getEmails on that copy returns an empty list.
	 */
	public TWUser(@NonNull TWUser userSM) {
		this(userSM.getFirstName(),
			 userSM.getLastName(),
			 userSM.getSmallImageUrl(),
			 userSM.getBigPictureUrl(),
			 userSM.getPublicId(),
			 userSM.getUserName(),
			 userSM.getIdStr(),
			 userSM.getLongId());
	}

	public TWUser(String firstName, String lastName, String smallPictureUrl, String bigPictureUrl, String publicUid, String userName, String idStr, long id) {
		super();
		this.mFirstName = firstName;
		this.mLastName = lastName;
		this.mSmallPictureUrl = smallPictureUrl;
		this.mBigPictureUrl = bigPictureUrl;
		this.mPublicUid = publicUid;
		this.mUserName = userName;
		this.mIdStr = idStr;
		this.mId = id;
	}

	public String getIdStr() {
		return mIdStr;
	}

	public void setIdStr(String idStr) {
		mIdStr = idStr;
	}

	/**
	 * Pairs with setId(long); the string id has its own getIdStr and setIdStr.
	 */
	public long getLongId() {
		return mId;
	}

	public void setId(long id) {
		mId = id;
	}

	public String getFirstName() {
		return mFirstName;
	}

	public void setFirstName(String firstName) {
		mFirstName = firstName;
	}

	public String getLastName() {
		return mLastName;
	}

	public void setLastName(String lastName) {
		mLastName = lastName;
	}

	public String getUserName() {
		return mUserName;
	}

	public void setUserName(String userName) {
		mUserName = userName;
	}


	/**
	 * This class has no setter for it; only the eight-argument constructor or same-package code
	 * writing the field assigns it.
	 */
	public String getPublicId() {
		return mPublicUid;
	}


	public String getBigPictureUrl() {
		return mBigPictureUrl;
	}

	public void setBigPictureUrl(String bigPictureUrl) {
		this.mBigPictureUrl = bigPictureUrl;
	}

	/**
	 * Returns the value stored by setSmallPictureUrl; the names differ.
	 */
	public String getSmallImageUrl() {
		return mSmallPictureUrl;
	}

	public void setSmallPictureUrl(String smallPictureUrl) {
		mSmallPictureUrl = smallPictureUrl;
	}

	public String getCoverImageUrl() {
		return mCoverImageUrl;
	}

	public void setCoverImageUrl(String coverImageUrl) {
		mCoverImageUrl = coverImageUrl;
	}

	public String getDisplayName() {
		return mDisplayName;
	}

	public void setDisplayName(String displayName) {
		mDisplayName = displayName;
	}

	public String getEmail() {
		return mEmail;
	}

	public void setEmail(String email) {
		mEmail = email;
	}

	public String getMiddleName() {
		return mMiddleName;
	}

	public void setMiddleName(String middleName) {
		mMiddleName = middleName;
	}

	@Override
	public boolean isFriend() {
		return mIsFriend;
	}

	public void setFriend(boolean isFriend) {
		mIsFriend = isFriend;
	}

	public void setProfileUrl(String profileUrl) {
		mProfileUrl = profileUrl;
	}

	@NonNull
    @Override
	public String toString() {
		// Only the names, the two picture URLs and mPublicUid appear.
		return "TWUser [mFirstName=" + mFirstName + ", mLastName=" + mLastName + ", mSmallPictureUrl=" + mSmallPictureUrl + ", mBigPictureUrl=" + mBigPictureUrl + ", mPublicUid=" + mPublicUid + "]";
	}
}
