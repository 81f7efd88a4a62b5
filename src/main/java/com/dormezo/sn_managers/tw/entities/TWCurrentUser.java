/*
 * Presents a TWUser as the signed-in account through ISMSNCurrentUser. The network id maps to the
 * string id and the network user name to the user name, and the type string is fixed to Twitter.
 * Phone number and profile URL are always null, the API level is 0 and isProfile is true.
 */
package com.dormezo.sn_managers.tw.entities;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dormezo.general.enums.social_networks.SocialNetworkType;
import com.dormezo.sn_managers.base.entities.ISMSNCurrentUser;

import java.io.Serializable;
import java.util.ArrayList;

public class TWCurrentUser extends TWUser implements ISMSNCurrentUser, Serializable {
	private static final long serialVersionUID = 1L;

	public TWCurrentUser(){
		super();
	}

	/**
	 * Only the fields passed on by TWUser's copy constructor are copied, so email, display name
	 * and the friend flag start empty.
	 */
	public TWCurrentUser(@NonNull TWUser currentUserSM){
		super(currentUserSM);
	}

	@Override
	public int getAPILevel() {
		return 0;
	}

	@Override
	public String getSocialNetworkId() {
		// Uses mIdStr, not the long mId.
		return getIdStr();
	}

	@Override
	public String getSocialNetworkUserName() {
		return getUserName();
	}

	@Override
	public String getSocialNetworkTypeStr() {
		return SocialNetworkType.TWITTER.getSocialNetworkTypeStr();
	}

	@Override
	public ArrayList<String> getEmails() {
		// Returns a new list holding zero or one entry, so a null email gives an empty list, never
		// null.
		ArrayList<String> emails = new ArrayList<>();
		if (mEmail != null) {
			emails.add(mEmail);
		}
		return emails;
	}

	@Nullable
	@Override
	public String getPhoneNumber() {
		return null;
	}

	@Override
	public String getSocialNetworkProfileUrl() {
		return null;
	}

	@Override
	public boolean isProfile() {
		return true;
	}

	@NonNull
    @Override
	public String toString() {
		return "TWCurrentUser [mFirstName=" + mFirstName + ", mLastName=" + mLastName + ", mSmallPictureUrl=" + mSmallPictureUrl + ", mBigPictureUrl=" + mBigPictureUrl + ", mPublicUid=" + mPublicUid + "]";
	}


}
