package com.dormezo.sn_managers.tiktok.entities;

import androidx.annotation.NonNull;

import com.dormezo.sn_managers.base.entities.ISMSNFriendUser;

import java.util.Objects;

/**
 * A scraped TikTok follower, identified by its id.
 */
public class TikTokFriendUser extends TikTokUser implements ISMSNFriendUser {
	private static final long serialVersionUID = 1L;

	@Override
	public boolean equals(Object o) {
		if (!(o instanceof TikTokFriendUser)) {
			return false;
		}
		return Objects.equals(getId(), ((TikTokFriendUser) o).getId());
	}

	@Override
	public int hashCode() {
		return Objects.hashCode(getId());
	}

	@NonNull
	@Override
	public String toString() {
		return "TikTokFriendUser [mId=" + mId + ", mFirstName=" + mFirstName + ", mLastName=" + mLastName + ", mUserName=" + mUserName + "]";
	}
}
