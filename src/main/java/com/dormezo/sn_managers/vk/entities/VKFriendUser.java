/*
 * Friend entity that copies a VKUser, exposes its uid as the id, and adds an app-user flag.
 */
package com.dormezo.sn_managers.vk.entities;

import androidx.annotation.NonNull;

import com.dormezo.sn_managers.base.entities.ISMSNFriendUser;

public class VKFriendUser extends VKUser implements ISMSNFriendUser {
	private static final long serialVersionUID = 1L;

	/**
	 * Stays false unless the friend assembler finds this uid among the app users; the copy
	 * constructor never sets it.
	 */
	private boolean mAppUser;

	public VKFriendUser(@NonNull VKUser user) {
		super(user);
	}

	@Override
	public String getId() {
		return super.getUid();
	}

	public boolean isAppUser() {
		return mAppUser;
	}

	public void setAppUser(boolean appUser) {
		mAppUser = appUser;
	}

	@Override
	@NonNull
	public String toString() {
		return super.toString() + " VKFriendUser [mAppUser=" + mAppUser + "]";
	}
}
