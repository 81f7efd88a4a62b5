/*
 * A TWUser subtype for friend entries whose identity is its string id. getId returns getIdStr, and
 * equals and hashCode both use it, so two friends with the same id count as equal whatever their
 * other fields hold.
 */
package com.dormezo.sn_managers.tw.entities;

import androidx.annotation.NonNull;

import com.dormezo.sn_managers.base.entities.ISMSNFriendUser;

public class TWFriendUser extends TWUser implements ISMSNFriendUser {
	private static final long serialVersionUID = 1L;

	public TWFriendUser() {
		super();
	}

	public TWFriendUser(@NonNull TWUser friendUser) {
		super(friendUser);
	}

	@Override
	public String getId() {
		return super.getIdStr();
	}

	@Override
	public boolean equals(Object o) {
		if(!(o instanceof TWFriendUser))
			return false;
		TWFriendUser friendUser = (TWFriendUser)o;
		// The instanceof check lets subclasses of TWFriendUser compare equal too.
		return getId().equals(friendUser.getId());
	}

	@Override
	public int hashCode() {
		return getId().hashCode();
	}

	@NonNull
    @Override
	public String toString() {
		return "TWFriendUser [mFirstName=" + mFirstName + ", mLastName=" + mLastName + ", mSmallPictureUrl=" + mSmallPictureUrl + ", mBigPictureUrl=" + mBigPictureUrl + ", mPublicUid=" + mPublicUid + "]";
	}

}
