package com.dormezo.sn_managers.tiktok.entities;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dormezo.general.enums.social_networks.SocialNetworkType;
import com.dormezo.sn_managers.base.entities.ISMSNCurrentUser;

import java.util.ArrayList;

/**
 * The logged-in TikTok user, filled from the scraped profile page.
 */
public class TikTokCurrentUser extends TikTokUser implements ISMSNCurrentUser {
	private static final long serialVersionUID = 1L;

	@Override
	public ArrayList<String> getEmails() {
		ArrayList<String> emails = new ArrayList<>();
		if (getEmail() != null) {
			emails.add(getEmail());
		}
		return emails;
	}

	@Override
	public int getAPILevel() {
		return 0;
	}

	@Override
	public String getSocialNetworkTypeStr() {
		return SocialNetworkType.TIKTOK.getSocialNetworkTypeStr();
	}

	@Override
	public String getSocialNetworkId() {
		return getId();
	}

	@Override
	public String getSocialNetworkUserName() {
		return getUserName();
	}

	@Override
	public String getSocialNetworkProfileUrl() {
		return mProfileUrl;
	}

	@Nullable
	@Override
	public String getPhoneNumber() {
		return null;
	}

	@Override
	public boolean isProfile() {
		return true;
	}

	@NonNull
	@Override
	public String toString() {
		return "TikTokCurrentUser [mId=" + mId + ", mFirstName=" + mFirstName + ", mLastName=" + mLastName + ", mUserName=" + mUserName + "]";
	}
}
