/*
 * Represents a friend copied from an LN user whose identity is its public uid. Equality and
 * hashing both use getId, so two friends with the same uid count as one in sets and maps, whatever
 * their other fields hold.
 */
package com.dormezo.sn_managers.ln.entities;

import androidx.annotation.NonNull;

import com.dormezo.sn_managers.base.entities.ISMSNFriendUser;

public class LNFriendUser extends LNUser implements ISMSNFriendUser {
	private static final long serialVersionUID = 1L;

    public LNFriendUser(@NonNull LNUser user) {
        super(user);
    }

    @Override
    public String getId() {
        return super.getuId();
    }

    @Override
	public boolean equals(Object o) {
		
		if(! (o instanceof LNFriendUser)) {
			return false;
		}
		
		LNFriendUser obj = (LNFriendUser) o;
		// A null argument fails the instanceof check and gives false; a null uid on this friend
		// throws NullPointerException here.
		return this.getId().equals(obj.getId());
	}

	@Override
	public int hashCode() {
		return getId().hashCode();
	}
	
	@NonNull
	@Override
	public String toString() {
		return "LNFriendUser [mFirstName=" + mFirstName
				+ ", mLastName=" + mLastName + ", mSmallPictureUrl="
				+ mSmallPictureUrl + ", mBigPictureUrl=" + mBigPictureUrl
				+ ", mPublicUid=" + mPublicUid + ", mUserJob="
				+ mUserJob + "]";
	}
}
